/*
 * Keeps a fixed integer kind that selects the check test applies and the branch isValid and invoke
 * take. Either constructor sets the kind once, and it is the only state, so calls can come in any
 * order.
 */
package app.validation

import callback.Callback
import rule.Check
import rule.Rule

class SwitchValidatorH : Callback, Rule, Check {
    // Selects which of the bundled rules this instance applies.
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    // The extra arguments are ignored; only the kind is kept.
    constructor(host: Host, exception: Exception, kind: Int) : this(kind)

    /**
     * Kinds 8 and 9 take a Double and pass for 0.0 through 1.0 inclusive, so 0.5 and 1.0 pass
     * while 1.01 and NaN fail. Every other kind takes a Long and passes when it is zero or more;
     * the wrong type makes the cast throw.
     */
    override fun test(value: Any?): Boolean {
        return when (kind) {
            8 -> {
                val doubleValue = value as Double
                doubleValue >= 0.0 && doubleValue <= 1.0
            }
            9 -> {
                val doubleValue = value as Double
                doubleValue >= 0.0 && doubleValue <= 1.0
            }
            12 -> (value as Long) >= 0L
            13 -> (value as Long) >= 0L
            17 -> (value as Long) >= 0L
            19 -> (value as Long) >= 0L
            21 -> (value as Long) >= 0L
            23 -> (value as Long) >= 0L
            24 -> (value as Long) >= 0L
            25 -> (value as Long) >= 0L
            26 -> (value as Long) >= 0L
            27 -> (value as Long) >= 0L
            28 -> (value as Long) >= 0L
            else -> (value as Long) >= 0L
        }
    }

    /**
     * Each branch only casts the value to Target and drops the result, so the call succeeds for a
     * Target and throws for anything else.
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
            else -> {
                value as Target
            }
        }
    }

    /**
     * All kinds give the same answer: true only when the list is non-empty.
     */
    override fun isValid(list: List<*>): Boolean {
        return when (kind) {
            0 -> list.size >= 1
            1 -> list.size >= 1
            2 -> list.size >= 1
            3 -> list.size >= 1
            4 -> list.size >= 1
            5 -> list.size >= 1
            6 -> list.size >= 1
            7 -> list.size >= 1
            10 -> list.size >= 1
            11 -> list.size >= 1
            14 -> list.size >= 1
            else -> list.size >= 1
        }
    }
}
