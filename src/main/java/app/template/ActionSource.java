/*
 * Event source that holds a single ActionData as its immutable payload.
 */
package app.template;

public final class ActionSource extends EventSource {
    public final ActionData source;
    public ActionSource(ActionData source) { this.source = source; }
}
