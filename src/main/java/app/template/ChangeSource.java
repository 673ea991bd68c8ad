/*
 * Edit source that holds a single ChangeData as its immutable payload.
 */
package app.template;

public final class ChangeSource extends EditSource {
    public final ChangeData source;
    public ChangeSource(ChangeData source) { this.source = source; }
}
