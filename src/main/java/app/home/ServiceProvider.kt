/*
 * Supplies a new VideoViewModel on each get, built from storage, repository and context taken from
 * the three providers in that order; only id 0 is handled, and any other id throws
 * IllegalArgumentException.
 */
package app.home

import android.content.Context
import app.download.VideoRepository
import app.storage.VideosStorage
import javax.inject.Provider

class ServiceProvider(
    private val firstProvider: Provider<*>,
    private val secondProvider: Provider<*>,
    private val thirdProvider: Provider<*>,
    private val id: Int
) : Provider<Any> {

    override fun get(): Any {
        when (id) {
            0 -> {
                val videosStorage = firstProvider.get() as VideosStorage
                val repository = secondProvider.get() as VideoRepository
                val context = thirdProvider.get() as Context
                return VideoViewModel(videosStorage, repository, context)
            }
        }
        throw IllegalArgumentException("unknown id $id")
    }
}
