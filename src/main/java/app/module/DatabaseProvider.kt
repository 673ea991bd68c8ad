/*
 * Provides either the Room database or a VideosStorage built on it, chosen by kind; kind 0 expects
 * source to yield an Application, any other kind an AppDatabase.
 */
package app.module

import android.app.Application
import android.content.Context
import androidx.room.Room
import com.renrania.videodownloaderfor.tiktoknowatermark.room.AppDatabase
import app.storage.VideosStorage
import dagger.internal.Preconditions
import javax.inject.Provider
import modules.SimpleModule

class DatabaseProvider(
    val module: SimpleModule,
    source: Provider<*>,
    val kind: Int
) : Provider<Any> {
    val source: Provider<*> = source

    override fun get(): Any {
        when (kind) {
            0 -> {
                val context: Context = source.get() as Application
                val applicationContext = context.applicationContext
                // Each get() with kind 0 builds a new database instance named "database".
                val database = Room.databaseBuilder(applicationContext, AppDatabase::class.java, "database").build()
                Preconditions.checkNotNullFromProvides(database)
                return database
            }
            else -> {
                val database = source.get() as AppDatabase
                // The storage wraps the DAO of whichever database instance source returns.
                return VideosStorage(database.videoDao())
            }
        }
    }
}
