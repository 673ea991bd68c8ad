/*
 * Checks a value or a list against a rule picked by an integer kind. test casts the value to the
 * type the kind expects and then checks its range, while isValid only looks at list size.
 */
package app.template

import ba.ListValidator
import ba.ValueTester

/** Rule selected by [kind]: [test] checks a single value, [isValid] checks that a list is non-empty. */
class RangeValidator(val kind: Int) : ListValidator, ValueTester {

    /**
     * Every kind gives the same result here, so an empty list fails and a one-element list passes.
     */
    override fun isValid(list: List<*>): Boolean = when (kind) {
        2 -> list.size >= 1
        1 -> list.size >= 1

        4 -> list.size >= 1
        5 -> list.size >= 1
        6 -> list.size >= 1

        7 -> list.size >= 1
        8 -> list.size >= 1
        9 -> list.size >= 1

        12 -> list.size >= 1
        13 -> list.size >= 1

        16 -> list.size >= 1

        else -> list.size >= 1
    }

    /**
     * A value whose runtime type does not match the kind makes the cast throw ClassCastException
     * instead of returning false.
     */
    override fun test(value: Any): Boolean = when (kind) {
        0 -> (value as Long) >= 0L
        3 -> (value as Double) > 0.0

        // The bounds are inclusive, so 0.0 and 1.0 pass and 1.01 fails.
        10 -> (value as Double) in 0.0..1.0
        11 -> (value as Double) in 0.0..1.0

        14 -> (value as Long) >= 0L
        15 -> (value as Long) >= 0L

        // Any kind not listed, such as 2, falls to else and must be given a Double.
        19 -> RuleSet.isNonNegative(value as Long)
        21 -> RuleSet.isNonEmptyText(value as String)
        23 -> RuleSet.isNonEmptyText(value as String)
        25 -> RuleSet.isNonNegative(value as Long)
        27 -> RuleSet.isPositive(value as Long)

        else -> RuleSet.isUnit(value as Double)
    }
}
