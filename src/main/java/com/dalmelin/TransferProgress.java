/*
 * Parses a progress broadcast into four ints and derives a percentage from them. The constructor
 * checks the intent action, then reads kind, done, failed and total with defaults of 1, -1, 0 and
 * -1. percentDone, hasFailures and needsAttention read only these fields, while kindName and
 * toString also read the shared StateCounter.count. Message text and extra keys come from a
 * 19-slot string table that the static block fills. The constructor and toString also change
 * shared static state in WAAppCompatActivity.visibleFlag and StateCounter.count.
 */
package com.dalmelin;

import android.content.Intent;

import com.gb.atnfas.GB;

/**
 * Immutable progress record parsed from a broadcast intent: a kind, a done
 * count, a failed count and a total. percentDone is derived from the counts.
 */
public final class TransferProgress {

    /**
     * Nineteen strings. The first pass (caseTrigger -1) fills slot 0, each case k fills slot k+1,
     * and case 17 fills slot 18 and publishes the array.
     */
    private static final String[] strings;
    static {
        String[] rawParts = new String[19];
        String builtString = "";
        int caseTrigger = -1;
        String[] stringsArrayRef = rawParts;
        int outerIdx = 0;
        // Makes 19 passes. Each pass XORs builtString's characters, runs the text through
        // GB.StartApp, stores it, and advances caseTrigger; only case 17 leaves the loop.
        while (true) {
            char[] decryptedChars = builtString.toCharArray();
            int totalChars = decryptedChars.length;
            for (int i = 0; totalChars > i; i++) {
                char currentChar = decryptedChars[i];
                char keyChar;
                // The key cycles with period five; for example, character 7 uses the case-2 value
                // 74.
                switch (i % 5) {
                    case 0: keyChar = 25; break;
                    case 1: keyChar = 27; break;
                    case 2: keyChar = 74; break;
                    case 3: keyChar = 5; break;
                    default: keyChar = 104; break;
                }
                decryptedChars[i] = (char) (keyChar ^ currentChar);
            }
            String decryptedString = GB.StartApp(new String(decryptedChars).intern());
            switch (caseTrigger) {
                case 0:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 2;
                    stringsArrayRef = rawParts;
                    caseTrigger = 1;
                    continue;
                case 1:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 3;
                    stringsArrayRef = rawParts;
                    caseTrigger = 2;
                    continue;
                case 2:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 4;
                    stringsArrayRef = rawParts;
                    caseTrigger = 3;
                    continue;
                case 3:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 5;
                    stringsArrayRef = rawParts;
                    caseTrigger = 4;
                    continue;
                case 4:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 6;
                    stringsArrayRef = rawParts;
                    caseTrigger = 5;
                    continue;
                case 5:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 7;
                    stringsArrayRef = rawParts;
                    caseTrigger = 6;
                    continue;
                case 6:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 8;
                    stringsArrayRef = rawParts;
                    caseTrigger = 7;
                    continue;
                case 7:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 9;
                    stringsArrayRef = rawParts;
                    caseTrigger = 8;
                    continue;
                case 8:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 10;
                    stringsArrayRef = rawParts;
                    caseTrigger = 9;
                    continue;
                case 9:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 11;
                    stringsArrayRef = rawParts;
                    caseTrigger = 10;
                    continue;
                case 10:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 12;
                    stringsArrayRef = rawParts;
                    caseTrigger = 11;
                    continue;
                case 11:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 13;
                    stringsArrayRef = rawParts;
                    caseTrigger = 12;
                    continue;
                case 12:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 14;
                    stringsArrayRef = rawParts;
                    caseTrigger = 13;
                    continue;
                case 13:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 15;
                    stringsArrayRef = rawParts;
                    caseTrigger = 14;
                    continue;
                case 14:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 16;
                    stringsArrayRef = rawParts;
                    caseTrigger = 15;
                    continue;
                case 15:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 17;
                    stringsArrayRef = rawParts;
                    caseTrigger = 16;
                    continue;
                case 16:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 18;
                    stringsArrayRef = rawParts;
                    caseTrigger = 17;
                    continue;
                case 17:
                    rawParts[outerIdx] = decryptedString;
                    strings = stringsArrayRef;
                    break;
                default:
                    rawParts[outerIdx] = decryptedString;
                    builtString = "";
                    outerIdx = 1;
                    stringsArrayRef = rawParts;
                    caseTrigger = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Set once in the constructor; equals and hashCode use all four fields.
     */
    private final int kind;
    private final int done;
    private final int failed;
    private final int total;

    /**
     * Reads the record from the intent; an intent with another action is
     * refused.
     */
    public TransferProgress(Intent intent) {
        // The counter is read before the action check but used only after the extras are read.
        int counter = StateCounter.count;
        // The table constant is on the left, so a null action fails the check with
        // IllegalArgumentException rather than NullPointerException.
        if (!strings[15].equals(intent.getAction())) {
            throw new IllegalArgumentException(strings[17]);
        }
        // If an extra is missing, the default applies. Done and total default to -1, which makes
        // percentDone return NaN.
        kind = intent.getIntExtra(strings[16], 1);
        done = intent.getIntExtra(strings[13], -1);
        failed = intent.getIntExtra(strings[14], 0);
        total = intent.getIntExtra(strings[18], -1);
        // While the counter is non-zero, each construction flips the shared visibleFlag, and
        // toString reads that flag.
        if (counter != 0) {
            WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
        }
    }

    /** Readable name for the kind value. */
    private String kindName() {
        int counter = StateCounter.count;
        // once the shared counter is set, every kind gets the generic name
        if (counter != 0) {
            // The generic form appends the numeric kind to a prefix string; for example, kind 9
            // gives the prefix followed by 9.
            return strings[6] + kind + "";
        }
        // Kinds 1 through 7 each map to their own string; any other value, including 0 and
        // negatives, takes the generic form.
        switch (kind) {
            case 1:
                return strings[5];
            case 2:
                return strings[1];
            case 3:
                return strings[0];
            case 4:
                return strings[3];
            case 5:
                return strings[7];
            case 6:
                return strings[4];
            case 7:
                return strings[2];
            default:
                return strings[6] + kind + "";
        }
    }

    /** True when the failed count is non-zero. */
    public boolean hasFailures() {
        boolean hasFailed = failed != 0;
        return hasFailed;
    }

    /**
     * True when there are failures or more than 20 percent is done.
     */
    public boolean needsAttention() {
        // Computed first, but the result matters only when there are no failures.
        double pct = percentDone();
        // Failures win regardless of progress, so a record with done -1 and one failure still
        // needs attention.
        if (hasFailures()) {
            return true;
        }
        // A NaN percent fails the > 20.0 comparison. For example, done 3 of 10 gives 30.0 and
        // true, while 2 of 10 gives exactly 20.0 and false.
        return (pct != Double.NaN) && pct > 20.0;
    }

    /**
     * Percentage done, or NaN when done is negative or total is not positive.
     */
    public double percentDone() {
        // Multiplying by 100.0 makes the division floating point. For example, done 3 of 12 gives
        // 25.0, done 1 of 3 gives about 33.33, and total 0 gives NaN without dividing.
        return (done < 0 || total <= 0) ? Double.NaN : (done * 100.0) / total;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return result;
        }
        // The class is compared exactly rather than by instanceof.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TransferProgress other = (TransferProgress) o;
        return kind == other.kind && done == other.done && failed == other.failed && total == other.total;
    }

    @Override
    public int hashCode() {
        // Folds the four fields in order with multiplier 31, and int overflow wraps silently. For
        // example, kind 1, done 2, failed 0, total 4 gives ((31+2)*31+0)*31+4 = 31717.
        return (((((kind * 31) + done) * 31) + failed) * 31) + total;
    }

    @Override
    public String toString() {
        int counter = StateCounter.count;
        // Joins the kind name and each count with separator strings from the table and ends with
        // percentDone, which prints as NaN when the counts are not valid.
        String result = strings[8] + kindName() + strings[11] + done + strings[10] + failed + strings[12] + total + strings[9] + percentDone() + "";
        // While visibleFlag is set, each call raises the shared StateCounter.count by one. Once
        // the count is non-zero, kindName switches to the generic form and later constructions
        // flip visibleFlag.
        if (WAAppCompatActivity.visibleFlag) {
            counter++;
            StateCounter.count = counter;
        }
        return result;
    }
}
