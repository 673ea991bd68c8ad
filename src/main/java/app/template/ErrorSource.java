/*
 * Event source that holds a single ErrorData as its immutable payload.
 */
package app.template;

public final class ErrorSource extends EventSource {
    public final ErrorData source;
    public ErrorSource(ErrorData source) { this.source = source; }
}
