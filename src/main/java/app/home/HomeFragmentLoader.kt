package app.home

import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Stateless wrapper that runs SaveVideoCoroutine with the given view state and fragment.
 */
class HomeFragmentLoader(
    private val state: ViewState,
    private val fragment: HomeFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Runs SaveVideoCoroutine on the IO dispatcher and suspends until it finishes; the scope
        // argument is ignored.
        withContext(Dispatchers.IO) { saveVideo(state, fragment) }
    }
}
