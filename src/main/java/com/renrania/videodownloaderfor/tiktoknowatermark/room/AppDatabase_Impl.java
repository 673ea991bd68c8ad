/*
 * Room's concrete database for the videos table. createOpenHelper wires a RoomOpenHelper, which
 * wraps a VideoOpenHelperCallback that receives this instance, into the configured SQLite helper
 * factory. That callback reaches the inherited mCallbacks and mDatabase fields and the tracker
 * setup only through the static accessors. The invalidation tracker watches the single table, and
 * clearAllTables wipes it. videoDao lazily builds one shared DAO per database instance.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.query.VideoOpenHelperCallback;
import app.data.query.VideoDao;
import app.data.query.VideoDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that a DAO published inside the lock in videoDao is seen fully built by threads
     * reading it without the lock.
     */
    public volatile VideoDao _videoDao;

    // Accessors for the open-helper delegate, which lives outside this class.
    public static List getCallbacksForDrop(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacksForCreate(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Stores the database handed over by the open callback into the inherited field that the rest
     * of Room reads.
     */
    public static void setDatabase(AppDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
    }

    public static List getCallbacksForOpen(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void initInvalidationTracker(AppDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(databaseConfiguration, new VideoOpenHelperCallback(this), "3b23403b03ee90108fd0d03a932cc859", "6314de5d10eb32b47f6036b1c2f72131");
        final SupportSQLiteOpenHelper.Configuration _sqCfg = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(_openCallback).build();
        // The factory comes from the caller's configuration, so the concrete SQLite helper is not
        // chosen here.
        final SupportSQLiteOpenHelper _helper = databaseConfiguration.sqliteOpenHelperFactory.create(_sqCfg);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no shadow tables and no views; only "videos"
        // is observed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "videos");
    }

    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread, because the delete, checkpoint and VACUUM block
        // on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `videos`");
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction first matters, because VACUUM cannot run inside an open
            // transaction.
            super.endTransaction();
            // Runs a full write-ahead-log checkpoint so that deleted pages reach the main file
            // before VACUUM shrinks it; the returned cursor is closed straight away.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // If a caller still holds an outer transaction, the delete stays committed as part of
            // it and VACUUM is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Mapping the DAO to an empty list tells Room it needs no type converters.
        _typeConvertersMap.put(VideoDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty set, since version 1 has no auto-migrations and so no specs.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        List<Migration> autoMigrations = new ArrayList<Migration>();
        return autoMigrations;
    }

    @Override
    public final VideoDao videoDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // null check inside stops two racing threads from each building one.
        if (_videoDao != null) {
            return _videoDao;
        } else {
            synchronized(this) {
                if(_videoDao == null) {
                    _videoDao = new VideoDao_Impl(this);
                }
                return _videoDao;
            }
        }
    }
}
