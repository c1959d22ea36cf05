/*
 * Opens the version-1 database file named below with the default cursor factory; onCreate and
 * onUpgrade do nothing, so the file starts without tables and nothing runs on a version change.
 */
package com.dalmelin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the end-to-end encryption stores (sessions, keys). Its tables are made and queried by those
 * stores (SqlSessionStore) from their own table names.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "encryption.db";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
