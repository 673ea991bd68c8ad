/*
 * Listing source that holds a single ItemData as its immutable payload.
 */
package app.template;

public final class ListingSourceTwoAlt extends ListingSourceTwoBase {
    public final ItemData source;
    public ListingSourceTwoAlt(ItemData source) { this.source = source; }
}
