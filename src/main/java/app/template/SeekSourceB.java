/*
 * Seek source variant that holds a single SeekBData as its payload.
 */
package app.template;

public final class SeekSourceB extends SeekSourceBase {
    public final SeekBData source;
    public SeekSourceB(SeekBData source) { this.source = source; }
}
