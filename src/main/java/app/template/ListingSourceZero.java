/*
 * Listing source that holds one ListingZeroData as its immutable payload.
 */
package app.template;

public final class ListingSourceZero extends ListingSourceBase {
    public final ListingZeroData source;
    public ListingSourceZero(ListingZeroData source) { this.source = source; }
}
