/*
 * Listing source that holds one ListingOneBData as its immutable payload.
 */
package app.template;

public final class ListingSourceOneB extends ListingSourceOneBase {
    public final ListingOneBData source;
    public ListingSourceOneB(ListingOneBData source) { this.source = source; }
}
