package ads.request;

/**
 * Immutable holder for a single ValueSource, fixed at construction.
 */
public final class ValueHolder {
    public final ValueSource value;

    public ValueHolder(ValueSource value) {
        this.value = value;
    }
}
