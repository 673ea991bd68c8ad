/*
 * Delegates URL validation to the fragment's view model as a suspending call.
 */
package app.home

import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment

suspend fun pasteUrl(fragment: HomeFragment, url: String) = fragment.viewModel.validateUrl(url)
