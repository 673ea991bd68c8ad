/*
 * Holds an optional close handler that takes and returns any value, defaulting to none.
 */
package callbacks

data class Callbacks(
    val onClose: ((Any?) -> Any?)? = null
)
