/*
 * Gives Room's open helper the steps for database version 1. createAllTables builds the videos
 * table and stores the schema hash. onCreate, onOpen and dropAllTables pass each event on to the
 * RoomDatabase.Callback lists held by AppDatabase_Impl. onValidateSchema compares the table on
 * disk with the columns that Video expects.
 */
package app.data.query

import androidx.room.RoomDatabase
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.renrania.videodownloaderfor.tiktoknowatermark.room.AppDatabase_Impl

/**
 * Creates, opens and checks the version-1 schema of AppDatabase, as Room's compiler writes it.
 */
class VideoOpenHelperCallback(private val database: AppDatabase_Impl) : RoomOpenHelper.Delegate(1) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `authorUsername` TEXT, `videoImagePreviewUrl` TEXT, `authorImageUrl` TEXT, `videoUrl` TEXT, `withoutWaterMarkUrl` TEXT, `path` TEXT)")
        db.execSQL(RoomMasterTable.CREATE_QUERY)
        // Room compares this stored hash on later opens to notice a schema that changed without a
        // migration.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3b23403b03ee90108fd0d03a932cc859')")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `videos`")
        callbacks(AppDatabase_Impl.getCallbacksForDrop(database)).forEach { it.onDestructiveMigration(db) }
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        callbacks(AppDatabase_Impl.getCallbacksForCreate(database)).forEach { it.onCreate(db) }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        // The database is attached and invalidation tracking is started before the callbacks run,
        // so each callback works against a ready database.
        AppDatabase_Impl.setDatabase(database, db)
        AppDatabase_Impl.initInvalidationTracker(database, db)
        callbacks(AppDatabase_Impl.getCallbacksForOpen(database)).forEach { it.onOpen(db) }
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {
        DBUtil.dropFtsSyncTriggers(db)
    }

    override fun onPostMigrate(db: SupportSQLiteDatabase) {}

    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val columns = HashMap<String, TableInfo.Column>(7)
        // id alone is the primary key, at key position 1, and the text columns have position 0.
        // Every column is nullable and has no default.
        columns["id"] = TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY)
        for (name in listOf("authorUsername", "videoImagePreviewUrl", "authorImageUrl", "videoUrl", "withoutWaterMarkUrl", "path")) {
            columns[name] = TableInfo.Column(name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        }
        val expected = TableInfo("videos", columns, HashSet(), HashSet())
        val existing = TableInfo.read(db, "videos")
        // TableInfo equality covers columns, foreign keys and indices. On a mismatch, both table
        // descriptions go into the message.
        return if (expected == existing) RoomOpenHelper.ValidationResult(true, null)
        else RoomOpenHelper.ValidationResult(false, "videos(app.data.query.Video).\n Expected:\n$expected\n Found:\n$existing")
    }

    /**
     * A null list becomes an empty one, so each forEach above runs zero times instead of failing.
     */
    @Suppress("UNCHECKED_CAST")
    private fun callbacks(list: List<*>?) = (list ?: emptyList<Any>()) as List<RoomDatabase.Callback>
}
