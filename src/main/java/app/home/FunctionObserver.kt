/*
 * Wraps a one-argument function as a LiveData Observer that passes each value to it.
 */
package app.home

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    function: (Any?) -> Any?
) : Observer<Any?>, FunctionAdapter {

    private val function: (Any?) -> Any? = function

    /**
     * Equality and hashCode both follow the wrapped function, so two wrappers of one function
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.getFunctionDelegate()
        } else false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
