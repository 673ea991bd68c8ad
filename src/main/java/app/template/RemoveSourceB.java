/*
 * EditSourceB variant that holds a single RemoveBData as its payload.
 */
package app.template;

public final class RemoveSourceB extends EditSourceB {
    public final RemoveBData source;
    public RemoveSourceB(RemoveBData source) { this.source = source; }
}
