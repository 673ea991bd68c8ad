/*
 * Holds a fixed integer kind that chooses the check run by test. isValid and invoke also branch on
 * it but act the same for every kind. The kind is the only state and is set once.
 */
package app.validation

import callback.Callback
import rule.Check
import rule.Rule

class SwitchValidatorK : Callback, Check, Rule {
    // Selects which of the bundled rules this instance applies.
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    // The extra arguments are ignored; only the kind is kept.
    constructor(host: Host, text: String, first: Long, second: Long, kind: Int) : this(kind)

    /**
     * Kinds 6 and 7 need a non-empty String, and kinds 3, 10 and 11 need a Long from 0 up to 99,
     * so 99 passes and 100 fails. All other kinds need a Long of zero or more, and a value of
     * another type makes the cast throw.
     */
    override fun test(value: Any?): Boolean {
        return when (kind) {
            1 -> (value as Long) >= 0L
            3 -> {
                val longValue = value as Long
                longValue >= 0L && longValue < 100L
            }
            4 -> (value as Long) >= 0L
            5 -> (value as Long) >= 0L
            6 -> (value as String).length >= 1
            7 -> (value as String).length >= 1
            8 -> (value as Long) >= 0L
            9 -> (value as Long) >= 0L
            10 -> {
                val longValue = value as Long
                longValue >= 0L && longValue < 100L
            }
            11 -> {
                val longValue = value as Long
                longValue >= 0L && longValue < 100L
            }
            20 -> (value as Long) >= 0L
            21 -> (value as Long) >= 0L
            23 -> (value as Long) >= 0L
            25 -> (value as Long) >= 0L
            27 -> (value as Long) >= 0L
            else -> (value as Long) >= 0L
        }
    }

    /**
     * Both branches cast to Target and drop the result, so a non-Target value throws.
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
     * Whatever the kind, a list passes only when it has at least one element.
     */
    override fun isValid(list: List<*>): Boolean {
        return when (kind) {
            12 -> list.size >= 1
            13 -> list.size >= 1
            14 -> list.size >= 1
            15 -> list.size >= 1
            16 -> list.size >= 1
            else -> list.size >= 1
        }
    }
}
