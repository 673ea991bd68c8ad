/*
 * Holds a fixed integer kind and uses it to pick the check that test, isValid and invoke apply.
 * Nothing else is stored, so one instance keeps one behaviour.
 */
package app.validation

import callback.Callback
import core.Handle
import rule.Check
import rule.Rule
import store.Entry

class SwitchValidatorF : Callback, Rule, Check {
    // Selects which of the bundled rules this instance applies.
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    // The extra arguments are ignored; only the kind is kept.
    constructor(host: Host, entry: Entry, handle: Handle, kind: Int) : this(kind)

    /**
     * Kind 8 expects a Double in 0.0..1.0 inclusive, and kinds 21 and 22 expect a non-empty
     * String. Every other kind expects a Long of zero or more. A value of another type, or null,
     * makes the cast throw rather than return false.
     */
    override fun test(value: Any?): Boolean {
        return when (kind) {
            2 -> (value as Long) >= 0L
            8 -> {
                val doubleValue = value as Double
                doubleValue >= 0.0 && doubleValue <= 1.0
            }
            11 -> (value as Long) >= 0L
            21 -> (value as String).length >= 1
            22 -> (value as String).length >= 1
            28 -> (value as Long) >= 0L
            else -> (value as Long) >= 0L
        }
    }

    /**
     * Both branches only cast the value to Target and drop the result, so the call succeeds for a
     * Target and throws for anything else.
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
     * Every branch returns the same size check, so the result is true only for a list with at
     * least one element, whatever the kind.
     */
    override fun isValid(list: List<*>): Boolean {
        return when (kind) {
            0 -> list.size >= 1
            3 -> list.size >= 1
            4 -> list.size >= 1
            5 -> list.size >= 1
            6 -> list.size >= 1
            9 -> list.size >= 1
            12 -> list.size >= 1
            13 -> list.size >= 1
            14 -> list.size >= 1
            16 -> list.size >= 1
            17 -> list.size >= 1
            18 -> list.size >= 1
            19 -> list.size >= 1
            20 -> list.size >= 1
            23 -> list.size >= 1
            24 -> list.size >= 1
            25 -> list.size >= 1
            26 -> list.size >= 1
            else -> list.size >= 1
        }
    }
}
