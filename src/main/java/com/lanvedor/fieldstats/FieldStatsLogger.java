/*
 * Keeps an append-only binary log of field statistics under the app's files directory, plus a
 * serialized snapshot of the latest value held for each FieldStat. The setters compare each value
 * against two in-memory EnumMaps. Only when a value changes do they encode a record through
 * FieldStatsEncoder and hand it to writeRecord, while logEvent writes on every call. writeRecord
 * reopens or creates the log on demand, then schedules a delayed message on a dedicated
 * HandlerThread. The upload checks decide by file size or age whether to rotate. Rotation renames
 * the current file, stamps the sync time and starts a fresh log seeded with the snapshot.
 */
package com.lanvedor.fieldstats;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class FieldStatsLogger {
    /**
     * Set at the end of the first init call even when loading failed, so the load is attempted
     * once per process.
     */
    private static volatile boolean initialized = false;
    /**
     * Null means no log is open. writeRecord reopens it on the next write, and closeLog and
     * rotateFiles reset it to null.
     */
    private static volatile OutputStream logStream = null;
    /**
     * 0 means not yet read from disk. readTimestamp stores -1 when the file is missing or
     * unreadable, so isUploadDue stops rereading it and treats the upload as overdue.
     */
    private static volatile long lastSyncTime = 0L;

    private static final Random random;
    private static final HandlerThread workerThread;
    private static final Handler workerHandler;
    private static final byte[] header;

    /**
     * Latest value per FieldStat. A key present with a null value marks a cleared stat, which the
     * change tests in setNumber and setString treat as different from an absent key. flushValues
     * skips those null entries.
     */
    private static final EnumMap stringValues;
    private static final EnumMap numberValues;

    private static final String[] stringTable;

    static {
        // Decodes the string table.
        String[] table = new String[50];
        for (int index = 0; index < table.length; index++) {
            char[] chars = "".toCharArray();
            for (int pos = 0; chars.length > pos; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 87;
                        break;
                    default:
                        key = 18;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            table[index] = GB.StartApp(new String(chars).intern());
        }
        stringTable = table;
        random = new Random();
        // The thread is started at class load. The handler is bound to its looper, so messages
        // scheduled by writeRecord are handled by FlushMessageHandler off the callers' threads.
        workerThread = new HandlerThread(stringTable[49]);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), new FlushMessageHandler());
        header = new byte[]{};
        stringValues = new EnumMap<FieldStat, String>(FieldStat.class);
        numberValues = new EnumMap<FieldStat, Double>(FieldStat.class);
    }

    /**
     * Null maps to NaN, false to 0.0 and true to 1.0. Because the result is then boxed as a
     * non-null Double, setBoolean(null) records NaN rather than clearing the stat the way clear2
     * does.
     */
    private static double booleanToDouble(Boolean value) {
        boolean isNull;
        if(value == null) {
            isNull = true;
        } else {
            isNull = false;
        }

        double result;
        if(isNull) {
            result = Double.NaN;
        } else {
            boolean flag = value.booleanValue();
            if(!flag) {
                result = 0.0D;
            } else {
                result = 1.0D;
            }
        }

        return result;
    }

    /**
     * Null maps to NaN, otherwise the int value widened to double. As with booleans,
     * setInteger(null) stores NaN instead of a null entry.
     */
    private static double integerToDouble(Integer value) {
        boolean isNull;
        if(value == null) {
            isNull = true;
        } else {
            isNull = false;
        }

        double result;
        if(isNull) {
            result = Double.NaN;
        } else {
            result = value.doubleValue();
        }

        return result;
    }

    /**
     * Resetting the field to null makes the next writeRecord go through resumeLog or openNewLog
     * again.
     */
    private static synchronized void closeLog() throws IOException {
        if(logStream != null) {
            logStream.close();
            logStream = null;
        }
    }

    // Writes the header followed by the time in seconds as four little-endian bytes.
    private static void writeHeader(long time, OutputStream stream) throws IOException {
        stream.write(header);
        // The cast keeps only the low 32 bits, written low byte first. For example, seconds
        // 0x01020304 gives the bytes 04 03 02 01. openNewLog range-checks the time, but resumeLog
        // does not.
        int seconds = (int)(time / 1000L);
        stream.write((byte)seconds);
        stream.write((byte)(seconds >> 8));
        stream.write((byte)(seconds >> 16));
        stream.write((byte)(seconds >> 24));
        stream.flush();
    }

    /**
     * Every public entry calls this first. Because it is synchronized on the class, as are the
     * writers, the maps are loaded before any record is compared or written.
     */
    public static synchronized void init(Context context) {
        if(initialized) {
            return;
        }

        Log.i(stringTable[24]);
        try {
            loadState(context);
            Log.i(stringTable[21] + numberValues.size() + stringTable[23] + stringValues.size());
        } catch (IOException e) {
            // loadState clears both maps before reading, so after this failure the process
            // continues with empty maps and every later value counts as a change.
            Log.errorWithException(stringTable[22], e);
            deleteLog(context);
        }

        initialized = true;
    }

    /**
     * The in-memory time is updated before the file write. If writing fails, isUploadDue still
     * measures from this time until the process restarts. writeLong stores the eight bytes
     * big-endian.
     */
    private static synchronized void writeTimestamp(Context context, long time) {
        lastSyncTime = time;
        DataOutputStream stream = null;

        try {
            stream = new DataOutputStream(new FileOutputStream(new File(context.getFilesDir(), GB.ChangeFile(stringTable[38]))));
            stream.writeLong(time);
        } catch (FileNotFoundException e) {
            Log.warnWithException(stringTable[39], e);
        } catch (IOException e) {
            Log.warnWithException(stringTable[37], e);
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A null result becomes NaN. Because it goes through setNumber, a code is logged only when it
     * differs from the last one stored for PLATFORM.
     */
    public static void logPlatformCode(Context context, PlatformResult result) {
        boolean isNull;
        if(result == null) {
            isNull = true;
        } else {
            isNull = false;
        }

        double code;
        if(isNull) {
            code = Double.NaN;
        } else {
            code = result.getCode();
        }

        setNumber(context, FieldStat.PLATFORM, Double.valueOf(code));
    }

    /**
     * Unlike setNumber, there is no change test and nothing is stored in the maps, so these events
     * are written on every call and never re-emitted by flushValues. Passing false lets
     * writeRecord schedule the lazier flush message.
     */
    public static void logEvent(Context context, StatKey key, Double value) {
        init(context);
        ByteBuffer buffer = FieldStatsEncoder.allocateSmallBuffer();
        byte type = key.getType();
        int code = key.getCode();
        long now = System.currentTimeMillis();
        boolean isNull;
        if(value == null) {
            isNull = true;
        } else {
            isNull = false;
        }

        double number;
        if(isNull) {
            number = Double.NaN;
        } else {
            number = value.doubleValue();
        }

        FieldStatsEncoder.writeDoubleRecord(type, code, now, Double.valueOf(number), buffer);
        // flip sets the limit to the bytes just encoded, so remaining() in writeRecord covers
        // exactly this record.
        buffer.flip();
        writeRecord(context, buffer, false);
    }

    public static void logEventInt(Context context, StatKey key, Integer value) {
        double number = integerToDouble(value);
        logEvent(context, key, Double.valueOf(number));
    }

    /**
     * Passes a real null, unlike setInteger or setBoolean, so setNumber stores null in both maps
     * and writes a NaN record.
     */
    public static void clear2(Context context, FieldStat stat) {
        init(context);
        setNumber(context, stat, null);
    }

    public static void setBoolean(Context context, FieldStat stat, Boolean value) {
        double number = booleanToDouble(value);
        setNumber(context, stat, Double.valueOf(number));
    }

    public static synchronized void setNumber(Context context, FieldStat stat, Double value) {
        init(context);
        Double previous = (Double)numberValues.get(stat);
        // A record is written when the key is absent or the value differs. Double.equals treats
        // two NaN values as equal, so repeated setBoolean(null) calls write once. After a clear, a
        // second clear is skipped because the key is now present with null.
        if(!numberValues.containsKey(stat) || (previous == null ? value != null : !previous.equals(value))) {
            ByteBuffer buffer = FieldStatsEncoder.allocateSmallBuffer();
            byte type = stat.getType();
            int code = stat.getCode();
            long now = System.currentTimeMillis();
            double number;
            if(value == null) {
                number = Double.NaN;
            } else {
                number = value.doubleValue();
            }

            FieldStatsEncoder.writeDoubleRecord(type, code, now, Double.valueOf(number), buffer);
            buffer.flip();
            // A null value clears the stat in both maps, so its string value is dropped too and
            // flushValues will not re-emit either of them.
            if(value == null) {
                numberValues.put(stat, null);
                stringValues.put(stat, null);
                if(FieldStatsState.toggled) {
                    numberValues.put(stat, value);
                }
            } else {
                numberValues.put(stat, value);
            }

            // true marks the write as urgent, so the flush message is sent with what 0.
            writeRecord(context, buffer, true);
        }
    }

    public static void setInteger(Context context, FieldStat stat, Integer value) {
        double number = integerToDouble(value);
        setNumber(context, stat, Double.valueOf(number));
    }

    /**
     * Strings use the large buffer. A null value is encoded as a NaN double record rather than a
     * string record and clears both maps, mirroring setNumber's null path.
     */
    public static synchronized void setString(Context context, FieldStat stat, String value) {
        boolean toggled = FieldStatsState.toggled;
        init(context);
        String previous = (String)stringValues.get(stat);
        if(!stringValues.containsKey(stat) || (previous == null ? value != null : !previous.equals(value))) {
            ByteBuffer buffer = FieldStatsEncoder.allocateLargeBuffer();
            if(value == null) {
                FieldStatsEncoder.writeDoubleRecord(stat.getType(), stat.getCode(), System.currentTimeMillis(), Double.valueOf(Double.NaN), buffer);
                if(toggled) {
                    FieldStatsEncoder.writeStringRecord(stat.getType(), stat.getCode(), System.currentTimeMillis(), value, buffer);
                }
            } else {
                FieldStatsEncoder.writeStringRecord(stat.getType(), stat.getCode(), System.currentTimeMillis(), value, buffer);
            }

            buffer.flip();
            if(value == null) {
                numberValues.put(stat, null);
                stringValues.put(stat, null);
                if(toggled) {
                    stringValues.put(stat, value);
                }
            } else {
                stringValues.put(stat, value);
            }

            writeRecord(context, buffer, true);
        }
    }

    /**
     * On the main thread, the submit task is queued directly, without init or updateFields. Off
     * the main thread, the record's fields are refreshed here, and submission continues only while
     * FieldStatsState.toggled is set.
     */
    public static synchronized void updateAndSubmit(Context context, FieldStatsRecord stat) {
        Looper current = Looper.myLooper();
        Looper main = Looper.getMainLooper();
        if(current != main) {
            init(context);
            stat.updateFields(context);
            if(!FieldStatsState.toggled) {
                return;
            }
        }

        AsyncExecutors.execute(new StatsSubmitTask(context, stat));
    }

    // The other names the callers use for the calls above.
    static void logStat(Context context, FieldStatsRecord stat) { updateAndSubmit(context, stat); }

    public static void logEvent(Context context, FieldStatsRecord stat) { updateAndSubmit(context, stat); }

    public static void logPlatformCode(Context context, FieldStatsRecord stat) { updateAndSubmit(context, stat); }

    public static void logSession(Context context, FieldStatsRecord stat) { updateAndSubmit(context, stat); }

    public static void log(Context context, FieldStatsRecord stat) { updateAndSubmit(context, stat); }

    public static void logRecord(Context context, FieldStatsRecord stat) { updateAndSubmit(context, stat); }

    public static void record(Context context, StatKey key, int value) { logEventInt(context, key, Integer.valueOf(value)); }

    public static void clear(Context context, FieldStat stat) { clear2(context, stat); }

    /**
     * Order of attempts: append to the existing non-empty log, else create a new one. If both
     * fail, the record is dropped after the error is logged and nothing is thrown to the caller.
     */
    private static synchronized void writeRecord(Context context, ByteBuffer buffer, boolean immediate) {
        if(logStream == null) {
            try {
                resumeLog(context);
            } catch (IOException e) {
                Log.warnWithException(stringTable[42], e);
            }
        }

        if(logStream == null) {
            try {
                openNewLog(context);
                // A freshly created log is seeded with every current value before the incoming
                // record, so each file is self-contained for readers.
                flushValues(context);
            } catch (IOException e) {
                Log.errorWithException(stringTable[43], e);
            }
        }

        if(logStream != null) {
            try {
                // Uses the backing array directly. Callers supply heap buffers that were flipped
                // from position 0, which is why arrayOffset plus remaining spans the record.
                logStream.write(buffer.array(), buffer.arrayOffset(), buffer.remaining());
                boolean urgent;
                // The message is urgent if this write is immediate or an urgent message is already
                // pending, so a non-immediate write never downgrades a pending urgent flush.
                if(immediate) {
                    urgent = true;
                } else {
                    urgent = workerHandler.hasMessages(0);
                }

                // Removing both kinds before sending one collapses a burst of writes into a single
                // message, delivered 500 ms after the last write.
                workerHandler.removeMessages(1);
                workerHandler.removeMessages(0);
                int what;
                if(urgent) {
                    what = 0;
                } else {
                    what = 1;
                }

                Message message = Message.obtain(workerHandler, what, context);
                workerHandler.sendMessageDelayed(message, 500L);
            } catch (IOException e) {
                Log.errorWithException(stringTable[41], e);
            }
        }
    }

    static OutputStream getStream() {
        return logStream;
    }

    /**
     * Opening without append truncates any existing file of that name.
     */
    private static synchronized void openNewLog(Context context) throws IOException {
        File file = new File(context.getFilesDir(), GB.ChangeFile(stringTable[32]));
        long now = System.currentTimeMillis();
        long seconds = now / 1000L;
        // The header stores the time in seconds as an unsigned 32-bit value.
        if(seconds < 0L || now / 1000L >= 4294967296L) {
            throw new IllegalStateException(stringTable[31] + now);
        }

        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
        writeHeader(now, stream);
        logStream = stream;
    }

    /**
     * 153600 bytes is 150 KiB. Because of the short-circuit &&, rotation is attempted only once
     * the file reaches that size, and the result is true only if rotation succeeded.
     */
    public static synchronized boolean needsUpload(Context context) {
        init(context);
        File file = new File(context.getFilesDir(), GB.ChangeFile(stringTable[25]));

        return file.length() >= 153600L && tryRotate(context);
    }

    private static synchronized boolean isFileFull(Context context) {
        File file = new File(context.getFilesDir(), GB.ChangeFile(stringTable[20]));
        // 524288 bytes is 512 KiB. tryRotate uses this as the point at which unsent data is
        // discarded.
        return file.length() >= 524288L;
    }

    /**
     * Returns false for a missing or empty file, which sends writeRecord on to openNewLog.
     */
    private static synchronized boolean resumeLog(Context context) throws IOException {
        boolean resumed = false;
        File file = new File(context.getFilesDir(), GB.ChangeFile(stringTable[35]));
        if(file.exists() && file.length() != 0L) {
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file, true));
            // A new header with the current time is appended, so records written after reopening
            // follow their own time mark within the same file.
            writeHeader(System.currentTimeMillis(), stream);
            logStream = stream;
            resumed = true;
        }

        return resumed;
    }

    /**
     * Every non-null number is written, then every non-null string, all sharing one timestamp. The
     * snapshot is saved afterwards, so the state file matches what was just emitted.
     */
    private static synchronized void flushValues(Context context) throws IOException {
        boolean toggled = FieldStatsState.toggled;
        if(logStream != null) {
            long now = System.currentTimeMillis();
            ByteBuffer numberBuffer = FieldStatsEncoder.allocateSmallBuffer();
            for(Map.Entry entry : (Set<Map.Entry>) numberValues.entrySet()) {
                if(entry.getValue() != null) {
                    // clear resets the position for each entry so one buffer can be reused across
                    // the loop.
                    numberBuffer.clear();
                    FieldStatsEncoder.writeDoubleRecord(((FieldStat)entry.getKey()).getType(), ((FieldStat)entry.getKey()).getCode(), now,
                            (Double)entry.getValue(), numberBuffer);
                    numberBuffer.flip();
                    logStream.write(numberBuffer.array(), numberBuffer.arrayOffset(), numberBuffer.remaining());
                }

                if(toggled) {
                    break;
                }
            }

            ByteBuffer stringBuffer = FieldStatsEncoder.allocateLargeBuffer();
            for(Map.Entry entry : (Set<Map.Entry>) stringValues.entrySet()) {
                if(entry.getValue() != null) {
                    stringBuffer.clear();
                    FieldStatsEncoder.writeStringRecord(((FieldStat)entry.getKey()).getType(), ((FieldStat)entry.getKey()).getCode(), now,
                            (String)entry.getValue(), stringBuffer);
                    stringBuffer.flip();
                    logStream.write(stringBuffer.array(), stringBuffer.arrayOffset(), stringBuffer.remaining());
                }

                if(toggled) {
                    break;
                }
            }

            saveState(context);
        }
    }

    private static synchronized void deleteLog(Context context) {
        File file = new File(context.getFilesDir(), GB.ChangeFile(stringTable[19]));
        file.delete();
    }

    /**
     * Package-level entry so other classes can force the snapshot to disk.
     */
    static void persist(Context context) {
        saveState(context);
    }

    public static synchronized boolean isUploadDue(Context context) {
        boolean due;
        init(context);
        if(lastSyncTime == 0L) {
            readTimestamp(context);
        }

        // 86400000 ms is 24 hours. For example, lastSyncTime -1 from a missing file gives
        // 86399999, which is below any current time, so rotation is attempted at once.
        if(lastSyncTime + 86400000L < System.currentTimeMillis() && tryRotate(context)) {
            due = true;
        } else {
            due = false;
        }

        return due;
    }

    /**
     * The output is presized to the file length, and the file is read in 8 KiB chunks. A missing
     * file yields an empty array after a warning.
     */
    public static synchronized byte[] readLog(Context context) {
        boolean toggled = FieldStatsState.toggled;

        init(context);
        File file = new File(context.getFilesDir(), GB.ChangeFile(stringTable[40]));
        ByteArrayOutputStream output = new ByteArrayOutputStream((int)file.length());

        try {
            FileInputStream input = new FileInputStream(file);
            byte[] chunk = new byte[8192];

            int read;
            while (true) {
                read = input.read(chunk);
                if(read < 0) {
                    break;
                }

                output.write(chunk, 0, read);
                if (toggled) {
                    break;
                }
            }

            input.close();
        } catch (FileNotFoundException e) {
            Log.logWarningException(e);
        } catch (IOException e) {
            Log.errorException(e);
        }

        return output.toByteArray();
    }

    /**
     * Writes numbers first, then strings. loadState and verifyAndReport read them back in that
     * same order, so all three must change together.
     */
    private static synchronized void writeState(Context context) throws IOException {
        File file = new File(context.getFilesDir(), GB.ChangeFile(stringTable[36]));
        ObjectOutputStream stream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));

        stream.writeObject(numberValues);
        stream.writeObject(stringValues);
        stream.close();
    }

    /**
     * Maps are cleared first, so after a failed read they stay empty. A deserialization error
     * deletes the state file, while a failure to open the stream propagates to init.
     */
    private static synchronized void loadState(Context context) throws IOException {
        numberValues.clear();
        stringValues.clear();
        File file = new File(context.getFilesDir(), GB.ChangeFile(stringTable[47]));

        if(file.exists() && file.canRead()) {
            ObjectInputStream stream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));

            try {
                EnumMap numbers = (EnumMap)stream.readObject();
                EnumMap strings = (EnumMap)stream.readObject();
                numberValues.putAll(numbers);
                stringValues.putAll(strings);
            } catch (Exception e) {
                Log.logWarningException(e);
                file.delete();
            }

            stream.close();
            return;
        }

        // An existing but unreadable file is left in place, and only a warning is logged.
        if(file.exists()) {
            Log.w(file + stringTable[48]);
        }
    }

    // Reads back the saved state and reports when it differs from memory.
    private static synchronized void verifyAndReport(Context context) throws IOException {
        // Reached only from saveState when App.mode is 1, right after writeState, so any
        // difference means the written snapshot did not round-trip.
        File file = new File(context.getFilesDir(), GB.ChangeFile(stringTable[5]));
        ObjectInputStream stream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));

        EnumMap numbers;
        EnumMap strings;
        try {
            numbers = (EnumMap)stream.readObject();
            strings = (EnumMap)stream.readObject();
        } catch (ClassNotFoundException e) {
            // The IOException constructor that takes a cause exists from API level 9. Below that,
            // the cause is folded into the message text.
            if (Build.VERSION.SDK_INT >= 9) {
                throw new IOException(e);
            }

            throw new IOException(stringTable[9] + e);
        }

        // EnumMap.equals compares the entries, so a null read from the file always falls through
        // to the report.
        if(numbers != null && strings != null && numbers.equals(numberValues) && strings.equals(stringValues)) {
            return;
        }

        StringBuilder builder = (new StringBuilder()).append(stringTable[13]).append(numberValues.size()).append(stringTable[6]).append(stringValues.size()).append(stringTable[1]);
        int size;
        // A null map read back is reported with size 0, so the size log is still produced.
        if(numbers != null) {
            size = numbers.size();
        } else {
            size = 0;
        }

        builder = builder.append(size).append(stringTable[3]);
        if(strings != null) {
            size = strings.size();
        } else {
            size = 0;
        }

        Log.e(builder.append(size).toString());
        Log.e(stringTable[2] + numberValues);
        Log.e(stringTable[10] + stringValues);
        Log.e(stringTable[0] + numbers);
        Log.e(stringTable[4] + strings);
        // nextInt(100) returns 0 to 99, so the broadcast is sent on about one mismatch in a
        // hundred.
        if(random.nextInt(100) == 0) {
            Intent intent = (new Intent(stringTable[12])).setPackage(stringTable[8]);
            intent.putExtra(stringTable[7], stringTable[11]);
            context.sendBroadcast(intent);
        }
    }

    /**
     * The steps run in order: close the stream, clear the rotation target, rename the current file
     * onto it, call deleteLog, stamp the sync time, and open a new log.
     */
    private static synchronized void rotateFiles(Context context) throws IOException {
        closeLog();
        File current = new File(context.getFilesDir(), GB.ChangeFile(stringTable[26]));
        File rotated = new File(context.getFilesDir(), GB.ChangeFile(stringTable[30]));
        if(rotated.exists() && !rotated.delete()) {
            Log.w(stringTable[29] + rotated + "");
        }

        // If the rename fails, the exception is thrown before the timestamp and the new log are
        // written. logStream stays null, and the next writeRecord resumes or creates a file.
        if(current.exists() && !current.renameTo(rotated)) {
            throw new IOException(stringTable[28] + current + stringTable[27] + rotated + "");
        } else {
            deleteLog(context);
            long now = System.currentTimeMillis();
            writeTimestamp(context, now);
            openNewLog(context);
        }
    }

    /**
     * The file is removed without closing logStream. Callers that follow with rotateFiles close
     * the stream there.
     */
    public static synchronized boolean deleteLogFile(Context context) {
        init(context);
        File file = new File(context.getFilesDir(), GB.ChangeFile(stringTable[18]));
        return file.delete();
    }

    private static synchronized void readTimestamp(Context context) {
        // A missing file is expected on first run and is recorded as -1 without a warning. Other
        // read errors are logged and give -1 as well.
        File file = new File(context.getFilesDir(), GB.ChangeFile(stringTable[33]));
        DataInputStream stream = null;

        try {
            stream = new DataInputStream(new FileInputStream(file));
            lastSyncTime = stream.readLong();
        } catch (FileNotFoundException e) {
            lastSyncTime = -1L;
        } catch (IOException e) {
            Log.warnWithException(stringTable[34], e);
            lastSyncTime = -1L;
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns false without rotating while data exists and the file is under 512 KiB. Otherwise it
     * rotates and re-seeds the new log, and returns true only if both steps succeed.
     */
    public static synchronized boolean tryRotate(Context context) {
        boolean rotated = false;
        init(context);
        if(hasData(context) && !isFileFull(context)) {
            Log.w(stringTable[15]);
            return rotated;
        }

        // Reached with data present only when the file is full. The pending data is deleted before
        // rotation rather than carried over.
        if(hasData(context)) {
            Log.w(stringTable[16]);
            deleteLogFile(context);
        }

        try {
            rotateFiles(context);
            flushValues(context);
            rotated = true;
        } catch (IOException e) {
            Log.errorWithException(stringTable[14], e);
        }

        return rotated;
    }

    /**
     * A missing file has length 0, so it counts as holding no data.
     */
    public static synchronized boolean hasData(Context context) {
        init(context);
        File file = new File(context.getFilesDir(), GB.ChangeFile(stringTable[17]));
        return file.length() > 0L;
    }

    /**
     * Every save writes the snapshot. In App.mode 1 it also logs the map sizes and reads the file
     * back to verify it. Any IOException on either path ends with deleteLog.
     */
    private static synchronized void saveState(Context context) {
        try {
            writeState(context);
            if(App.mode == 1) {
                Log.i(stringTable[45] + numberValues.size() + stringTable[46] + stringValues.size());
                verifyAndReport(context);
            }
        } catch (IOException e) {
            Log.errorWithException(stringTable[44], e);
            deleteLog(context);
        }
    }
}
