/*
 * EditSourceB variant that holds a single ChangeBData as its payload.
 */
package app.template;

public final class ChangeSourceB extends EditSourceB {
    public final ChangeBData source;
    public ChangeSourceB(ChangeBData source) { this.source = source; }
}
