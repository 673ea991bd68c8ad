/*
 * Names a type by its full name, compares instances by that name and prints it in quoted form.
 */
package values

import naming.fullName

class QuotedText(type: kotlin.jvm.internal.e_2) : ValueSource {

    /**
     * Computed once, at construction, from the type.
     */
    final override val value: String = fullName(type)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires exactly the same class, so a TextValue with the same text never equals a
        // QuotedText.
        if (javaClass != other?.javaClass) return false

        other as QuotedText

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        // A value of a.B prints as q:'a.B'.
        return "q:'$value'"
    }
}
