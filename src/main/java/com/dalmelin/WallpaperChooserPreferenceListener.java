/*
 * Builds and launches a chooser for picking a wallpaper. It queries the activities that can handle
 * a typed pick intent and logs each package and class. The pick intent is pinned to a matching
 * activity, with the current orientation added. That intent, a second intent that also carries the
 * orientation, and a third intent are passed to the chooser as an extra array. The chooser is
 * started for a result. The twelve-entry string table is decoded once, when the class loads.
 */
package com.dalmelin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.preference.Preference;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.List;

class WallpaperChooserPreferenceListener implements Preference.OnPreferenceClickListener {
    private static final String[] strings;
    final SettingsChat chat;


    WallpaperChooserPreferenceListener(SettingsChat chat) {
        this.chat = chat;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean debugMode = DialogToastActivity.debugMode;
        Intent pickIntent = new Intent(strings[4], null);
        pickIntent.setType(strings[2]);
        // Flags 0 apply no extra match restrictions to the query.
        List<ResolveInfo> activities = this.chat.getPackageManager().queryIntentActivities(pickIntent, 0);
        int i = 0;
        int size = activities.size();
        // Walks the resolved activities in order. Outside debugMode it stops at the first matching
        // name.
        while (i < size) {
            ActivityInfo activityInfo = activities.get(i).activityInfo;
            Log.i(activityInfo.applicationInfo.packageName + strings[0] + activityInfo.name);
            // An activity matches when its class name contains both entries 5 and 11, or contains
            // entry 9.
            if ((activityInfo.name.contains(strings[5]) && activityInfo.name.contains(strings[11])) || activityInfo.name.contains(strings[9])) {
                pickIntent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                pickIntent.putExtra(strings[3], this.chat.getResources().getConfiguration().orientation);
                // Outside debugMode the first match wins. If nothing matches, pickIntent keeps no
                // component and stays implicit.
                if (!debugMode) {
                    break;
                }
            }
            i++;
            // In debugMode the loop ends after the first entry. For example, with three activities
            // and a match only at index 1, debugMode sets no component, while normal mode pins
            // index 1.
            if (debugMode) {
                break;
            }
        }
        Intent extraIntent = new Intent(strings[6], null);
        extraIntent.putExtra(strings[1], this.chat.getResources().getConfiguration().orientation);
        // Array order fixes the order in which these intents are listed.
        Parcelable[] initialIntents = {pickIntent, extraIntent, new Intent(strings[8], null)};
        Intent chooserIntent = Intent.createChooser(new Intent(strings[10], null), this.chat.getString(R.string.pick_wallpaper_title));
        chooserIntent.putExtra(strings[7], initialIntents);
        // The result returns to the chat settings activity with request code 17.
        this.chat.startActivityForResult(chooserIntent, 17);
        return true;
    }

    // Decodes the string table.
    static {
        String[] result = new String[12];
        String encoded = "";
        int state = -1;
        String[] target = result;
        int index = 0;
        // Twelve passes. The default case, with state -1, fills index 0. States 0 to 9 fill
        // indexes 1 to 10, each moving to the next index. State 10 fills index 11 and breaks. On
        // each pass the encoded text is XORed with a five-step positional key, then passed through
        // GB.StartApp.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 42;
                        break;
                    case 3:
                        key = 84;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    result[index] = decoded;
                    encoded = "";
                    index = 2;
                    result = target;
                    state = 1;
                    continue;
                case 1:
                    result[index] = decoded;
                    encoded = "";
                    index = 3;
                    result = target;
                    state = 2;
                    continue;
                case 2:
                    result[index] = decoded;
                    encoded = "";
                    index = 4;
                    result = target;
                    state = 3;
                    continue;
                case 3:
                    result[index] = decoded;
                    index = 5;
                    result = target;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    result[index] = decoded;
                    index = 6;
                    encoded = "";
                    state = 5;
                    result = target;
                    continue;
                case 5:
                    result[index] = decoded;
                    index = 7;
                    encoded = "";
                    state = 6;
                    result = target;
                    continue;
                case 6:
                    result[index] = decoded;
                    index = 8;
                    encoded = "";
                    state = 7;
                    result = target;
                    continue;
                case 7:
                    result[index] = decoded;
                    index = 9;
                    encoded = "";
                    state = 8;
                    result = target;
                    continue;
                case 8:
                    result[index] = decoded;
                    index = 10;
                    encoded = "";
                    state = 9;
                    result = target;
                    continue;
                case 9:
                    result[index] = decoded;
                    index = 11;
                    encoded = "";
                    state = 10;
                    result = target;
                    continue;
                case 10:
                    result[index] = decoded;
                    break;
                default:
                    result[index] = decoded;
                    encoded = "";
                    index = 1;
                    result = target;
                    state = 0;
                    continue;
            }
            break;
        }
        strings = target;
    }
}
