/*
 * Predicate that picks its check from a kind code fixed at construction.
 */
package app.template;

import app.validation.ValuePredicate;

public final class KindPredicate implements ValuePredicate {
    public final int kind;

    public KindPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object receiver) {
        // Kinds 0, 1 and 2 expect a Long and accept values of zero or more, so kind 1 with 5L
        // returns true. Kinds 4, 6 and 8, and every other code such as 3, expect a String and
        // accept it only when it is non-empty, so kind 4 with "" returns false. An input of the
        // wrong type throws ClassCastException.
        switch (this.kind) {
            case 0: return (long) receiver >= 0L;
            case 1: {
                long value = (Long) receiver;
                // Limits.DEFAULT is read but not compared against
                Limit limit = Limits.DEFAULT;
                return value >= 0L;
            }
            case 2: {
                long value = (Long) receiver;
                Limit limit = Limits.DEFAULT;
                return value >= 0L;
            }
            case 4: return ((String) receiver).length() >= 1;
            case 6: return ((String) receiver).length() >= 1;
            case 8: return ((String) receiver).length() >= 1;
            default: return ((String) receiver).length() >= 1;
        }
    }
}
