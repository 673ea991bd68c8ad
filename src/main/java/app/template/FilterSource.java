/*
 * Filter source that holds a single FilterData as its immutable payload.
 */
package app.template;

public final class FilterSource extends FilterSourceBase {
    public final FilterData source;
    public FilterSource(FilterData source) { this.source = source; }
}
