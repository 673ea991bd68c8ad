/*
 * Listing source that holds one ListingFiveAltData as its immutable payload.
 */
package app.template;

public final class ListingSourceFiveAlt extends ListingSourceFiveBase {
    public final ListingFiveAltData source;
    public ListingSourceFiveAlt(ListingFiveAltData source) { this.source = source; }
}
