/*
 * Holds the summary computed for one window of replayed events and formats it for the log. The
 * constructor stores its arguments as they come and, while WAAppCompatActivity.visibleFlag is set,
 * inverts ExperimentManager.sampling; toString joins table entries with field values and, when
 * sampling was set on entry, inverts visibleFlag. These two static flags are read and written by
 * both classes, so building or printing a result can change how later events are stored and
 * replayed.
 */
package com.dalmelin.gcm.experiment;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;

public class ExperimentResult {
    /**
     * Start of the window given to computeExperiment, in elapsed-clock milliseconds.
     */
    public final long startTime;

    /**
     * True when totalDuration is positive or hasFlag is set.
     */
    public final boolean hasEvents;
    /**
     * True when totalDuration is positive or backgroundCount is above zero.
     */
    public final boolean hasActivity;
    /**
     * True exactly when totalDuration is positive.
     */
    public final boolean hasDelay;

    /**
     * Summed milliseconds of spans from type 1 to type 2, with a span still open at the end
     * running to endTime.
     */
    public final long totalDuration;

    /**
     * Set by the type 4 and type 3 cases.
     */
    public final boolean hasFlag;
    /**
     * Raised by the type 4 and type 3 cases.
     */
    public final int foregroundCount;
    /**
     * Raised only by the type 3 case.
     */
    public final int backgroundCount;

    /**
     * Filled once by the static block and read only by toString, which interleaves its entries
     * with field values.
     */
    private static final String[] strings;

    static {
        // Same scheme as ExperimentManager's table with its own five keys: state runs from -1 to
        // 14, so slots 0 to 15 are each written once before the array is published.
        String[] array = new String[16];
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
                switch (pos % 5) {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 114;
                        break;
                    case 2:
                        key = 49;
                        break;
                    case 3:
                        key = 30;
                        break;
                    default:
                        key = 89;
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

    /**
     * replyTimeMS is stored as totalDuration; every argument is kept as given, so agreement
     * between the booleans and the counts rests with the caller.
     */
    public ExperimentResult(long startTime, boolean hasEvents, boolean hasActivity, boolean hasDelay, long replyTimeMS, boolean hasFlag, int foregroundCount, int backgroundCount) {
        // sampling is read before any field is set, so the inversion below uses the value on
        // entry.
        boolean z = ExperimentManager.sampling;
        this.startTime = startTime;
        this.hasEvents = hasEvents;
        this.hasActivity = hasActivity;
        this.hasDelay = hasDelay;
        this.totalDuration = replyTimeMS;
        this.hasFlag = hasFlag;
        this.foregroundCount = foregroundCount;
        this.backgroundCount = backgroundCount;
        // With visibleFlag set, each construction inverts sampling; with it clear, sampling is
        // left as is.
        if (WAAppCompatActivity.visibleFlag) {
            ExperimentManager.sampling = !z;
        }
    }

    @Override // java.lang.Object
    public String toString() {
        boolean z = false;
        boolean sampling = ExperimentManager.sampling;
        // Before each field come two table entries in a fixed, non-sequential order, such as 4 and
        // 5 before startTime and 14 and 2 before hasEvents; no entry follows backgroundCount.
        StringBuilder sb = new StringBuilder(strings[4]);
        sb.append(strings[5]);
        sb.append(this.startTime);
        sb.append(strings[14]);
        sb.append(strings[2]);
        sb.append(this.hasEvents);
        sb.append(strings[10]);
        sb.append(strings[8]);
        sb.append(this.hasActivity);
        sb.append(strings[13]);
        sb.append(strings[7]);
        sb.append(this.hasDelay);
        sb.append(strings[15]);
        sb.append(strings[6]);
        sb.append(this.totalDuration);
        sb.append(strings[0]);
        sb.append(strings[9]);
        sb.append(this.hasFlag);
        sb.append(strings[3]);
        sb.append(strings[12]);
        sb.append(this.foregroundCount);
        sb.append(strings[11]);
        sb.append(strings[1]);
        sb.append(this.backgroundCount);
        String sb2 = sb.toString();
        // The text is built before this, so the flip never changes the returned string;
        // visibleFlag is inverted only when sampling was set on entry.
        if (sampling) {
            if (!WAAppCompatActivity.visibleFlag) {
                z = true;
            }
            WAAppCompatActivity.visibleFlag = z;
        }
        return sb2;
    }
}
