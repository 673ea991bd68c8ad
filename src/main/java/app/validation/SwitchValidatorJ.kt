/*
 * Keeps one integer kind, fixed at construction, that selects which check test applies. isValid
 * and invoke branch on it too, but behave alike for every kind. There is no other state, so an
 * instance gives the same answer for the same input on each call.
 */
package app.validation

import callback.Callback
import rule.Check
import rule.Rule

class SwitchValidatorJ : Callback, Rule, Check {
    // Selects which of the bundled rules this instance applies.
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    // The extra argument is ignored; only the kind is kept.
    constructor(host: Host, kind: Int) : this(kind)

    /**
     * Kinds 1, 2, 14, 15 and 27 take a non-negative Long, and kind 7 takes a Double from 0.0 to
     * 1.0 inclusive. Kind 21 and all unlisted kinds, such as 0, take a non-empty String. A value
     * of the wrong type makes the cast throw.
     */
    override fun test(value: Any?): Boolean {
        return when (kind) {
            1 -> (value as Long) >= 0L
            2 -> (value as Long) >= 0L
            7 -> {
                val doubleValue = value as Double
                doubleValue >= 0.0 && doubleValue <= 1.0
            }
            14 -> (value as Long) >= 0L
            15 -> (value as Long) >= 0L
            21 -> (value as String).length >= 1
            27 -> (value as Long) >= 0L
            else -> (value as String).length >= 1
        }
    }

    /**
     * Every branch casts to Target and discards it, so the only effect is an exception when the
     * value is not a Target.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                value as Target
            }
            1 -> {
                value as Target
            }
            2 -> {
                value as Target
            }
            3 -> {
                value as Target
            }
            4 -> {
                value as Target
            }
            5 -> {
                value as Target
            }
            else -> {
                value as Target
            }
        }
    }

    /**
     * Whatever the kind, the result is true only for a non-empty list.
     */
    override fun isValid(list: List<*>): Boolean {
        return when (kind) {
            0 -> list.size >= 1
            3 -> list.size >= 1
            4 -> list.size >= 1
            5 -> list.size >= 1
            6 -> list.size >= 1
            8 -> list.size >= 1
            9 -> list.size >= 1
            10 -> list.size >= 1
            11 -> list.size >= 1
            12 -> list.size >= 1
            13 -> list.size >= 1
            16 -> list.size >= 1
            17 -> list.size >= 1
            18 -> list.size >= 1
            19 -> list.size >= 1
            22 -> list.size >= 1
            23 -> list.size >= 1
            24 -> list.size >= 1
            else -> list.size >= 1
        }
    }
}
