package app.collections

@Suppress("UNCHECKED_CAST")
class ListOperation : (Any?) -> Unit {

	private val operation: Int
	private val index: Int
	private val element: Any?

	// Inserts element at index into the list it is invoked on
	constructor(index: Int, element: Any?) {
		operation = 0
		this.index = index
		this.element = element
	}

	// Passes index to callback when invoked with a Boolean
	constructor(index: Int, callback: (Int) -> Unit) {
		operation = 1
		this.index = index
		element = callback
	}

	override fun invoke(target: Any?) {
		when (operation) {
			// Uses List.add(index, element), which throws if index is greater than the list size.
			0 -> (target as MutableList<Any?>).add(index, element)
			else -> {
				// Throws ClassCastException unless target is a Boolean. The Boolean's value itself
				// is never used.
				target as Boolean
				(element as (Int) -> Unit)(index)
			}
		}
	}
}
