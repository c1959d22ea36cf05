/*
 * Records timestamped event codes into a SQLite table and later replays a time window of them into
 * an ExperimentResult. init builds the single instance when isEnabled holds, registers it on
 * EventBus, deletes old rows, schedules PingCheckSchedulerService and posts a startup task.
 * Callbacks capture the elapsed-clock time and post small tasks to the handler, which store rows
 * through saveEvent. scheduleDelayCheck turns a seconds string into a window and runs
 * ExperimentTask on a background executor, which calls computeExperiment to load rows and fold
 * them into counts and a summed duration. Every timestamp comes from the sticky ElapsedClock
 * event, which must be posted first.
 */
package com.dalmelin.gcm.experiment;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.BooleanHolder;
import com.dalmelin.ElapsedClock;
import com.lanvedor.util.Log;
import com.lanvedor.util.AsyncExecutors;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ExperimentManager {
    /**
     * Filled once by the static block; going by their use below, entries serve as table, column,
     * selection and sort arguments and as log prefixes.
     */
    private static final String[] strings;

    /**
     * Global switch shared with the tasks and ExperimentResult: when set, event switches fall
     * through to later cases, loadEvents keeps one row, and ExperimentResult may invert it.
     */
    public static boolean sampling;
    /**
     * Event tasks are posted here, so cachedState updates and inserts run one at a time on this
     * handler's thread in posting order.
     */
    private final Handler handler;
    private final RawContactRecord dbHelper;
    /**
     * Last value seen by ConnectionStateTask; null until the first update is stored.
     */
    private Boolean cachedState;
    /**
     * Set by init when enabled and left null otherwise; ExperimentTask dereferences it through
     * getInstance.
     */
    public static ExperimentManager instance;

    static {
        // Fills the 21-entry table at class load: each pass XORs every char of value with a key
        // picked by position, interns it, passes it through GB.StartApp and stores the result in
        // slot; state runs from -1 to 19, so slots 0 to 20 are each written once.
        String[] array = new String[21];
        int slot = 0;
        String value = "";
        int state = -1;
        String[] stringArray = array;
        while (true) {
            char[] charArray = value.toCharArray();
            int length = charArray.length;
            int pos = 0;
            while (length > pos) {
                int key;
                char ch = charArray[pos];
                // Keys repeat every five chars, so positions 0, 5 and 10 share one key.
                switch (pos % 5) {
                    case 0:
                        key = 117;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 30;
                        break;
                    case 3:
                        key = 78;
                        break;
                    default:
                        key = 70;
                        break;
                }
                charArray[pos] = (char) (key ^ ch);
                pos++;
            }
            value = new String(charArray).intern();
            value = GB.StartApp(value);
            switch (state) {
                case 0:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 2;
                    state = 1;
                    continue;
                case 1:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 3;
                    state = 2;
                    continue;
                case 2:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 4;
                    state = 3;
                    continue;
                case 3:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 5;
                    state = 4;
                    continue;
                case 4:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 6;
                    state = 5;
                    continue;
                case 5:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 7;
                    state = 6;
                    continue;
                case 6:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 8;
                    state = 7;
                    continue;
                case 7:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 9;
                    state = 8;
                    continue;
                case 8:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 10;
                    state = 9;
                    continue;
                case 9:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 11;
                    state = 10;
                    continue;
                case 10:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 12;
                    state = 11;
                    continue;
                case 11:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 13;
                    state = 12;
                    continue;
                case 12:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 14;
                    state = 13;
                    continue;
                case 13:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 15;
                    state = 14;
                    continue;
                case 14:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 16;
                    state = 15;
                    continue;
                case 15:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 17;
                    state = 16;
                    continue;
                case 16:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 18;
                    state = 17;
                    continue;
                case 17:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 19;
                    state = 18;
                    continue;
                case 18:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 20;
                    state = 19;
                    continue;
                case 19:
                    array[slot] = value;
                    // The last state publishes the array to the final field, and the break after
                    // the switch leaves the loop.
                    strings = stringArray;
                    break;
                default:
                    array[slot] = value;
                    value = "";
                    array = stringArray;
                    slot = 1;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    public ExperimentManager(RawContactRecord dbHelper)
    {
        this.dbHelper = dbHelper;
        // new Handler() binds to the Looper of the constructing thread, so init must run on a
        // thread with a Looper, and all posted tasks run there.
        handler = new Handler();
    }

    private static long elapsedSeconds(long start, long end)
    {
        // Whole seconds, truncated toward zero: start 1500 and end 4200 give 2700 / 1000 = 2.
        return (end - start) / 1000;
    }

    /**
     * Replays events in query order: type 1 opens a span, type 2 closes it into totalDuration,
     * types 4 and 3 set hasFlag and raise foregroundCount (3 also raises backgroundCount), type 5
     * drops an open span, and other codes are logged as errors. Log lines show seconds before
     * endTime.
     */
    private ExperimentResult computeResult(long startTime, long endTime, List<ExperimentEvent> events)
    {
        boolean sampling = ExperimentManager.sampling;
        long totalDuration = 0;

        boolean inForeground = false;
        long foregroundStart = -1;

        boolean hasFlag = false;
        int foregroundCount = 0;
        int backgroundCount = 0;

        for (ExperimentEvent e : events) {
            // while sampling is set, each event runs through all following branches and ends the loop
            switch (e.eventType) {
                case 1:
                    inForeground = true;
                    foregroundStart = e.timestamp;
                    Log.i(strings[8] + elapsedSeconds(e.timestamp, endTime) + "");
                    if (!sampling) {
                        continue;
                    }
                case 2:
                    if (inForeground) {
                        // A 2 with no open span adds nothing, and a repeated 1 restarts the span,
                        // so only its latest start counts.
                        totalDuration += (e.timestamp - foregroundStart);
                    }
                    inForeground = false;
                    Log.i(strings[13] + elapsedSeconds(e.timestamp, endTime) + strings[11] + (totalDuration / 1000) + "");
                    if (!sampling) {
                        continue;
                    }
                case 4:
                    hasFlag = true;
                    ++foregroundCount;
                    Log.i(strings[10] + elapsedSeconds(e.timestamp, endTime) + "");
                    if (!sampling) {
                        continue;
                    }
                case 3:
                    hasFlag = true;
                    ++foregroundCount;
                    ++backgroundCount;
                    Log.i(strings[12] + elapsedSeconds(e.timestamp, endTime) + "");
                    if (!sampling) {
                        continue;
                    }
                case 5:
                    inForeground = false;
                    foregroundStart = -1;
                    Log.i(strings[7] + elapsedSeconds(e.timestamp, endTime) + "");
                    if (!sampling) {
                        continue;
                    }
                default:
                    Log.e(strings[9] + e.eventType);
            }
            if (sampling) {
                break;
            }
        }

        // A span still open runs to endTime. Without sampling, events 1 at 10000, 2 at 25000 and 1
        // at 40000 with endTime 50000 give 15000 + 10000 = 25000.
        if (inForeground) {
            totalDuration += (endTime - foregroundStart);
        }
        // hasEvents needs a positive duration or hasFlag, and hasActivity needs a positive
        // duration or a type 3 count, so a lone type 4 sets hasEvents but not hasActivity.
        boolean hasDelay = totalDuration > 0;
        boolean hasEvents = hasDelay || hasFlag;
        boolean hasActivity = backgroundCount > 0 || hasDelay;
        return new ExperimentResult(startTime, hasEvents, hasActivity, hasDelay, totalDuration, hasFlag, foregroundCount, backgroundCount);
    }

    @Nullable
    private static ExperimentManager instanceOrNull() {
        return instance;
    }

    /**
     * The query binds one argument, currentTime() minus startTime, reads three columns per row in
     * the listed order and keeps every row, or just the first while sampling is set; no rows yield
     * an empty list.
     */
    private synchronized List<ExperimentEvent> loadEvents(long startTime) {
        boolean sampling = ExperimentManager.sampling;

        List<ExperimentEvent> result = new ArrayList<>();
        // All three database methods take this monitor and then the helper's, in the same order,
        // so handler-thread inserts and background reads never overlap.
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    strings[3],
                    new String[] { strings[1], strings[6], strings[2] },
                    strings[5],
                    new String[] { String.valueOf(currentTime() - startTime) },
                    null, null,
                    strings[4]);
            while (cursor.moveToNext()) {
                result.add(new ExperimentEvent(this, cursor.getInt(0), cursor.getInt(1), cursor.getLong(2)));
                if (sampling) {
                    break;
                }
            }
            cursor.close();
            db.close();
            return result;
        }
    }

    /**
     * Opens a writable database per call, inserts one row of event code and timestamp, then closes
     * it.
     */
    private synchronized void saveEvent(int event, long timeOfEvent) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(strings[19], event);
            cv.put(strings[20], timeOfEvent);
            db.insert(strings[18], null, cv);
            db.close();
        }
    }

    /**
     * Does nothing unless isEnabled; old rows are deleted synchronously before the startup task is
     * posted, so that task runs against the trimmed table.
     */
    public static void init(Application app) {
        if (isEnabled()) {
            final RawContactRecord dbHelper = new RawContactRecord(app);
            instance = new ExperimentManager(dbHelper);
            EventBus.getDefault().register(instance);
            instance.cleanupOldEvents();
            PingCheckSchedulerService.schedule(app);
            instance.postStartupCheck();
        }
    }

    static void recordEvent(ExperimentManager manager, int event, long now) {
        manager.saveEvent(event, now);
    }

    static void postEventFor(ExperimentManager manager, boolean start) {
        manager.postEvent(start);
    }

    /**
     * Takes delay as whole seconds; a non-number is logged and dropped. endTime 100000 with "40"
     * gives startTime 60000 and the task runs; endTime 50000 with "30" gives 20000, which is not
     * above 30000, so nothing runs.
     */
    public static void scheduleDelayCheck(String delay) {
        if (isEnabled()) {
            long msDelay;
            try {
                msDelay = Long.parseLong(delay);
            } catch (NumberFormatException ignore) {
                Log.e(strings[0] + delay);
                return;
            }
            final long endTime = ((ElapsedClock) EventBus.getDefault().getStickyEvent(ElapsedClock.class)).now();
            final long startTime = endTime - (msDelay * 1000);
            if (startTime > 30000) {
                AsyncExecutors.execute(new ExperimentTask(startTime, endTime));
            }
        }
    }

    /**
     * The time is captured on the caller's thread, so the row records the call, not the moment the
     * handler gets to the task.
     */
    private void postEvent(boolean start) {
        final long now = currentTime();
        handler.post(new EventPostTask(this, start, now));
    }

    /**
     * Deletes with one selection argument, the current time minus 2,880,000 ms (48 minutes): at
     * 3,000,000 the argument is 120,000.
     */
    private synchronized void cleanupOldEvents() {
        synchronized (dbHelper) {
            final long cleanTimestamp = currentTime() - 2880000L;
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(strings[14], strings[15], new String[]{String.valueOf(cleanTimestamp)});
            db.close();
        }
    }

    /**
     * getStickyEvent gives null until an ElapsedClock has been posted, and the call then fails
     * with a NullPointerException.
     */
    private static long currentTime() {
        return ((ElapsedClock) EventBus.getDefault().getStickyEvent(ElapsedClock.class)).now();
    }

    static ExperimentManager getInstance() {
        return instanceOrNull();
    }

    /**
     * Enabled at App.logLevel 1 or above; below that, init and scheduleDelayCheck do nothing.
     */
    private static boolean isEnabled() {
        return App.logLevel >= 1;
    }

    /**
     * Time is taken before posting, as with the other posts, so LoaderThread gets the moment of
     * init.
     */
    private void postStartupCheck() {
        final long now = currentTime();
        handler.post(new LoaderThread(this, now));
    }

    /**
     * Runs on the caller's thread, ExperimentTask's executor in the shown path, and blocks on the
     * database monitors while loading.
     */
    public ExperimentResult computeExperiment(long startTime, long endTime) {
        Log.i(strings[16]);
        List<ExperimentEvent> events = loadEvents(startTime);
        ExperimentResult result = computeResult(startTime, endTime, events);
        Log.i(strings[17] + result.toString());
        return result;
    }

    /**
     * EventBus delivers BooleanHolder posts here on a background thread; only the timestamp is
     * taken here, and the comparison with cachedState happens in ConnectionStateTask on the
     * handler thread.
     */
    public void onEventAsync(BooleanHolder event) {
        final long onlineTimestamp = currentTime();
        handler.post(new ConnectionStateTask(this, event, onlineTimestamp));
    }

    static Boolean getCachedState(ExperimentManager manager) {
        return manager.cachedState;
    }

    static Boolean setCachedState(ExperimentManager experimentManager, Boolean newState) {
        return experimentManager.cachedState = newState;
    }
}
