package app.filter

import kotlin.jvm.internal.Lambda
import model.Item

// Mode 0 tests an item's id against the value; any other mode prefixes a line with it.
class IdOrPrefixFunction(@JvmField val value: String, @JvmField val mode: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        return when (mode) {
            // Throws ClassCastException if the input does not match the mode.
            0 -> (input as Item).id == value
            else -> value + (input as String)
        }
    }
}
