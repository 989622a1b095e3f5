/*
 * Defines a Room database whose only entity is LocationPacket, at schema version 1, and gives out
 * one lazily built instance per process.
 */
package com.evtetro.sdk.tracking.core.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evtetro.sdk.tracking.core.db.dao.LocationDao;
import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;

@Database(entities = {LocationPacket.class}, version = 1)
public abstract class BeaconDatabase extends RoomDatabase {

    private static BeaconDatabase INSTANCE;

    public abstract LocationDao locationDao();

    // A file-backed database named BeaconDb.
    static synchronized BeaconDatabase getDatabase(Context context) {
        // The method is synchronized, so concurrent first calls build only one instance.
        if (INSTANCE == null) {
            // Built on the application context; with fallbackToDestructiveMigration, a version
            // change that has no migration drops and recreates the tables, losing stored packets.
            INSTANCE = Room
                    .databaseBuilder(context.getApplicationContext(),
                            BeaconDatabase.class, "BeaconDb")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }

}
