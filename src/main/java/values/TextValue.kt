/*
 * Wraps a string as a ValueSource that equals any other TextValue with the same text.
 */
package values

class TextValue(
    override val value: String
) : ValueSource {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextValue) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        // Returns the text unquoted, unlike QuotedText.
        return value
    }
}
