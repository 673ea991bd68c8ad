/*
 * Listing source that holds one ListingFiveData as its immutable payload.
 */
package app.template;

public final class ListingSourceFive extends ListingSourceFiveBase {
    public final ListingFiveData source;
    public ListingSourceFive(ListingFiveData source) { this.source = source; }
}
