package app.params

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class DefinitionParameters {

    private val items = arrayListOf<Any?>()
    private var index = 0

    val placeholder: Boolean? = null

    /**
     * Returns the first item of the given type anywhere in the list, regardless of the current
     * position.
     */
    fun <T> findFirst(clazz: KClass<*>): T? = items.find { clazz.isInstance(it) } as T?

    // Checks the value at the current position and moves past it when it matches
    fun <T> findNext(clazz: KClass<*>): T? {
        // Throws when the list is empty. The index never moves past the last item, so later calls
        // keep checking that item.
        val value = items[index]
        return (if (clazz.isInstance(value)) value as T? else null)
            .also { if (it != null && index < items.lastIndex) index++ }
    }

    override fun toString(): String {
        return "DefinitionParameters${items.toList()}"
    }
}
