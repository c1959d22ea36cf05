/*
 * Declares ContentProvider-style update, delete, query, insert and applyBatch with
 * ContentResolver's parameter shapes, so code can work against any implementation of this
 * interface.
 */
package com.dalmelin;

import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

interface ProviderAccess {
    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    int delete(Uri uri, String selection, String[] selectionArgs);

    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    Uri insert(Uri uri, ContentValues values);

    ContentProviderResult[] applyBatch(ArrayList operations);
}
