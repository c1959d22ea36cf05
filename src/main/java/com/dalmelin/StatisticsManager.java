/*
 * Keeps usage counters in one static Statistics.Data object and stores them in a file. init picks
 * the file, loads it or makes a new record, and subscribes to events. The record methods then add
 * to message, call and byte counters, and each one calls scheduleSave. scheduleSave groups writes
 * through a main-looper handler. data is set by init, load or reset, and the record methods use it
 * directly, so one of these must run first.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.AtomicFileOutputStream;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StatisticsManager
{
    /**
     * save writes this file and load reads it. init sets it, so both need init to run first.
     */
    private static File statsFile;
    private static final String[] strings;
    /**
     * load, init and reset replace the whole object, while the record methods change its fields in
     * place.
     */
    public static Statistics.Data data;
    /**
     * scheduleSave posts message 0 to this main-looper handler, and CallbackMessageHandler handles
     * it.
     */
    private static final Handler handler;
    /**
     * When this is true, each byte count is also added to the roaming total for its direction, on
     * top of its per-type counter.
     */
    private static boolean roaming;
    
    static {
        // XOR-decodes the obfuscated strings
        final String[] encoded = { "", "", "", "", "", "" };
        final String[] strings2 = new String[6];
        for (int j = 0; j < encoded.length; ++j) {
            final char[] charArray = encoded[j].toCharArray();
            final int length = charArray.length;
            for (int i = 0; length > i; ++i) {
                final char c = charArray[i];
                int n2;
                switch (i % 5) {
                    case 0: {
                        n2 = 66;
                        break;
                    }
                    case 1: {
                        n2 = 79;
                        break;
                    }
                    case 2: {
                        n2 = 68;
                        break;
                    }
                    case 3: {
                        n2 = 122;
                        break;
                    }
                    default: {
                        n2 = 68;
                        break;
                    }
                }
                charArray[i] = (char)(n2 ^ c);
            }
            strings2[j] = GB.StartApp(new String(charArray).intern());
        }
        strings = strings2;
        handler = new Handler(Looper.getMainLooper(), new CallbackMessageHandler());
    }
    
    /**
     * Removing message 0 first means a burst of calls leaves only one pending message, due a
     * second after the last call. Example: calls at 0, 400 and 900 ms leave one message due at
     * 1900 ms.
     */
    public static void scheduleSave() {
        StatisticsManager.handler.removeMessages(0);
        StatisticsManager.handler.sendEmptyMessageDelayed(0, 1000L);
    }
    
    /**
     * Type 0 counts as a text message, and any other type counts as media.
     */
    public static void recordSentMessage(final byte b) {
        if (b == 0) {
            ++StatisticsManager.data.tx_text_msgs;
            if (DialogToastActivity.debugMode) {
                ++StatisticsManager.data.tx_media_msgs;
            }
        }
        else {
            ++StatisticsManager.data.tx_media_msgs;
        }
        scheduleSave();
    }
    
    /**
     * n2 picks the counter: 0 media, 1 message service, 2 VoIP, 3 Google Drive. Any other value
     * changes no per-type counter but still schedules a save.
     */
    public static void recordSentBytes(final long n, @ConfigAnnotation final int n2) {
        final boolean debugMode = DialogToastActivity.debugMode;
        if (StatisticsManager.roaming) {
            final Statistics.Data data = StatisticsManager.data;
            data.tx_roaming_bytes += n;
        }
        voip: {
            switch (n2) {
                case 0: {
                    final Statistics.Data data3 = StatisticsManager.data;
                    data3.tx_media_bytes += n;
                    if (debugMode) {
                        break;
                    }
                    scheduleSave();
                    return;
                }
                case 1: {
                    break;
                }
                case 2: {
                    break voip;
                }
                case 3: {
                    final Statistics.Data data4 = StatisticsManager.data;
                    data4.tx_google_drive_bytes += n;
                    scheduleSave();
                    return;
                }
                default: {
                    scheduleSave();
                    return;
                }
            }
            final Statistics.Data data2 = StatisticsManager.data;
            data2.tx_message_service_bytes += n;
            if (!debugMode) {
                scheduleSave();
                return;
            }
        }
        final Statistics.Data data5 = StatisticsManager.data;
        data5.tx_voip_bytes += n;
        if (!debugMode) {
            scheduleSave();
            return;
        }
        final Statistics.Data data6 = StatisticsManager.data;
        data6.tx_google_drive_bytes += n;
        scheduleSave();
    }
    
    /**
     * Only media type 8 counts as a call. Outgoing calls, where key.fromMe is true, go to tx and
     * incoming ones go to rx. A save is scheduled for every type.
     */
    public static void recordCall(final MediaAttachment a) {
        if (a.mediaType == 8) {
            if (a.key.fromMe) {
                ++StatisticsManager.data.tx_voip_calls;
                if (DialogToastActivity.debugMode) {
                    ++StatisticsManager.data.rx_voip_calls;
                }
            }
            else {
                ++StatisticsManager.data.rx_voip_calls;
            }
        }
        scheduleSave();
    }
    
    /**
     * The file name is a stored string passed through GB.ChangeFile, inside the given directory.
     * If there is no file, the record is a new Data(false). A file that fails to read is replaced
     * inside load.
     */
    public static void init(final File file) {
        StatisticsManager.statsFile = new File(file, GB.ChangeFile(StatisticsManager.strings[4]));
        if (!load()) {
            StatisticsManager.data = new Statistics.Data(false);
        }
        subscribe();
        Log.i(StatisticsManager.strings[5] + StatisticsManager.data.toString());
    }
    
    static boolean setRoaming(final boolean b) {
        return StatisticsManager.roaming = b;
    }
    
    private static void subscribe() {
        new AsyncEventSubscriber();
    }
    
    /**
     * Routes received bytes the same way recordSentBytes routes sent ones, with roaming counted
     * before the switch.
     */
    public static void recordReceivedBytes(final long n, @ConfigAnnotation final int n2) {
        final boolean debugMode = DialogToastActivity.debugMode;
        if (StatisticsManager.roaming) {
            final Statistics.Data data = StatisticsManager.data;
            data.rx_roaming_bytes += n;
        }
        voip: {
            switch (n2) {
                case 0: {
                    final Statistics.Data data3 = StatisticsManager.data;
                    data3.rx_media_bytes += n;
                    if (debugMode) {
                        break;
                    }
                    scheduleSave();
                    return;
                }
                case 1: {
                    break;
                }
                case 2: {
                    break voip;
                }
                case 3: {
                    final Statistics.Data data4 = StatisticsManager.data;
                    data4.rx_google_drive_bytes += n;
                    scheduleSave();
                    return;
                }
                default: {
                    scheduleSave();
                    return;
                }
            }
            final Statistics.Data data2 = StatisticsManager.data;
            data2.rx_message_service_bytes += n;
            if (!debugMode) {
                scheduleSave();
                return;
            }
        }
        final Statistics.Data data5 = StatisticsManager.data;
        data5.rx_voip_bytes += n;
        if (!debugMode) {
            scheduleSave();
            return;
        }
        final Statistics.Data data6 = StatisticsManager.data;
        data6.rx_google_drive_bytes += n;
        scheduleSave();
    }
    
    public static void recordReceivedMessage(final MediaAttachment a) {
        final long n = System.currentTimeMillis() - a.timestamp;
        // Messages that are more than 1000 ms old when counted are treated as delivered offline.
        if (n > 1000L) {
            // This keeps a running mean of the offline delay. Java evaluates the left side before
            // ++, so the old count is used. Example: a mean of 2000 over 3 messages and a new
            // delay of 6000 give (6000 + 6000) / 4 = 3000.
            StatisticsManager.data.rx_offline_delay = (n + StatisticsManager.data.rx_offline_delay * StatisticsManager.data.rx_offline_msgs) / ++StatisticsManager.data.rx_offline_msgs;
        }
        if (a.mediaType == 0) {
            ++StatisticsManager.data.rx_text_msgs;
            if (DialogToastActivity.debugMode) {
                ++StatisticsManager.data.rx_media_msgs;
            }
        }
        else {
            ++StatisticsManager.data.rx_media_msgs;
        }
        scheduleSave();
    }
    
    public static void save() throws IOException {
        ObjectOutputStream objectOutputStream = null;
        try {
            // The stream is closed in finally even if writeObject throws, and an IOException
            // reaches the caller.
            objectOutputStream = new ObjectOutputStream(new AtomicFileOutputStream(App.imageLoader, StatisticsManager.statsFile));
            objectOutputStream.writeObject(StatisticsManager.data);
        }
        finally {
            if (objectOutputStream != null) {
                objectOutputStream.close();
            }
        }
    }
    
    public static boolean load() {
        // A missing file returns false so that init makes a new record. Every other path returns
        // true, including a read that failed and was replaced.
        if (!StatisticsManager.statsFile.exists()) {
            return false;
        }
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(new FileInputStream(StatisticsManager.statsFile));
            StatisticsManager.data = (Statistics.Data)objectInputStream.readObject();
        }
        catch (ClassNotFoundException ex) {
            Log.w(StatisticsManager.strings[0] + ex);
            StatisticsManager.data = new Statistics.Data(true);
        }
        catch (InvalidClassException ex2) {
            Log.w(StatisticsManager.strings[1] + ex2);
            StatisticsManager.data = new Statistics.Data(true);
        }
        catch (IOException ex3) {
            Log.w(StatisticsManager.strings[2] + ex3);
            StatisticsManager.data = new Statistics.Data(true);
        }
        finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                }
                catch (IOException ex4) {}
            }
        }
        return true;
    }
    
    public static void reset() {
        // The new record is written at once instead of through scheduleSave. If the write fails it
        // is logged, and the new record stays in memory.
        StatisticsManager.data = new Statistics.Data(true);
        try {
            save();
        }
        catch (IOException ex) {
            Log.errorWithException(StatisticsManager.strings[3], ex);
        }
    }
}
