/*
 * Value source that holds a single ValueData as its immutable payload.
 */
package app.template;

public final class ValueSource extends ValueSourceBase {
    public final ValueData source;
    public ValueSource(ValueData source) { this.source = source; }
}
