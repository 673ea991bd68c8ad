/*
 * Listing source that holds one ListingOneAltData as its immutable payload.
 */
package app.template;

public final class ListingSourceOneAlt extends ListingSourceOneBase {
    public final ListingOneAltData source;
    public ListingSourceOneAlt(ListingOneAltData source) { this.source = source; }
}
