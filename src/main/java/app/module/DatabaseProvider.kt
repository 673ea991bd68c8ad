package app.module

import android.app.Application
import android.content.Context
import androidx.room.Room
import com.renrania.videodownloaderfor.tiktoknowatermark.room.AppDatabase
import repository.VideoRepository

class DatabaseProvider(
    val module: AppModule,
    source: bb.d_2<*>,
    val kind: Int
) : bb.d_2<Any> {
    val source: tb.a_2<*> = source

    override fun get(): Any {
        when (kind) {
            0 -> {
                val context: Context = source.get() as Application
                val applicationContext = context.applicationContext
                // Room's build() does not open the file; it opens on first access.
                val database = Room.databaseBuilder(applicationContext, AppDatabase::class.java, "database").build()
                xa.a_2.o(database)
                return database
            }
            else -> {
                // Every kind other than 0 expects the source to provide an AppDatabase.
                val database = source.get() as AppDatabase
                return VideoRepository(database.videoDao())
            }
        }
    }
}
