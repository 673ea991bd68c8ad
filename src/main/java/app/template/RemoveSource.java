/*
 * Edit source that holds a single RemoveData as its immutable payload.
 */
package app.template;

public final class RemoveSource extends EditSource {
    public final RemoveData source;
    public RemoveSource(RemoveData source) { this.source = source; }
}
