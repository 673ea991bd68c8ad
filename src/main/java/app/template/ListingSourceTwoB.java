/*
 * Listing source that holds one ListingTwoBData as its immutable payload.
 */
package app.template;

public final class ListingSourceTwoB extends ListingSourceTwoBase {
    public final ListingTwoBData source;
    public ListingSourceTwoB(ListingTwoBData source) { this.source = source; }
}
