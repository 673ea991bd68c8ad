package app.home

import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Stateless wrapper that runs SaveVideoCoroutine with the given view state and fragment.
 */
class HomeFragmentLoader(
    private val scope: ViewState,
    private val fragment: HomeFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // Runs SaveVideoCoroutine in the context p0_2.b and suspends until it finishes; the scope
        // argument p1 is ignored.
        withContext(Dispatchers.IO) { saveVideo(scope, fragment) }
    }
}
