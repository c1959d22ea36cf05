/*
 * On old Android releases, removes from a static WeakHashMap held in a View field every entry
 * whose view's context resolves to a given activity, logging each step. The field is found by
 * reflection once and then cached. getViewMap reads the field, and removeActivityViews walks its
 * keys. It unwraps each view's context through ContextWrapper layers until it reaches an Activity,
 * collects the matching views, and removes them afterwards. Log text comes from a thirteen-entry
 * label table filled at class load. The boolean result says whether any view matched.
 */
package com.dalmelin.memory;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;
import com.lanvedor.util.Log;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public class ViewReferenceCleaner {

    private static final String[] labels;

    static {
        // Decodes the obfuscated string table
        String rawData = "";
        // The loop makes thirteen passes: segment -1 fills slot 0, each segment k from 0 to 10
        // fills slot k+1 and moves on, and segment 11 fills slot 12 and publishes the array as
        // labels.
        final String[] fields = new String[13];
        int index = 0;
        int segment = -1;
        while (true) {
            char[] buffer = rawData.toCharArray();
            int pos = 0;
            while (pos < buffer.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 0x17;
                        break;
                    case 1:
                        key = 0x0e;
                        break;
                    case 2:
                        key = 0x0d;
                        break;
                    case 3:
                        key = 0x4d;
                        break;
                    default:
                        key = 0x71;
                        break;
                }
                buffer[pos] = (char) (buffer[pos] ^ key);
                pos++;
            }
            String decoded = GB.StartApp(new String(buffer).intern());
            switch (segment) {
                case 0:
                    fields[index] = decoded;
                    rawData = "";
                    index = 2;
                    segment = 1;
                    continue;
                case 1:
                    fields[index] = decoded;
                    rawData = "";
                    index = 3;
                    segment = 2;
                    continue;
                case 2:
                    fields[index] = decoded;
                    rawData = "";
                    index = 4;
                    segment = 3;
                    continue;
                case 3:
                    fields[index] = decoded;
                    index = 5;
                    rawData = "";
                    segment = 4;
                    continue;
                case 4:
                    fields[index] = decoded;
                    index = 6;
                    rawData = "";
                    segment = 5;
                    continue;
                case 5:
                    fields[index] = decoded;
                    index = 7;
                    rawData = "";
                    segment = 6;
                    continue;
                case 6:
                    fields[index] = decoded;
                    index = 8;
                    rawData = "";
                    segment = 7;
                    continue;
                case 7:
                    fields[index] = decoded;
                    index = 9;
                    rawData = "";
                    segment = 8;
                    continue;
                case 8:
                    fields[index] = decoded;
                    index = 10;
                    rawData = "";
                    segment = 9;
                    continue;
                case 9:
                    fields[index] = decoded;
                    index = 11;
                    rawData = "";
                    segment = 10;
                    continue;
                case 10:
                    fields[index] = decoded;
                    index = 12;
                    rawData = "";
                    segment = 11;
                    continue;
                case 11:
                    fields[index] = decoded;
                    labels = fields;
                    break;
                default:
                    fields[index] = decoded;
                    rawData = "";
                    index = 1;
                    segment = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Cached after the first successful lookup; a failed lookup leaves it null, so each later call
     * tries again.
     */
    private static Field viewMapField = null;

    // Opens a static field of View by reflection
    private static Field getViewMapField() {
        if (viewMapField == null) {
            try {
                // labels[0] names the field, and getDeclaredField throws NoSuchFieldException on
                // releases that lack it.
                viewMapField = View.class.getDeclaredField(labels[0]);
                // Lets Field.get read the field whatever its declared access.
                viewMapField.setAccessible(true);
                return viewMapField;
            } catch (NoSuchFieldException e) {
                Log.logInfoException(labels[1], e);
                // Null makes getViewMap return null, and removeActivityViews then logs and returns
                // false.
                return null;
            }
        }
        return viewMapField;
    }

    public static boolean removeActivityViews(Activity hostActivity) {
        boolean removedAny = false;
        // check is read once; when it is nonzero, each loop below stops after its first pass and
        // the null-context guard is bypassed.
        int check = MemoryCleanupScheduler.counter;
        WeakHashMap viewMap = getViewMap();
        if (viewMap == null) {
            Log.i(labels[10]);
            return removedAny;
        }
        Log.i(labels[6] + viewMap.size());
        // Matches are gathered here and removed only after the iteration ends, because removing
        // from the WeakHashMap while walking its keySet would throw
        // ConcurrentModificationException.
        Set<View> staleViews = new HashSet<View>();
        for (View bindingView : (Set<View>) viewMap.keySet()) {
            Context viewContext = bindingView.getContext();
            Log.i(new StringBuilder(labels[7])
                .append(labels[3]).append(bindingView)
                .append(labels[11]).append(viewContext)
                .append(labels[9]).append(viewContext instanceof ContextWrapper)
                .append(labels[8]).append(viewContext instanceof Activity)
                .toString());
            // Unwrap the context until the hosting activity is reached
            while (!(viewContext instanceof Activity) && viewContext instanceof ContextWrapper) {
                // Example: a view whose context is a wrapper around the activity needs one step,
                // since getBaseContext returns the activity. Unwrapping stops at the first context
                // that is neither a wrapper nor an Activity, and such a context is not equal to
                // hostActivity, so that view is kept.
                viewContext = ((ContextWrapper) viewContext).getBaseContext();
                Log.i(labels[4] + viewContext);
                if (check != 0) {
                    break;
                }
            }
            // A null context is passed on only when check is nonzero; hostActivity.equals(null)
            // then gives false, so nothing is added.
            if (viewContext != null || check != 0) {
                Log.i(labels[5] + viewContext);
                if (hostActivity.equals(viewContext)) {
                    staleViews.add(bindingView);
                }
            }
            if (check != 0) {
                break;
            }
        }
        for (View stale : staleViews) {
            viewMap.remove(stale);
            if (check != 0) {
                break;
            }
        }
        // removedAny reports whether any view matched, not how many entries were removed.
        if (!staleViews.isEmpty()) {
            removedAny = true;
        } else {
            removedAny = false;
        }
        Log.i(labels[12] + removedAny);
        // When WAAppCompatActivity.visibleFlag is set, the shared counter becomes check + 1, so it
        // is nonzero for later calls here and in MemoryCleanupScheduler.
        if (WAAppCompatActivity.visibleFlag) {
            MemoryCleanupScheduler.counter = check + 1;
        }
        return removedAny;
    }

    public static boolean isLegacyDevice() {
        // Only API level 10 and below count as legacy, so ActivityCleanupTask only logs on newer
        // devices.
        return Build.VERSION.SDK_INT <= 10;
    }

    private static WeakHashMap getViewMap() {
        Field fieldRef = getViewMapField();
        if (fieldRef == null) {
            return null;
        }
        try {
            // Passing null to get reads a static field, so no View instance is needed; the cast
            // expects the field's value to be a WeakHashMap.
            return (WeakHashMap) fieldRef.get(null);
        } catch (IllegalAccessException e) {
            // An access failure is logged and reported as null, the same as a missing field.
            Log.logInfoException(labels[2], e);
            return null;
        }
    }
}
