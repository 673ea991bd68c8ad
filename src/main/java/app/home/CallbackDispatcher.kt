package app.home

import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment

/**
 * id selects the branch and fixes what target, p1 and p2 must be; a wrong type fails its cast with
 * ClassCastException.
 */
class CallbackDispatcher(
    private val target: Any, private val id: Int
) : (Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?): Any {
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
