/*
 * Filter source variant that holds a single ItemData as its payload.
 */
package app.template;

public final class FilterSourceB extends FilterSourceBase {
    public final ItemData source;
    public FilterSourceB(ItemData source) { this.source = source; }
}
