/*
 * Sends a numeric level by one of two paths, chosen by platform version. Below API 22, setLevel
 * writes the package, name and level to a content-provider URI from the string table. It updates
 * the row that matches the package and name, or inserts one when nothing was updated. On API 22
 * and above it always sends a broadcast with the level, package and name. Below 22 it sends that
 * broadcast only when PopupPlatform.enabled is set. Every string it uses comes from a
 * fourteen-entry table filled once by the static block.
 */
package com.dalmelin.notification;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.Arrays;
import java.util.List;

final class ContentProviderBadgeNotifier extends PopupPlatform
{

    /**
     * Fourteen entries: setLevel reads indices 0 to 9 and getSupportedPackages reads 10 to 13.
     */
    private static final String[] strings;

    ContentProviderBadgeNotifier()
    {
    }

    @Override
    public void setLevel(int i)
    {
        // The provider write runs only when SDK_INT is below 22; from 22 on, control goes straight
        // to the broadcast.
        if(Build.VERSION.SDK_INT < 22) {
            String packageName = getAppPackage();
            try
            {
                Uri uri = Uri.parse(strings[5]);
                ContentResolver contentresolver = getContext().getContentResolver();
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(strings[3], packageName);
                contentvalues.put(strings[2], getName());
                contentvalues.put(strings[0], Integer.valueOf(i));
                // update returns the number of rows it changed, and the same values are inserted
                // only when that number is 0. A row matched by the selection is therefore
                // overwritten, not added a second time.
                if(contentresolver.update(uri, contentvalues, strings[6], new String[] {
    packageName, getName()
}) == 0)
                    contentresolver.insert(uri, contentvalues);
            } catch (Exception exception) {
                // Any exception from parsing the URI or from the resolver is logged and not
                // rethrown, so the enabled check and broadcast below still get their turn.
                Log.errorWithException(strings[4], exception);
            }
            // Below API 22 with enabled false, the method ends after the provider write. For
            // example, SDK 21 with enabled false writes only the row, while SDK 23 always
            // broadcasts.
            if (!PopupPlatform.enabled) {
                return;
            }
        }
        Intent intent = new Intent(strings[7]);
        // The level goes on the Intent as an int extra. The provider row above stores it as an
        // Integer value.
        intent.putExtra(strings[1], i);
        intent.putExtra(strings[9], getAppPackage());
        intent.putExtra(strings[8], getName());
        getContext().sendBroadcast(intent);
    }

    @Override
    public List getSupportedPackages()
    {
        // The list holds indices 12, 13, 11 and 10, in that order.
        return Arrays.asList(new String[] {
            strings[12], strings[13], strings[11], strings[10]
        });
    }

    static 
    {
        // Decodes the masked string table, one entry per pass.
        String table[] = new String[14];
        String encoded = "";
        String target[] = table;
        byte index = 0;
        // state starts at -1, so the first pass fills index 0. Each case then fills the current
        // index and moves index and state forward by one. Case 12 fills index 13 and leaves the
        // loop, so all fourteen slots are written before strings is set.
        int state = -1;
        decode:
        do
        {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int k = 0;
            do
            {
                if(length <= k)
                    break;
                int c = chars[k];
                byte mask;
                // The XOR mask depends on the character's position modulo 5 and repeats every five
                // characters; position 6 gives 6 % 5 = 1 and mask 45.
                switch (k % 5) {
                    default:
                        mask = 29;
                        break;
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 68;
                        break;
                }
                chars[k] = (char)(c ^ mask);
                k++;
            } while(true);
            String text = new String(chars);
            // Each unmasked entry goes through GB.StartApp, and its result is what gets stored.
            String decoded = GB.StartApp(text.intern());
            switch(state) {
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = table;
                    state = 0;
                    break;
                case 0:
                    target[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = table;
                    state = 1;
                    break;
                case 1:
                    target[index] = decoded;
                    encoded = "";
                    index = 3;
                    target = table;
                    state = 2;
                    break;
                case 2:
                    target[index] = decoded;
                    encoded = "";
                    index = 4;
                    target = table;
                    state = 3;
                    break;
                case 3:
                    target[index] = decoded;
                    target = table;
                    encoded = "";
                    index = 5;
                    state = 4;
                    break;
                case 4:
                    target[index] = decoded;
                    target = table;
                    encoded = "";
                    index = 6;
                    state = 5;
                    break;
                case 5:
                    target[index] = decoded;
                    target = table;
                    encoded = "";
                    index = 7;
                    state = 6;
                    break;
                case 6:
                    target[index] = decoded;
                    target = table;
                    encoded = "";
                    index = 8;
                    state = 7;
                    break;
                case 7:
                    target[index] = decoded;
                    target = table;
                    encoded = "";
                    index = 9;
                    state = 8;
                    break;
                case 8:
                    target[index] = decoded;
                    target = table;
                    encoded = "";
                    index = 10;
                    state = 9;
                    break;
                case 9:
                    target[index] = decoded;
                    target = table;
                    encoded = "";
                    index = 11;
                    state = 10;
                    break;
                case 10:
                    target[index] = decoded;
                    target = table;
                    encoded = "";
                    index = 12;
                    state = 11;
                    break;
                case 11:
                    target[index] = decoded;
                    target = table;
                    encoded = "";
                    index = 13;
                    state = 12;
                    break;
                case 12:
                    target[index] = decoded;
                    break decode;
            }
        } while(true);
        strings = target;
    }
}
