/*
 * Listing source that holds one ListingTwoData as its immutable payload.
 */
package app.template;

public final class ListingSourceTwo extends ListingSourceTwoBase {
    public final ListingTwoData source;
    public ListingSourceTwo(ListingTwoData source) { this.source = source; }
}
