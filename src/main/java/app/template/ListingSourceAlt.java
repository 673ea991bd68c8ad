/*
 * Listing source that holds one ListingAltData as its immutable payload.
 */
package app.template;

public final class ListingSourceAlt extends ListingSourceBase {
    public final ListingAltData source;
    public ListingSourceAlt(ListingAltData source) { this.source = source; }
}
