/*
 * Declares a Room database at schema version 1 with one entity type and one abstract DAO accessor;
 * schema export is turned off.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.data.query.VideoEntity;
import app.data.query.VideoDao;

@Database(entities = {VideoEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract VideoDao videoDao();
}
