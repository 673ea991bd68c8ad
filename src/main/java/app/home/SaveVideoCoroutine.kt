/*
 * Saves the finished video through VideoSaver; any state other than FinishedState fails the cast.
 */
package app.home

import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment

suspend fun saveVideo(state: ViewState, fragment: HomeFragment) = VideoSaver.save((state as FinishedState).video, fragment.requireActivity())
