/*
 * Seek source that holds a single SeekData as its immutable payload.
 */
package app.template;

public final class SeekSource extends SeekSourceBase {
    public final SeekData source;
    public SeekSource(SeekData source) { this.source = source; }
}
