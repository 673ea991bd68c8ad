/*
 * Checks values by kind: kinds 5, 7, 18 and 19 need a non-negative Long, 14 and 15 a non-empty
 * String, and every other kind a Double from 0.0 to 1.0 inclusive. A null or wrongly typed value
 * throws rather than returning false.
 */
package app.template

import jsonparser.ValueTester
import jsonparser.ListValidator

class ValueValidator(
    @JvmField val kind: Int
) : ValueTester, ListValidator {
    override fun test(value: Any?): Boolean = when (this.kind) {
        7 -> (value!! as Long) >= 0L
        14 -> (value!! as String).length >= 1
        11 -> (value!! as Double) in 0.0..1.0

        5 -> (value!! as Long) >= 0L
        19, 18 -> (value!! as Long) >= 0L
        2 -> (value!! as Double) in 0.0..1.0

        15 -> (value!! as String).length >= 1
        else -> (value!! as Double) in 0.0..1.0

    }
    /**
     * Every kind accepts a list only if it has at least one element.
     */
    override fun isValid(list: List<*>): Boolean = when (this.kind) {
        12, 13, 16, 17, 20, 21, 23, 24, 25, 26, 27, 28 -> list.size >= 1
        3, 1, 0, 9, 8 -> list.size >= 1
        else -> list.size >= 1

    }
}
