/*
 * Listing source that holds one ListingBData as its immutable payload.
 */
package app.template;

public final class ListingSourceB extends ListingSourceBase {
    public final ListingBData source;
    public ListingSourceB(ListingBData source) { this.source = source; }
}
