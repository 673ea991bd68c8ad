/*
 * Listing source that holds one ListingOneData as its immutable payload.
 */
package app.template;

public final class ListingSourceOne extends ListingSourceOneBase {
    public final ListingOneData source;
    public ListingSourceOne(ListingOneData source) { this.source = source; }
}
