package com.lanvedor.util;

import android.content.Context;

import com.gb.atnfas.GB;
import com.dalmelin.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class Log {

    // Archive limit passed to FileArchiver.trimArchives
    private static final int MAX_LOG_FILES = 3;
    
    private static AtomicReference<Context> appContext = new AtomicReference<Context>();
    private static boolean initialized = false;
    private static AtomicReference<String> threadTag = new LastEventCode("");

    // Channel of the open log file
    private static FileChannel logChannel = null;

    // Locks for writing, rotating and cleaning up the log files
    private static final Object writeLock = new Object();
    private static final Object rotateLock = new Object();
    private static final Object cleanLock = new Object();

    // Current log file and its rotation target
    private static File logFile = null;
    private static File rotatedFile = null;

    // Cached timezone offset string, set in openLogFile()
    private static String zoneOffset = null;
    public static int forceConsole = 0;

    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[65], Locale.US);
    
    // Log levels in increasing severity order
    private static final int LEVEL_VERBOSE = 5;
    private static final int LEVEL_DEBUG = 4;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_WARNING = 2;
    private static final int LEVEL_ERROR = 1;
    
    // Default to verbose logging
    private static int logLevel = LEVEL_VERBOSE;
    
    // Cached constants
    private static final int newlineLength = "".length();
    private static final int timestampLength = dateFormat.toPattern().length();

    // Decodes an entry of the string table
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }
    
    /**
     * Builds a one-line description of a protocol message.
     *
     * @param message
     * @return String describing the message.
     */
    public static String describeMessage(com.dalmelin.protocol.MediaAttachment message) {
        StringBuilder builder = new StringBuilder();
        builder.append(strings[32])
            .append(message.length)
            .append(strings[30])
            .append(message.type);
        if (message.key.chatId.contains("")){
            builder.append(strings[31])
                .append(message.participant);
        }
        builder.append(strings[29])
            .append(message.timestamp)
            .append(" ")
            .append(message.key.toString());
        return builder.toString();
    }

    private static String formatEntry(String tag, String message) {
        return appendToFile(
            addHeader(
                tag,
                new StringBuilder(message)
            )
        ).toString();
    }

    private static String formatMultilineEntry(String tag, String header, String body) {
        return appendToFile(
            addHeader(tag,
                new StringBuilder(header.length() + newlineLength + body.length())
                    .append(header)
                    .append("\n")
                    .append(body)
            )
        ).toString();
    }

    private static StringBuilder addHeader(String tag, StringBuilder entry) {
        long id = Thread.currentThread().getId();
        String threadName = Thread.currentThread().getName();

        // "tag" + thread tag + " "
        String prefix = (tag + threadTag.get() + " ");

        // Adds line numbers
        if (logLevel >= LEVEL_VERBOSE) {
            // "(source.file):(line number) "
            String name = "";
            String line = "";
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            for (int depth = 5; depth < elements.length; depth++) {
                StackTraceElement element = elements[depth];
                if (!element.isNativeMethod()) {
                    name = element.getFileName();
                    line = String.valueOf(element.getLineNumber());
                    break;
                } else if (depth == 5){
                    name = element.getFileName();
                    line = strings[63];
                }
            }
            return new StringBuilder(prefix.length() + 1 + 20 + 1 + threadName.length() + 1 + name.length() + 1 + line.length() + 1 + entry.length())
                .append(prefix)
                .append('[').append(id).append(':').append(threadName).append(']')
                .append(name)
                .append(':')
                .append(line)
                .append(' ')
                .append(entry);
        }
        return new StringBuilder(prefix.length() + 20 + threadName.length() + entry.length() + 4)
            .append(prefix)
            .append('[').append(id).append(':').append(threadName).append(strings[64])
            .append(entry);
    }

    private static StringBuilder appendToFile(StringBuilder entry) {
        if (openLogFile()) {
            StringBuilder entryBuilder = new StringBuilder(timestampLength + entry.length() + newlineLength);

            // Build log entry into entryBuilder
            try {
                Calendar calendar = Calendar.getInstance();
                entryBuilder.append(calendar.get(Calendar.YEAR)).append('-');

                // Add leading zero for months < 10 so dates can be sorted numerically
                if (calendar.get(Calendar.MONTH) < Calendar.OCTOBER) entryBuilder.append('0');
                entryBuilder.append(calendar.get(Calendar.MONTH) + 1).append('-');   // January is 0

                // Add leading zero for days less than 10 so days can be sorted numerically
                if (calendar.get(Calendar.DATE) < 10) entryBuilder.append('0');
                entryBuilder.append(calendar.get(Calendar.DATE)).append(' ');

                if (calendar.get(Calendar.HOUR_OF_DAY) < 10) entryBuilder.append('0');
                entryBuilder.append(calendar.get(Calendar.HOUR_OF_DAY)).append(':');

                if (calendar.get(Calendar.MINUTE) < 10) entryBuilder.append('0');
                entryBuilder.append(calendar.get(Calendar.MINUTE)).append(':');

                if (calendar.get(Calendar.SECOND) < 10) entryBuilder.append('0');
                entryBuilder.append(calendar.get(Calendar.SECOND)).append('.');

                if (calendar.get(Calendar.MILLISECOND) < 10) entryBuilder.append(strings[51]);
                else if (calendar.get(Calendar.MILLISECOND) < 100) entryBuilder.append('0');
                entryBuilder.append(calendar.get(Calendar.MILLISECOND)).append(' ');
                entryBuilder.append(entry).append("\n");

                // Append under both the in-process lock and a file lock
                ByteBuffer buf = ByteBuffer.wrap(entryBuilder.toString().getBytes());
                synchronized (Log.writeLock) {
                    FileLock lock = null;
                    try {
                        lock = logChannel.lock();
                        logChannel.position(logChannel.size());
                        logChannel.write(buf);
                    } finally {
                        if (lock != null) lock.release();
                    }
                }
            } catch (IOException e) {
                // Fallback: report the failure to logcat
                android.util.Log.e(strings[50], strings[52] + entry, e);
            }            
        }
        return entry;
    }
        
    public static ArrayList getLogFiles(int max) {
        return FileArchiver.listArchives(logFile, max);
    }
    
    public static void logAtLevel(int level, String message) {
        if (level <= logLevel) {
            String entry = formatEntry(tagForLevel(level), message);
            if (logLevel == LEVEL_VERBOSE) writeChunked(level, entry);
        }
    }

    public static void setAppContext(Context context) {
        // Must only be invoked once per process.
        if (!appContext.compareAndSet(null, context)) throw new IllegalStateException(strings[18]);
    }

    /**
     * Writes a message to the local log file only.
     *
     * @param message
     */
    public static void logTagged(String message) {
        formatEntry(strings[4], message);
    }

    /**
     * Logs a message followed by the stack trace at info level.
     *
     * @param message
     * @param t
     */
    public static void logInfoException(String message, Throwable t) {
        if (logLevel == LEVEL_VERBOSE) {
            writeChunked(LEVEL_INFO, formatMultilineEntry(strings[6], message, stackTraceOf(t)));
            if (forceConsole == 0) return;
        }
        if (logLevel >= LEVEL_INFO) formatMultilineEntry(strings[5], message, stackTraceOf(t));
    }

    /**
     * Logs a stack trace at warning level.
     *
     * @param t
     */
    public static void logWarningException(Throwable t) {
        if (logLevel == LEVEL_VERBOSE) {
            writeChunked(LEVEL_WARNING, formatEntry(strings[26], stackTraceOf(t)));
            if (forceConsole == 0) return;
        }
        if (logLevel >= LEVEL_WARNING) formatEntry(strings[25], stackTraceOf(t));
    }
    
    /*
     * Closes the current log file, moves it to the rotation target and
     * reopens a new log file.
     **/
    public static boolean rotate() {
        boolean success = false;
        if (openLogFile()) {
            synchronized (Log.rotateLock) {
                synchronized (Log.writeLock) {
                    // Close the channel before rotating the physical file
                    try { logChannel.close(); }
                    catch (IOException ignored) { return false; }
                    
                    success = FileArchiver.moveFile(logFile, rotatedFile);
                    
                    // Reset and open the new log file in append mode
                    initialized = false; 
                    openLogFile();
                }
            }
        }    
        return success;
    }
    
    /**
     * Returns the tag corresponding to the log level
     *
     * @param level a log level from 0 to 5
     * @return tag for the level
     * @throws IllegalArgumentException if the level is not one of the predefined levels
     */
    private static String tagForLevel(int level) {
        String tag = "";
        switch (level) {
            case 0:
                tag = strings[11];
                break;
            case Log.LEVEL_ERROR:
                tag = strings[14];
                break;
            case Log.LEVEL_WARNING:
                tag = strings[12];
                break;
            case Log.LEVEL_INFO:
                tag = strings[17];
                break;
            case Log.LEVEL_DEBUG:
                tag = strings[13];
                break;
            case Log.LEVEL_VERBOSE:
                tag = strings[15];
                break;
            default:
                throw new IllegalArgumentException(strings[16] + level);
        }
        return tag;
    }

    /**
     * Formats a log message with the given tag
     *
     * @param tag tag of the message
     * @param message
     */
    static String formatWithTag(String tag, String message) {
        return formatEntry(tag, message);
    }

    private static void printToLogcat(int level, String chunk) {
        if (level == LEVEL_VERBOSE || level == 0) {
            android.util.Log.v(strings[21], chunk);
        } else if (level == LEVEL_DEBUG) {
            android.util.Log.d(strings[23], chunk);
        } else if (level == LEVEL_INFO) {
            android.util.Log.i(strings[22], chunk);
        } else if (level == LEVEL_WARNING) {
            android.util.Log.w(strings[19], chunk);
        } else if (level == LEVEL_ERROR) {
            android.util.Log.e(strings[20], chunk);
            if (App.logLevel == 3) App.postIfReady(strings[24] + (chunk.length() > 50 ? (chunk.substring(0, 47) + "") : chunk));
        }
    }

    /**
     * Logs a warning message.
     *
     * @param message
     */
    public static void w(String message) {
        
        if (logLevel == LEVEL_VERBOSE) {
            writeChunked(LEVEL_WARNING, formatEntry(strings[3], message));
            return;
        }
        if (logLevel >= LEVEL_WARNING) formatEntry(strings[2], message);
    }

    /**
     * Logs a message followed by the stack trace at warning level.
     *
     * @param message
     * @param e
     */
    public static void warnWithException(String message, Throwable e) {
        if (logLevel == LEVEL_VERBOSE) {
            writeChunked(LEVEL_WARNING, formatMultilineEntry(strings[54], message, stackTraceOf(e)));
            if (forceConsole == 0) return;
        }
        if (logLevel >= LEVEL_WARNING) formatMultilineEntry(strings[55], message, stackTraceOf(e));
    }

    /**
     * Logs a stack trace at info level.
     *
     * @param t the Throwable to log
     */
    public static void infoException(Throwable t) {
        if (logLevel == LEVEL_VERBOSE) {
            writeChunked(LEVEL_INFO, formatEntry(strings[34], stackTraceOf(t)));
            if (forceConsole == 0) return;
        }
        if (logLevel >= LEVEL_INFO) formatEntry(strings[33], stackTraceOf(t));
    }

    /**
     * Logs a message followed by the stack trace at error level.
     *
     * @param message
     * @param e
     */
    public static void errorWithException(String message, Throwable e) {
        if (logLevel == LEVEL_VERBOSE) {
            writeChunked(LEVEL_ERROR, formatMultilineEntry(strings[36], message, stackTraceOf(e)));
            return;
        }
        if (logLevel >= LEVEL_ERROR) formatMultilineEntry(strings[35], message, stackTraceOf(e));
    }
    
    public static void errorException(Throwable e) {
        if (logLevel == LEVEL_VERBOSE) {
            writeChunked(LEVEL_ERROR, formatEntry(strings[28], stackTraceOf(e)));
            return;
        }
        if (logLevel >= LEVEL_ERROR) formatEntry(strings[27], stackTraceOf(e));
    }

    /**
     * Writes an assertion failure entry to the log file when the condition is false.
     *
     * @param condition The condition to validate
     */
    public static void logAssertFailure(boolean condition) {
        if (!condition) {
            formatEntry(Log.strings[38], Log.strings[37]);
        }
    }

    public static String getLogHeader() {
        return strings[39] + getSessionTag();
    }

    private static String stackTraceOf(Throwable e) {
        if (e == null) return "";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        if (strings[53] != null) pw.println(getLogHeader());
        e.printStackTrace(pw);
        pw.println(getFooter());
        return sw.toString();
    }

    /*
     * Lazily opens the log file and mirrors System.err into it.
     **/
    private static boolean openLogFile() {
        
        if (initialized && logChannel != null && logChannel.isOpen()) return true;

        
        synchronized (Log.writeLock) {
            // Double-check under the lock.
            if (initialized && logChannel != null && logChannel.isOpen()) return true;

            Context context = appContext.get();

            if (context == null) return false;

            File logDir = new File(context.getFilesDir(), GB.ChangeFile(strings[47]));
            if (!logDir.exists()) {
                logDir.mkdirs();
                if (!logDir.exists()) return false;  // directory could not be created
            }
            
            logFile = new File(logDir, GB.ChangeFile(strings[48]));
            rotatedFile = new File(logDir, GB.ChangeFile(strings[45]));

            
            try {
                // Open the log file channel in append mode
                logChannel = new FileOutputStream(logFile, true).getChannel();
            } catch (FileNotFoundException e) {
                return false;
            }
            // Duplicate System.err into the log file
            System.setErr(
                new PrintStream(
                    new TeeOutputStream(System.err, Channels.newOutputStream(logChannel)),
                    true
                )
            );
            initialized = true;

            // Log the current log level and timezone offset
            {
                Calendar cal = Calendar.getInstance();
                // Combine raw and DST offsets
                int offsetMs = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
                int offsetMinutes = offsetMs / (60 * 1000);
                int hours = offsetMinutes / 60;
                zoneOffset = String.format(Locale.US, strings[41],
                    hours < 0 ? '-' : '+', Math.abs(hours), Math.abs(offsetMinutes % 60));
            }
            formatEntry(strings[46], strings[43] + logLevel + strings[44] + zoneOffset + strings[42]);
        }
        return true;
    }

    /**
     * Trims archived log files to MAX_LOG_FILES.
     */
    public static void purgeOldLogs() {
        FileArchiver.trimArchives(logFile, MAX_LOG_FILES);
    }


    /**
     * Sets the local log level.
     *
     * @param level new log level
     */
    public static void setLogLevel(int level) {
        logLevel = level;
        formatEntry(
            strings[61],
            strings[60] + logLevel + strings[58] + zoneOffset + strings[59]
        );
    }
    
    // Split a long message into chunks for logcat
    private static void writeChunked(int level, String message) {
        while (message.length() > 4000) {
            String piece = message.substring(0, 3997);
            message = (strings[0] + message.substring(3997));
            printToLogcat(level, piece + strings[1]);
        }
        printToLogcat(level, message);
    }
    
    // Lists the numbered copies of the log file
    private static ArrayList listLogFiles() {
        return FileRotationUtils.listNumberedCopies(logFile, rotatedFile);
    }

    public static void v(String message) {
        if (logLevel >= LEVEL_VERBOSE) writeChunked(LEVEL_VERBOSE, formatEntry(strings[40], message));
    }

    public static void d(String message) {
        if (logLevel == LEVEL_VERBOSE) {
            writeChunked(LEVEL_DEBUG, formatEntry(strings[8], message));
            if (forceConsole == 0) return;
        }
        if (logLevel >= LEVEL_DEBUG) formatEntry(strings[7], message);
    }

    public static void i(String message) {
        if (logLevel == LEVEL_VERBOSE) {
            writeChunked(LEVEL_INFO, formatEntry(strings[56], message));
            return;
        }
        if (logLevel >= LEVEL_INFO) formatEntry(strings[57], message);
    }

    /**
     * Logs an error message.
     *
     * @param message
     */
    public static void e(String message) {
        if (logLevel == LEVEL_VERBOSE) {
            writeChunked(LEVEL_ERROR, formatEntry(strings[9], message));
            return;
        }
        if (logLevel >= LEVEL_ERROR) formatEntry(strings[10], message);
    }
    
    /*
     * Archives each numbered copy of the log file, deletes the copy and
     * returns the last archive created.
     */
    public static File removeAndGetLogFile(){
        int force = Log.forceConsole;
        File lastLogCopy = null;
        if (openLogFile()){
            synchronized (cleanLock) {
                synchronized (rotateLock) {
                    try {
                        Iterator it = listLogFiles().iterator();
                        while (it.hasNext()){
                            File set = (File)it.next();
                            lastLogCopy = FileArchiver.rotateFile(logFile, set);
                            set.delete();
                            if (force != 0) break;
                        }
                    } catch(IOException | SecurityException err) {
                        errorException(err);
                    }    
                }
            }
        }
        return lastLogCopy;
    }

    public static String getSessionTag() {
        return strings[49];
    }

    public static String getFooter() {
        return strings[62];
    }
    
    public static File getLogDirectory(){
        return FileArchiver.findArchive(logFile);
    }
    
    // Returns the current local log level
    static int getLogLevel() {
        return logLevel;
    }
    
    // Writes an already formatted entry to logcat in chunks
    static void writeLog(int level, String message) {
        writeChunked(level, message);
    }

    // The other names the callers use for the calls above.
    public static int mode;
    public static int counter;

    public static void logInfo(String message) { i(message); }

    public static void logWarning(String message) { w(message); }

    public static void logError(String message) { e(message); }

    public static void logError(String message, Throwable t) { errorWithException(message, t); }

    public static void logFailure(String message, Throwable t) { errorWithException(message, t); }

    public static void logException(String message, Throwable t) { errorWithException(message, t); }

    public static void logException(Throwable t) { errorException(t); }

    public static void error(String message, Throwable t) { errorWithException(message, t); }

    public static void exception(Throwable t) { errorException(t); }

    public static void warn(String message, Throwable t) { warnWithException(message, t); }

    public static void assertTrue(boolean condition) { logAssertFailure(condition); }

    public static void logResult(boolean condition) { logAssertFailure(condition); }

}
