package app.home

import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment

/**
 * id selects the branch and fixes what target, first and second must be; a wrong type fails its cast with
 * ClassCastException.
 */
class CallbackDispatcher(
    private val target: Any, private val id: Int
) : (Any?, Any?) -> Any {

    override fun invoke(first: Any?, second: Any?): Any {
        when (id) {
            0 -> {
                target as HomeFragment

                target.hideKeyboard()
                return Unit
            }
        }
        throw IllegalArgumentException("unknown id $id")
    }
}
