/*
 * Listing source that holds one ListingZData as its immutable payload.
 */
package app.template;

public final class ListingSourceZ extends ListingSourceBase {
    public final ListingZData source;
    public ListingSourceZ(ListingZData source) { this.source = source; }
}
