package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/** Builds each view model from its provider in the component. */
class HomeViewModelFactory(private val creators: Map<Class<*>, Provider<*>>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        (creators[modelClass] ?: throw IllegalArgumentException("Unknown view model $modelClass")).get() as T
}
