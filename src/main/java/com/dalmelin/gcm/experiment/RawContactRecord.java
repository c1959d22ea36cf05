/*
 * Opens ping_experiment.db at schema version 1, with a single events table.
 */
package com.dalmelin.gcm.experiment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of the ping experiment: one row per event (its id, type and time). */
class RawContactRecord extends SQLiteOpenHelper {
    RawContactRecord(Context context) {
        super(context, "ping_experiment.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising even after rows are deleted.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, event INTEGER NOT NULL, timestamp INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of version drops the table and its rows, then creates it again empty.
        db.execSQL("DROP TABLE IF EXISTS events");
        onCreate(db);
    }
}
