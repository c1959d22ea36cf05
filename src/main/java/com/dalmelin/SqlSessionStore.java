/*
 * SQLite-backed SenderKeyStore for the Signal group protocol that keeps sender key records per
 * group id and sender name through the shared DatabaseHelper. storeSenderKey serializes the record
 * and writes it with replace semantics, and deleteSession removes the matching row. loadSenderKey
 * returns a new empty record when no row exists or the blob fails to parse. Every call first
 * validates the name, and store and delete then post a SessionChangedEvent for the group on the
 * EventBus default instance.
 */
package com.dalmelin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.groups.state.SenderKeyRecord;
import org.whispersystems.libsignal.groups.state.SenderKeyStore;

public final class SqlSessionStore implements SenderKeyStore {

    /**
     * Eleven strings computed at class load, used as table names, column names, where clauses and
     * messages by the methods here.
     */
    private static final String[] strings;
    private final DatabaseHelper dbHelper;

    /**
     * The where arguments are the group id and then the sender name, so the where clause's
     * placeholders must come in that order.
     */
    public void deleteSession(final SenderKeyName bg){
        validateRequest(bg);
        dbHelper.getWritableDatabase().delete(strings[0], strings[1], new String[]{bg.getGroupId(), bg.getSender().getName()});
        de.greenrobot.event.EventBus.getDefault().post(new SessionChangedEvent(bg.getGroupId()));
    }

    SqlSessionStore(DatabaseHelper databaseHelper){
        this.dbHelper = databaseHelper;
    }

    /**
     * Rejects a null name with NullPointerException and any sender device id other than 0 with
     * IllegalArgumentException, so only device 0 keys pass.
     */
    private void validateRequest(final SenderKeyName bg){
        if (bg == null){try {
            throw new NullPointerException();} catch (final NullPointerException ex) {throw ex;}

        }try {if (bg.getSender().getDeviceId() != 0){
            throw new IllegalArgumentException(strings[6]);
        }} catch (final NullPointerException ex2) {
            throw ex2;
        }
    }

    @Override
    public SenderKeyRecord loadSenderKey(final SenderKeyName bg) {
        this.validateRequest(bg);
        // The query selects a single column, read back below as a blob at index 0, and only the
        // first matching row is used.
        Cursor query = this.dbHelper.getWritableDatabase().query(strings[7], new String[]{strings[10]}, strings[9], new String[]{bg.getGroupId(), bg.getSender().getName()}, null, null, null);
        try {
            if (!query.moveToNext()) {
                // No matching row yields an empty record rather than null.
                return new SenderKeyRecord();
            }
            return new SenderKeyRecord(query.getBlob(0));
        }
        catch (IOException ex) {
            Log.warnWithException(strings[8], ex);
            return new SenderKeyRecord();
        }
        finally {
            // The cursor is closed on every path, including the early returns.
            query.close();
        }
    }

    @Override
    public void storeSenderKey(final SenderKeyName bg, final SenderKeyRecord record) {
        this.validateRequest(bg);
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[2], bg.getGroupId());
        contentValues.put(strings[3], bg.getSender().getName());
        // The record is stored in serialized form, which loadSenderKey parses back with the
        // byte-array constructor.
        contentValues.put(strings[5], record.serialize());
        // replaceOrThrow issues INSERT OR REPLACE and throws SQLException on failure instead of
        // returning -1.
        writableDatabase.replaceOrThrow(strings[4], null, contentValues);
        // The event is posted only after the write returns, so any subscriber that reads back sees
        // the new row.
        de.greenrobot.event.EventBus.getDefault().post(new SessionChangedEvent(bg.getGroupId()));
    }

    static {
        // XOR-decode each encoded string in order, then pass it through GB.StartApp
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[11];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            // The key is picked by the index modulo 5.
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 80;
                        break;
                    case 3:
                        key = 68;
                        break;
                    default:
                        key = 57;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            decoded[n] = GB.StartApp(new String(chars).intern());
        }
        strings = decoded;
    }
}
