/*
 * Reports an unread count to a launcher by inserting one row into a fixed content provider, tagged
 * with the app package and getName() joined by a slash; getSupportedPackages returns a one-element
 * list naming a single launcher package.
 */
package com.dalmelin.notification;

import android.content.ContentValues;
import android.net.Uri;

import com.lanvedor.util.Log;

import java.util.Arrays;
import java.util.List;

/** The badge of launchers that read the count from an unread-count provider, one row a launcher activity. */
final class ProviderBadger extends PopupPlatform
{
    static final Uri UNREAD = Uri.parse("content://com.teslacoilsw.notifier/unread_count");

    @Override
    public void setLevel(int level)
    {
        try {
            ContentValues values = new ContentValues();
            values.put("tag", getAppPackage() + "/" + getName());
            values.put("count", level);
            getContext().getContentResolver().insert(UNREAD, values);
        } catch (Exception e) {
            // Any failure in building or inserting the row is only logged, so setLevel never
            // throws.
            Log.w("badge/provider " + e);
        }
    }

    @Override
    public List getSupportedPackages()
    {
        return Arrays.asList("com.teslacoilsw.launcher");
    }
}
