/*
 * Stores a fixed integer kind that picks the check used by test and the branch used by isValid and
 * invoke. The secondary constructors ignore their values and set the kind from their parameter
 * order alone. The kind is the only state.
 */
package app.validation

import callback.Callback
import rule.Check
import rule.Rule

class SwitchValidatorI : Callback, Check, Rule {
    // Selects which of the bundled rules this instance applies.
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    // The extra arguments are ignored; the argument order fixes the kind.
    constructor(host: Host, intValue: Int, longValue: Long) : this(1)

    /**
     * Both kinds these constructors can set run the non-negative Long check in test.
     */
    constructor(host: Host, longValue: Long, intValue: Int) : this(0)

    /**
     * Kinds 0, 1, 12 and 20 take a Long that must be zero or more, and kinds 17 and 26 take a
     * Double in 0.0..1.0. Every other kind, including unlisted ones, takes a String of length one
     * or more, so an empty string gives false and a value of another type makes the cast throw.
     */
    override fun test(value: Any?): Boolean {
        return when (kind) {
            0 -> (value as Long) >= 0L
            1 -> (value as Long) >= 0L
            3 -> (value as String).length >= 1
            5 -> (value as String).length >= 1
            6 -> (value as String).length >= 1
            7 -> (value as String).length >= 1
            8 -> (value as String).length >= 1
            9 -> (value as String).length >= 1
            12 -> (value as Long) >= 0L
            17 -> {
                val doubleValue = value as Double
                doubleValue >= 0.0 && doubleValue <= 1.0
            }
            20 -> (value as Long) >= 0L
            24 -> (value as String).length >= 1
            26 -> {
                val doubleValue = value as Double
                doubleValue >= 0.0 && doubleValue <= 1.0
            }
            27 -> (value as String).length >= 1
            else -> (value as String).length >= 1
        }
    }

    /**
     * Both branches do the same thing: they cast to Target and discard it, which throws for a
     * non-Target value.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                value as Target
            }
            else -> {
                value as Target
            }
        }
    }

    /**
     * Every kind returns true only for a list with at least one element.
     */
    override fun isValid(list: List<*>): Boolean {
        return when (kind) {
            13 -> list.size >= 1
            14 -> list.size >= 1
            15 -> list.size >= 1
            16 -> list.size >= 1
            18 -> list.size >= 1
            21 -> list.size >= 1
            22 -> list.size >= 1
            25 -> list.size >= 1
            else -> list.size >= 1
        }
    }
}
