/*
 * Background IntentService that takes one heap dump from the app's dump storage, runs it through
 * HeapDumpProcessor into a temp file, compresses that and hands it to MemoryDumpUploader. onCreate
 * sets up the DumpStorage and ActivityManager that the other methods use. onHandleIntent requires
 * App.getNetworkClass() to return 1 both before and after processing. Every failure branch deletes
 * the files it holds and reports through DumpStats, while on the upload path DumpUploadListener is
 * given all three files.
 */
package com.dalmelin.memory.dump;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.UserAgent;
import com.lanvedor.util.Log;

import java.io.File;

public class MemoryDumpUploadService extends IntentService {

    private static final String[] strings;
    /**
     * Set in onCreate; its cache directory is the source of the dump list and the base of the temp
     * and dump paths.
     */
    private DumpStorage dumpStore;
    private ActivityManager activityManager;

    static {
        // Decodes the obfuscated message strings.
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        String[] strArray = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 106;
                        break;
                    case 3:
                        key = 44;
                        break;
                    default:
                        key = 69;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            strArray[n] = GB.StartApp(new String(chars).intern());
        }

        strings = strArray;
    }

    public MemoryDumpUploadService() {
        // IntentService takes a name for its worker thread.
        super(strings[6]);
    }

    /**
     * Bundles the compressed file with a fixed app version number, the per-app heap limit in MB
     * from getMemoryClass, a user agent built with the log session tag, three fixed strings and
     * the given dump id.
     */
    private MemoryDumpInfo buildRequest(Context context, File fileName, String dumpId) {
        int appVersion = 451077;
        int heapMemorySizeMB = activityManager.getMemoryClass();
        String builtUserAgent = UserAgent.buildUserAgent(context, Log.getSessionTag());
        String mimeType = strings[1];
        String fieldType = strings[2];
        String dumpType = strings[0];

        return new MemoryDumpInfo(fileName, appVersion, heapMemorySizeMB,
                builtUserAgent, mimeType, fieldType, dumpType, "", dumpId);
    }

    /**
     * Both this path and the temp path are formatted from the same cache directory, so
     * deleteOldDumps and onHandleIntent refer to the same files.
     */
    private String getDumpFileName() {
        return String.format(strings[4], dumpStore.getCacheDirPath());
    }

    /**
     * Repeated calls queue intents, which IntentService handles one at a time on its worker
     * thread.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, MemoryDumpUploadService.class));
    }

    /**
     * Deletes each listed dump and, on each pass, the fixed compressed and temp paths as well if
     * they exist.
     */
    private void deleteOldDumps(File[] dumps) {
        int counter = DumpStats.counter;
        for (File dump : dumps) {
            dump.delete();
            File dumpFile = new File(GB.ChangeFile(getDumpFileName()));
            if (dumpFile.exists()) {
                dumpFile.delete();
            }
            File tmpDumpFile = new File(GB.ChangeFile(getTempFileName()));
            if (tmpDumpFile.exists()) {
                tmpDumpFile.delete();
            }
            if (counter != 0) {
                break;
            }
        }
    }


    private boolean verifyDump(File inputDumpFile, File outputFile) {
        HeapDumpProcessor processor = new HeapDumpProcessor(inputDumpFile, outputFile);
        return processor.process();
    }

    private String getTempFileName() {
        return String.format(strings[3], dumpStore.getCacheDirPath());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        dumpStore = new DumpStorage(applicationContext);
        // The service is cast to ActivityManager, which buildRequest needs for getMemoryClass.
        activityManager = (ActivityManager) applicationContext.getSystemService(strings[5]);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int counter = DumpStats.counter;
        File[] files = dumpStore.listDumpFiles(dumpStore.getCacheDirPath());
        if (files == null || files.length == 0) {
            return;
        }
        // Without network class 1, every listed dump is dropped rather than kept for a later try.
        if (App.getNetworkClass() != 1) {
            deleteOldDumps(files);
            DumpStats.reportNoWifiFailed();
            return;
        }
        // Starting at index 1 keeps files[0] as the single dump to process; each extra file is
        // deleted and counted.
        for (int i = 1; i < files.length; i++) {
            files[i].delete();
            DumpStats.reportMultipleFiles();
            if (counter != 0) {
                break;
            }
        }
        File unverifiedFile = files[0];
        File verifiedTrimmedFile = new File(GB.ChangeFile(getTempFileName()));
        if (!verifyDump(unverifiedFile, verifiedTrimmedFile)) {
            unverifiedFile.delete();
            verifiedTrimmedFile.delete();
            DumpStats.reportPiCleaningFailed();
            return;
        }
        // Network class is checked again after processing, so a change while processing still
        // stops the upload and removes both files.
        if (App.getNetworkClass() != 1) {
            unverifiedFile.delete();
            verifiedTrimmedFile.delete();
            DumpStats.reportNoWifiRetryFailed();
            return;
        }
        File dumpFile = new File(GB.ChangeFile(getDumpFileName()));
        try {
            dumpStore.compressFile(verifiedTrimmedFile, dumpFile);
            MemoryDumpInfo memoryDumpInfo = buildRequest(getApplicationContext(),
                    dumpFile, strings[8]);
            MemoryDumpUploader uploader = new MemoryDumpUploader(memoryDumpInfo);
            // Once the upload is started, the method returns without deleting anything; the three
            // files are passed to the listener.
            uploader.upload(new DumpUploadListener(this, unverifiedFile, dumpFile, verifiedTrimmedFile));
            return;
        } catch (Exception | OutOfMemoryError e) {
            Log.warnWithException(strings[7], e);
            unverifiedFile.delete();
            verifiedTrimmedFile.delete();
            dumpFile.delete();
            DumpStats.reportNetworkUploadFailed();
            return;
        }
    }
}
