/*
 * Backs up and restores the app's message database file. doBackup copies MessageStore.databaseFile
 * as it is, or encrypts it, into files under baseDir after clearing the previous files at those
 * paths. restoreDatabase walks the listed backups and hands each one to restoreFile, which
 * decrypts or copies it into place, validates it, and may rebuild it through executeSql or
 * migrateDatabase. Backups with one of the four crypt suffixes need key material in keyCache,
 * which loadKeys clears and requests and putKey fills, so those keys must be present before such a
 * restore can succeed. All paths and texts come from the strings table and directory fields set
 * once in the static initializer.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveHelper;
import com.dalmelin.gdrive.ProgressCallback;
import com.lanvedor.fieldstats.FieldStat;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.util.AtomicFileOutputStream;
import com.lanvedor.util.CryptMode;
import com.lanvedor.util.ErrorNotifier;
import com.lanvedor.util.FileCipher;
import com.lanvedor.util.FileRotationUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.Stopwatch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds one Context and one key cache per instance, while the directory layout and text table are
 * static and shared. Restore, key loading, SQL execution and the free-space prompt need an
 * instance because they use context, keyCache or progressListener. The static members only compute
 * paths and list files.
 */
public class DatabaseBackup {
    /**
     * Key material for encrypted backups, keyed by CacheKey. loadKeys empties it before requesting
     * keys, putKey adds entries, and restoreFile reads it for files with one of the four crypt
     * suffixes. restoreFile fails that file at once when its entry is absent. The static
     * getKeyCache hands out this same map, so entries added through it are seen here.
     */
    private HashMap<CacheKey, PayloadBlob> keyCache;
    /**
     * Receives progress during restore and may stay null, in which case copyWithProgress skips its
     * updates. It is set through setProgressListener, and restoreDatabase's failure path calls
     * onUpdate on it directly.
     */
    private ProgressListener progressListener;
    private final Context context;
    /**
     * Text table filled once by the static initializer. Every log message, file suffix, pattern,
     * charset name and preference key in this class is read from it by index, so the indexes must
     * stay in step with the order the initializer fills.
     */
    private static final String[] strings;

    /**
     * Root of the backup layout, under App.dataDir. The ten File fields below are built as its
     * children in the static initializer, and doBackup creates it when missing as the parent of
     * mainDir.
     */
    private static final File baseDir;
    private static final File cacheDir;
    private static final File pendingDir;
    private static final File tempDir;
    private static final File gdriveDir;
    private static final File encryptedDir;
    private static final File cryptDir;
    private static final File legacyDir;
    private static final File plainDir;
    private static final File mainDir;
    private static final File restoreDir;

    /**
     * Starts with an empty key cache and no progress listener. The context is kept for the
     * preferences written after a restore and for launching the storage prompt in ensureFreeSpace.
     */
    public DatabaseBackup(Context context) {
        this.context = context;
        keyCache = new HashMap<>();
    }

    /**
     * Gives package code the live cache map of the given instance rather than a copy, so changes
     * made through it affect later restoreFile lookups.
     */
    static HashMap<CacheKey, PayloadBlob> getKeyCache(DatabaseBackup backup) {
        return backup.keyCache;
    }

    /**
     * Narrow listing used by getLatestBackup: the nine-pattern, seven-day branch of listBackups,
     * which skips the date sort that the wider branch applies.
     */
    private ArrayList<File> listAllBackups() {
        return listBackups(false);
    }

    /**
     * Returns mainDir before plainDir. getBackupFile relies on that order, taking the first entry
     * that exists and falling back to mainDir.
     */
    @NonNull
    public static File[] getBackupDirs() {
        return new File[]{mainDir, plainDir};
    }

    /** The local backup files that are there now. */
    public static List<File> getBackupFiles() {
        // Despite the method name, each entry is kept only when it is a regular file, so the list
        // has zero, one or two entries, with mainDir first.
        List<File> files = new ArrayList<File>();
        for (File file : getBackupDirs()) {
            if (file.isFile()) {
                files.add(file);
            }
        }
        return files;
    }

    public static String getDatabaseName() {
        return MessageStore.DATABASE_NAME;
    }

    public static String getBackupDirName() {
        return strings[154];
    }

    /**
     * Counts with the wider listing of listBackups, which is the same set restoreDatabase tries,
     * not the narrow one used by getLatestBackup.
     */
    public int countBackups() {
        return listBackups(true).size();
    }

    /**
     * Opens the file as text with the charset named in the table. Any failure, including an
     * unknown charset, leaves as the original checked exception through sneakyRethrow, even though
     * the method declares none. The caller owns the reader and must close it.
     */
    @NonNull
    private static BufferedReader openReader(@NonNull File file) {
        try {
            return new BufferedReader(new InputStreamReader(new FileInputStream(file), strings[169]));
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * Builds the candidate list from restoreDir. With includeAdditional, three patterns are
     * matched with -1 as the days argument and six with 7, and the union is sorted by
     * FileRotationUtils.sortByDate. Otherwise nine patterns are matched with 7 and the result is
     * not sorted. Entries that are not regular files are removed last.
     */
    private ArrayList<File> listBackups(boolean includeAdditional) {
        ArrayList<File> result;
        if (includeAdditional) {
            ArrayList<File> rotated = FileRotationUtils.listMatchingFilesWithinDays(restoreDir, -1, new String[]{
                    strings[199], strings[201], strings[193]});
            rotated.addAll(FileRotationUtils.listMatchingFilesWithinDays(restoreDir, 7, new String[]{
                    strings[204], strings[196], strings[202], strings[200], strings[194], strings[205]}));
            result = FileRotationUtils.sortByDate(rotated);
        } else {
            result = FileRotationUtils.listMatchingFilesWithinDays(restoreDir, 7, new String[]{
                    strings[197], strings[195], strings[206], strings[191], strings[189], strings[203], strings[198], strings[192], strings[190]});
        }
        // a backup is a file: a folder that a name leads to is none
        for (int i = result.size() - 1; i >= 0; i--) {
            // Walking backwards means remove(i) only shifts entries that were already checked. A
            // forward loop with the same index would skip the element after each removal.
            if (!result.get(i).isFile()) {
                result.remove(i);
            }
        }
        return result;
    }

    /**
     * Wraps both tasks in a ThresholdCheckTask bound to this instance. The arguments are passed in
     * reversed order, second before first.
     */
    public Runnable chainRunnables(Runnable first, Runnable second) {
        return new ThresholdCheckTask(this, second, first);
    }

    /**
     * Streams the whole source into dest in chunks of 131072 bytes (128 KiB) so progress can be
     * reported between chunks. offset and totalWork are passed to the listener unchanged. With
     * totalWork of zero or less, or with no listener, the copy runs without updates. Failures
     * escape unchecked through sneakyRethrow.
     */
    private void copyWithProgress(FileChannel source, WritableByteChannel dest, int offset, int totalWork) {
        try {
            long transferred = 0;
            // Chunk starts advance by a fixed 131072, and the last chunk is trimmed to what
            // remains. For example, a 300000-byte source is read at 0, 131072 and 262144, with
            // lengths 131072, 131072 and 37856. source.size() is read again on each step.
            for (long offsetPos = 0; offsetPos < source.size(); offsetPos += 131072) {
                // transferred sums the byte counts that transferTo reports, so the listener sees
                // bytes actually moved against the source size.
                transferred += source.transferTo(offsetPos, Math.min(131072, source.size() - offsetPos), dest);
                if (progressListener != null && totalWork > 0) {
                    progressListener.onUpdate(transferred, source.size(), offset, totalWork);
                }
            }
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * Text-writer counterpart of openReader, using the charset named at index 142.
     * FileOutputStream truncates an existing file. The caller must close the writer for buffered
     * text to reach disk.
     */
    @NonNull
    private static BufferedWriter openWriter(File outputFile) {
        try {
            return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), strings[142]));
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * Clears a fixed path before a new backup is written there. A missing file is left alone. An
     * existing file is either deleted or passed to FileRotationUtils.renameWithDate, depending on
     * its age.
     */
    private void deleteIfStale(File file) {
        if (file.exists()) {
            // files older than a week are deleted, newer ones are rotated
            if ((System.currentTimeMillis() - file.lastModified()) >= 604800000) {
                // 604800000 ms is 7 × 24 × 3600 × 1000, which is one week. A file last changed 8
                // days ago is deleted here, while one changed 2 days ago goes to renameWithDate.
                // The result of delete is only logged, so a failed delete leaves the file in place
                // and doBackup carries on.
                Log.i(strings[41] + new Date(file.lastModified()));
                Log.i(strings[40] + file.getName() + " " + file.delete());
            } else {
                FileRotationUtils.renameWithDate(file, "");
            }
        }
    }

    /**
     * Picks the backup location to report: the first entry of getBackupDirs that exists, or else
     * mainDir, which is returned even when it does not exist yet.
     */
    public static File getBackupFile() {
        File[] dirs = getBackupDirs();
        // Guard for an empty array. With the two entries that getBackupDirs returns, it does not
        // fire.
        if (dirs.length == 0) throw new IllegalStateException(strings[171]);
        for (File dir : dirs) {
            if (dir.exists()) {
                Log.i(strings[170] + dir.getAbsolutePath());
                return dir;
            }
        }
        Log.i(strings[172] + dirs[0].getAbsolutePath());
        return dirs[0];
    }

    /**
     * Finds the last non-empty file in the narrow listing. When App.needsRuntimePermission rejects
     * the external storage state, an IOException is thrown unchecked through sneakyRethrow, and
     * getLastBackupTime catches it. A null result means no listed file has data.
     */
    @Nullable
    public File getLatestBackup() {
        try {
            String state = Environment.getExternalStorageState();
            if (!App.needsRuntimePermission(state)) {
                Log.i(strings[44] + state);
                throw new IOException(strings[43]);
            }
            // Scans from the end of the unsorted narrow list and returns the first entry longer
            // than zero bytes, so zero-length files are passed over.
            ArrayList<File> backups = listAllBackups();
            for (int i = backups.size() - 1; i >= 0; i--) {
                File backup = backups.get(i);
                if (backup.length() > 0) {
                    Log.i(strings[42] + backup.getName() + strings[45] + backup.length());
                    return backup;
                }
            }
            return null;
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * Reduces getLatestBackup to a time: -1 when storage could not be read (the IOException case),
     * 0 when no usable backup exists, and otherwise the file's lastModified. Any other exception
     * propagates to the caller.
     */
    public long getLastBackupTime() {
        long lastTime = -1L;
        try {
            File latest = getLatestBackup();
            lastTime = (latest != null ? latest.lastModified() : 0L);
        } catch (Exception e) {
            // An IOException can reach this catch only because sneakyRethrow lets it out of
            // getLatestBackup undeclared. The catch is on Exception, so everything that is not an
            // IOException is thrown again.
            if (!(e instanceof IOException)) {
                throw e;
            }
            Log.logInfoException(strings[153], e);
        }
        return lastTime;
    }

    /**
     * Puts one backup file in place of MessageStore.databaseFile and checks it. The file suffix
     * picks a CryptMode for FileCipher.decrypt, or a raw copy when no suffix matches. The result
     * is then validated and its contact data counted. On the first pass (flag true) it may be
     * rebuilt by reindexing or by migrateDatabase. progress and total are the offset and share of
     * overall progress from restoreDatabase. Returns true only when every stage that ran
     * succeeded, ending with store.completeRestore.
     */
    private boolean restoreFile(MessageStore store, File file, int progress, int total, boolean flag) {
        try {
            boolean success = false;
            if (file.exists()) {
                String filename = file.getName();
                Log.i(strings[29] + filename + strings[32] + file.length());

                OutputStream output = null;
                FileInputStream in = null;
                try {
                    // Nine suffix tests from the table. The first five select a mode directly, and
                    // the last four need a key record read from the file first.
                    boolean plain = filename.endsWith(strings[26]);
                    boolean gcrypt1 = filename.endsWith(strings[6]);
                    boolean gcrypt2 = filename.endsWith(strings[3]);
                    boolean gcrypt3 = filename.endsWith(strings[15]);
                    boolean gcrypt4 = filename.endsWith(strings[11]);
                    boolean crypt1 = filename.endsWith(strings[17]);
                    boolean crypt2 = filename.endsWith(strings[21]);
                    boolean crypt3 = filename.endsWith(strings[22]);
                    boolean crypt4 = filename.endsWith(strings[12]);

                    // Blocks in ensureFreeSpace until the data partition has at least the backup's
                    // size free. Every suffix waits except the one tested as crypt3.
                    if (!crypt3)
                        ensureFreeSpace(file.length());

                    // Every known suffix goes through FileCipher, including the one tested as
                    // plain. Only unknown suffixes fall through to the raw copy further down.
                    if (plain || gcrypt1 || gcrypt2 || gcrypt3 || gcrypt4 || crypt1 || crypt2 || crypt3 || crypt4) {

                        // With an uninitialized cipher nothing is opened and success stays false,
                        // so this file is reported as failed and restoreDatabase moves on to the
                        // next one.
                        if (!FileCipher.getInstance().isInitialized()) {
                            Log.i(strings[18]);
                        } else {
                            // AtomicFileOutputStream writes through App.databaseOutputTag toward
                            // MessageStore.databaseFile. Both streams are closed in the finally
                            // block, even on the early return for a missing key.
                            output = new AtomicFileOutputStream(App.databaseOutputTag, MessageStore.databaseFile);
                            in = new FileInputStream(file);

                            CryptHeader header = null;
                            PayloadBlob keyMaterial = null;
                            byte[] key = null;
                            byte[] iv = null;
                            CryptMode cryptMode;
                            // Suffix to mode: plain gives CRYPT1, gcrypt1 gives CRYPT2, gcrypt2
                            // gives CRYPT3, gcrypt3 gives CRYPT4 and gcrypt4 gives CRYPT5. These
                            // modes pass a null iv and key to decrypt.
                            if (plain) {
                                cryptMode = CryptMode.CRYPT1;
                            } else if (gcrypt1) {
                                cryptMode = CryptMode.CRYPT2;
                            } else if (gcrypt2) {
                                cryptMode = CryptMode.CRYPT3;
                            } else if (gcrypt3) {
                                cryptMode = CryptMode.CRYPT4;
                            } else if (gcrypt4) {
                                cryptMode = CryptMode.CRYPT5;
                            } else {
                                // readKeyRecord reads the header from in, advancing the stream, so
                                // decrypt continues from where the header ended. The lookup uses
                                // the header's version and key, which must match the label and
                                // signature given to putKey. With no entry the method returns
                                // false at once, and the finally block still closes both streams.
                                header = AccountSaver.readKeyRecord(in);
                                CacheKey cacheKey = new CacheKey(header.version, header.key);
                                keyMaterial = keyCache.get(cacheKey);
                                if (keyMaterial == null) {
                                    Log.e(strings[0]);
                                    return false;
                                }
                                // crypt1 gives CRYPT6, crypt2 gives CRYPT7, crypt3 gives CRYPT8,
                                // and any remaining suffix, which can only be crypt4, gives
                                // CRYPT9.
                                if (crypt1) {
                                    cryptMode = CryptMode.CRYPT6;
                                } else if (crypt2) {
                                    cryptMode = CryptMode.CRYPT7;
                                } else if (crypt3) {
                                    cryptMode = CryptMode.CRYPT8;
                                } else {
                                    cryptMode = CryptMode.CRYPT9;
                                }
                                // For these modes the iv is the cached entry's dataBytes and the
                                // key is the header's own key field.
                                iv = keyMaterial.dataBytes;
                                key = header.key;
                            }
                            Log.i(strings[33] + cryptMode);

                            // Decrypts the rest of the file into output. It passes the file
                            // length, the progress offset and share, and the listener, so
                            // FileCipher can report progress for this file.
                            FileCipher.getInstance().decrypt(in, output, progress, total, file.length(),
                                    progressListener, cryptMode, iv, key);

                            // For the crypt2, crypt3 and crypt4 suffixes, the key data goes to
                            // AccountSaver.storeKeyPayload and then AccountSaver.readRecord is
                            // called. header and keyMaterial are non-null here because these
                            // suffixes took the key-record branch.
                            if (crypt2 || crypt3 || crypt4) {
                                success = true;
                                AccountSaver.storeKeyPayload(header.version, header.key, iv, keyMaterial.keyBytes, header.iv, header.key);
                                AccountSaver.readRecord();
                            }
                            success = true;
                        }
                    } else {
                        output = new AtomicFileOutputStream(App.databaseOutputTag, MessageStore.databaseFile);
                        in = new FileInputStream(file);
                        copyWithProgress(in.getChannel(), Channels.newChannel(output), progress, total);
                        success = true;
                    }
                } catch (Exception e) {
                    // Any exception while opening, decrypting or copying is logged and not
                    // rethrown. success keeps the value it had, which is false unless the failure
                    // came from the key-storing calls after success was set.
                    Log.warnWithException(strings[30], e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            Log.e(strings[7] + e.toString());
                        }
                    }
                    // A failed close of the output clears success, while a failed close of the
                    // input is only logged.
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            Log.e(strings[2] + e.toString());
                            success = false;
                        }
                    }
                }

                if (success) {
                    // The non-short-circuit & runs the validity check even though success is
                    // already true here, so the result is simply the validity of the written file.
                    success = MessageStore.isDatabaseValid(MessageStore.databaseFile) & success;
                    if (success) {
                        ContactListData contacts = MessageStore.loadContactListData(MessageStore.databaseFile);
                        // contactCount is -1 when no contact data could be loaded, 0 when the data
                        // reports none, and its count otherwise. Only a nonzero value leads into
                        // reindexing, migration or the second-pass deletion below.
                        int contactCount = contacts == null ? -1 : contacts.count;
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append(strings[24]).append(contactCount);
                        if (contacts != null) {
                            logMsg.append(strings[35]).append(contacts.contacts.size()).append(strings[27]).append(contacts.contactMap.size());
                        }
                        Log.i(logMsg.toString());

                        if (contactCount != 0) {
                            if (flag) {
                                // oldFormat means contact data loaded, its contacts list is
                                // non-empty and its contactMap is empty. For example, 5 list
                                // entries with an empty map take the reindex path. Five entries
                                // with 5 map entries, or a null result with count -1, go straight
                                // to migrateDatabase.
                                boolean oldFormat = contacts != null && contacts.contacts.size() > 0 && contacts.contactMap.size() == 0;
                                if (oldFormat) {
                                    MessageStore.prepareForReindex();
                                    int totalToCheck = 0;
                                    int reindexedCount = 0;
                                    // Each entry is cast to String and run through executeSql, and
                                    // the loop stops at the first failure. With entries A, B and C
                                    // where B fails, totalToCheck ends at 2 and reindexedCount at
                                    // 1.
                                    for (Object item : contacts.contacts) {
                                        boolean reindexed = executeSql((String) item);
                                        Log.i(strings[14] + item + (reindexed ? strings[8] : strings[16]));
                                        totalToCheck++;
                                        if (!reindexed)
                                            break;
                                        reindexedCount++;
                                    }
                                    // However far the loop got, the final verdict is a fresh
                                    // integrity check of the file, which is also recorded as the
                                    // reindexing field stat.
                                    success = MessageStore.checkIntegrity(MessageStore.databaseFile);
                                    Log.i(strings[36] + (success ? strings[20] : strings[38]));
                                    Log.i(strings[31] + reindexedCount + "" + totalToCheck);
                                    FieldStatsLogger.setBoolean(App.getApplication(), FieldStat.DATABASE_REINDEXING_RESULT, success);
                                    // On failure, an error report is sent only when App.mode is 1
                                    // and SystemInfo.getDays() is at most 7.
                                    // MessageStore.onReindexFailed runs on every failure.
                                    if (!success) {
                                        if (App.mode == 1 && SystemInfo.getDays() <= 7) {
                                            String error = strings[1];
                                            App.logAndSend(error, false, null);
                                        }
                                        MessageStore.onReindexFailed();
                                    }
                                }
                                // migrateDatabase runs when no reindex was attempted or when it
                                // failed, and its result replaces success. The after-reindex stat
                                // and the extra report are added only in the oldFormat case.
                                if (!oldFormat || !success) {
                                    success = migrateDatabase(MessageStore.databaseFile);
                                    Log.i(strings[9] + success);
                                    FieldStatsLogger.setBoolean(App.getApplication(), FieldStat.DATABASE_DUMP_AND_RESTORE_RESULT, success);
                                    if (oldFormat) {
                                        FieldStatsLogger.setBoolean(App.getApplication(), FieldStat.DATABASE_DUMP_AND_RESTORE_AFTER_REINDEX_RESULT, success);
                                        if (App.mode == 1
                                                && SystemInfo.getDays() <= 7 && !success)
                                            App.logAndSend(strings[23], false, null);
                                    }
                                }
                            } else {
                                // On the second pass (flag false), a file whose contact count is
                                // nonzero, including -1, is rejected: the restored database file
                                // is deleted and success is cleared. So only files with a count of
                                // exactly 0 pass without rebuilding.
                                if (MessageStore.databaseFile.exists()) {
                                    MessageStore.databaseFile.delete();
                                }
                                success = false;
                            }
                        }
                    }

                    // completeRestore runs only after the file has passed every stage above, and
                    // &= keeps a false from either side.
                    if (success) {
                        success &= store.completeRestore();
                    }
                    // Only a first-pass success records the preference flag. A failed commit is
                    // logged but does not change the returned result.
                    if (success && flag) {
                        SharedPreferences prefs = context.getSharedPreferences(strings[34], Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean(strings[25], true);
                        if (!editor.commit()) {
                            Log.e(strings[39]);
                        }
                    }
                }
            }
            Log.i(strings[10] + success);
            return success;
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * Writes one backup of MessageStore.databaseFile. It returns early while a call is active or
     * the app is in the background. Otherwise it clears the previous files, then, holding the
     * caller's lock, either copies the database as it is to restoreDir or encrypts it with
     * CryptMode.CRYPT9 into mainDir. Old files are pruned afterwards and the elapsed time is
     * posted. An IOException becomes FAILED_OUT_OF_SPACE when external free bytes are zero, and is
     * rethrown otherwise.
     */
    public BackupResult doBackup(boolean withEncryption, Object lock, @Nullable ProgressCallback progressCallback) {
        try {
            Log.i(strings[64]);
            if (App.callActive || App.inBackground) {
                Log.i(strings[63]);
                return BackupResult.FAILED_GENERIC;
            }
            Stopwatch stopwatch = new Stopwatch(strings[61]);
            // mainDir's parent is baseDir. mkdirs creates any missing ancestors, and the following
            // mkdir has no further effect once mkdirs has succeeded.
            File backupRoot = mainDir.getParentFile();
            if (!backupRoot.exists()) {
                Log.i(strings[57]);
                backupRoot.mkdirs();
                backupRoot.mkdir();
            }

            // Clears the fixed paths before writing: each existing file is deleted when it is a
            // week old, and passed to renameWithDate otherwise. restoreDir is not in this list; it
            // is pruned after the write.
            deleteIfStale(cacheDir);
            deleteIfStale(pendingDir);
            deleteIfStale(tempDir);
            deleteIfStale(gdriveDir);
            deleteIfStale(encryptedDir);
            deleteIfStale(cryptDir);
            deleteIfStale(legacyDir);
            deleteIfStale(plainDir);
            deleteIfStale(mainDir);

            // Only the read and write of the database run under the caller's lock. Clearing before
            // and pruning after run outside it. A return from inside the block still releases the
            // lock.
            synchronized (lock) {
                AtomicFileOutputStream fos = null;
                FileInputStream fis = null;
                try {
                    Log.i(strings[55] + MessageStore.databaseFile.length());
                    // Encryption needs both the caller's request and an initialized FileCipher.
                    // Otherwise the unencrypted copy into restoreDir is made.
                    boolean encrypted = withEncryption && FileCipher.getInstance().isInitialized();
                    if (!encrypted) {
                        Log.i(strings[59] + restoreDir.getName());
                        fos = new AtomicFileOutputStream(App.backupOutputTag, restoreDir);
                    } else {
                        Log.i(strings[56] + mainDir.getName());
                        fos = new AtomicFileOutputStream(App.backupOutputTag, mainDir);
                    }
                    fis = new FileInputStream(MessageStore.databaseFile);

                    if (!encrypted) {
                        FileRotationUtils.copyChannel(fis.getChannel(), Channels.newChannel(fos));
                    } else {
                        EncryptedPayload payload;
                        try {
                            // A failure to read the account record aborts with FAILED_GENERIC, and
                            // the finally block still closes both streams.
                            payload = AccountSaver.readRecord();
                        } catch (Exception e) {
                            Log.warnWithException(strings[62], e);
                            return BackupResult.FAILED_GENERIC;
                        }
                        // The key record is written before the ciphertext, matching restoreFile,
                        // which reads it with readKeyRecord before decrypting. Encryption uses the
                        // record's mac and header key, with the database length for progress.
                        AccountSaver.writeKeyRecord(fos, payload);
                        FileCipher.getInstance().encrypt(fis, MessageStore.databaseFile.length(), fos,
                                CryptMode.CRYPT9, payload.mac, payload.header.key, progressCallback);
                    }
                } catch (IOException e) {
                    // Only a full external volume, with zero free bytes, turns an IOException into
                    // FAILED_OUT_OF_SPACE. Any other IOException is rethrown and leaves the method
                    // unchecked through the outer sneakyRethrow.
                    if (App.getExternalFreeBytes() == 0) {
                        Log.w(strings[65]);
                        return BackupResult.FAILED_OUT_OF_SPACE;
                    }
                    throw e;
                } finally {
                    // The input is closed before the output. An exception from either close is
                    // rethrown and, as with any exception thrown from a finally block, replaces a
                    // pending return or exception.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                }
            }

            // After a successful write, every backup path, restoreDir included, is pruned with a
            // 7-day limit through FileRotationUtils.deleteOldFiles.
            FileRotationUtils.deleteOldFiles(cacheDir, 7, "", false);
            FileRotationUtils.deleteOldFiles(pendingDir, 7, "", false);
            FileRotationUtils.deleteOldFiles(tempDir, 7, "", false);
            FileRotationUtils.deleteOldFiles(gdriveDir, 7, "", false);
            FileRotationUtils.deleteOldFiles(encryptedDir, 7, "", false);
            FileRotationUtils.deleteOldFiles(cryptDir, 7, "", false);
            FileRotationUtils.deleteOldFiles(legacyDir, 7, "", false);
            FileRotationUtils.deleteOldFiles(plainDir, 7, "", false);
            FileRotationUtils.deleteOldFiles(mainDir, 7, "", false);
            FileRotationUtils.deleteOldFiles(restoreDir, 7, "", false);
            // The unencrypted backup at restoreDir is deleted once it is over a week old
            // (604800000 ms), but only while the cipher is initialized. The delete result is only
            // logged.
            if (FileCipher.getInstance().isInitialized() && restoreDir.exists() && System.currentTimeMillis() - restoreDir.lastModified() > 604800000) {
                Log.i(strings[66] + restoreDir.delete());
            }

            // The stopwatch value is divided by 1000.0 and formatted with Locale.ENGLISH, so the
            // decimal separator does not follow the device locale. stop() is called again for the
            // log line.
            double elapsedTime = stopwatch.stop() / 1000.0;
            String message = String.format(Locale.ENGLISH, strings[58], elapsedTime);
            App.postIfReady(message);
            Log.i(strings[60] + stopwatch.stop());
            return BackupResult.SUCCESS;
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * Replaces the listener used by copyWithProgress, FileCipher.decrypt and restoreDatabase.
     * Passing null turns off the updates made through copyWithProgress.
     */
    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Blocks until App.getAvailableDataBytes() reaches requiredBytes. If space is short, it first
     * opens InsufficientStorageSpaceActivity with the required amount as an extra.
     * FLAG_ACTIVITY_NEW_TASK is needed because the stored Context need not be an Activity. With
     * enough space it returns at once without showing anything.
     */
    private void ensureFreeSpace(long requiredBytes) {
        if (App.getAvailableDataBytes() < requiredBytes) {
            Intent intent = new Intent(context, InsufficientStorageSpaceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(strings[207], requiredBytes);
            context.startActivity(intent);
        }
        // Polls every 200 ms with no upper limit, so the calling thread waits as long as space
        // stays short. An interrupt is logged and polling continues.
        while (App.getAvailableDataBytes() < requiredBytes) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Log.errorWithException(strings[208], e);
            }
        }
    }

    /**
     * Tries the backups from the wider listing until one restores, in two passes: first with
     * rebuild true, then with rebuild false, each from the end of the sorted list to the start.
     * Progress is split evenly over all possible attempts. Three field stats record the outcome,
     * including whether the last list entry was the one that worked. Returns whether any file was
     * restored.
     */
    public boolean restoreDatabase(MessageStore store, int totalSize) {
        boolean restored = false;
        int restoredindex = -1;
        ArrayList<File> backupFiles = listBackups(true);
        if (backupFiles.size() > 0) {
            for (File backupFile : backupFiles) {
                Log.i(strings[188] + backupFile.getName() + strings[183] + backupFile.length() + "");
            }
            File targetFile = MessageStore.databaseFile;
            File parent = targetFile.getParentFile();
            // The target directory is created when missing. Otherwise the existing database file
            // is deleted before any attempt.
            if (!parent.exists()) {
                parent.mkdirs();
            } else {
                targetFile.delete();
            }

            int offset = 0;
            // Each file can be tried twice, so every attempt gets totalSize / (2 × n). With
            // totalSize 1000 and 3 files, each attempt gets 166, and the remainder of the integer
            // division is lost. When totalSize is smaller than 2 × n the share is 0, and
            // copyWithProgress then reports nothing.
            int segmentSize = totalSize / (backupFiles.size() * 2);
            // The first pass allows reindexing and migration. The second accepts only files that
            // restoreFile takes without rebuilding, meaning a contact count of exactly 0.
            boolean[] reindexModes = {true, false};
            for (boolean rebuild : reindexModes) {
                Log.i(strings[180] + (rebuild ? strings[184] : strings[181]));
                // The !restored test ends both loops after the first success, so the second pass
                // does not run after a first-pass success.
                for (int idx = backupFiles.size() - 1; idx >= 0 && !restored; idx--) {
                    File backupFile = backupFiles.get(idx);
                    if (restoreFile(store, backupFile, offset, segmentSize, rebuild)) {
                        restored = true;
                        restoredindex = idx;
                        Log.i(strings[182] + backupFile.getName());
                    } else {
                        Log.w(strings[187] + backupFile.getName());
                        // Each failed attempt advances offset by one share and reports it with a
                        // totalWork of 0.
                        offset += segmentSize;
                        progressListener.onUpdate(0, 1, offset, 0);
                    }
                }
            }
            // When every attempt in both passes has failed, the store is told through
            // onRestoreFailed.
            if (!restored) {
                Log.i(strings[186]);
                store.onRestoreFailed();
            }
        } else {
            Log.i(strings[185]);
        }
        FieldStatsLogger.setBoolean(App.getApplication(), FieldStat.DATABASE_RESTORE_SUCCEEDED_EVENTUALLY, restored);
        FieldStatsLogger.setBoolean(App.getApplication(), FieldStat.ANDROID_IS_SD_CARD_REMOVABLE, App.isSdCardRemovable());
        // restoredindex is the list position that worked in either pass. This stat is true only
        // when that position is the last entry, the first one tried.
        FieldStatsLogger.setBoolean(App.getApplication(), FieldStat.DATABASE_RESTORE_SUCCEEDED_ON_FIRST_BACKUP_FILE, restored && (restoredindex == backupFiles.size() - 1));
        return restored;
    }

    /**
     * Rewrites a text dump line by line into a sibling temp file and swaps it in. A last line
     * containing one table token is uppercased and another token replaced in it. Lines starting
     * with either of two other tokens are emptied, and the first line is also emptied when it
     * starts with a third. Emptied lines are still written, so the line count is kept. Returns
     * false when a delete fails, and otherwise the rename result.
     */
    private static boolean cleanDumpFile(@NonNull File original) {
        try {
            // The temp path is the original path plus a suffix passed through GB.ChangeFile. A
            // leftover from an earlier run is deleted first, and if that fails nothing is changed.
            File cleaned = new File(GB.ChangeFile(original.getAbsolutePath() + strings[167]));
            if (cleaned.exists()) {
                Log.i(strings[166] + cleaned);
                if (!cleaned.delete()) {
                    Log.w(strings[160] + cleaned);
                    return false;
                }
            }

            Log.i(strings[156] + original.getAbsolutePath());
            BufferedReader reader = openReader(original);
            BufferedWriter writer = openWriter(cleaned);
            // create is true only while the first line is handled, so the startsWith check on
            // index 157 applies to line one alone.
            boolean create = true;
            String currentLine = reader.readLine();
            while (currentLine != null) {
                // Reading one line ahead tells the loop when currentLine is the last one, since
                // nextLine is null exactly then.
                String nextLine = reader.readLine();
                // The last-line rewrite uppercases the whole line before replacing, so the search
                // text is matched against uppercase and the rest of that line is written
                // uppercased.
                if (nextLine == null && currentLine.toUpperCase().contains(strings[161])) {
                    Log.i(strings[162] + currentLine);
                    currentLine = currentLine.toUpperCase().replace(strings[155], strings[164]);
                }
                // Every prefix test compares the uppercased line, so case in the dump does not
                // matter. A matched line becomes empty but still gets its newline.
                if (currentLine.toUpperCase().startsWith(strings[165])) {
                    Log.i(strings[158] + currentLine);
                    currentLine = "";
                }
                if (create && currentLine.toUpperCase().startsWith(strings[157])) {
                    Log.i(strings[159] + currentLine);
                    currentLine = "";
                }
                create = false;
                if (currentLine.toUpperCase().startsWith(strings[163])) {
                    Log.i(strings[168] + currentLine);
                    currentLine = "";
                }
                // Every line is ended with a single newline character whatever the input used, and
                // a final newline is added even if the input had none.
                writer.write(currentLine);
                writer.write("\n");
                currentLine = nextLine;
            }
            reader.close();
            writer.close();
            // The original is deleted before the rename. If the delete fails, the cleaned copy is
            // left beside it and false is returned.
            boolean deleted = original.delete();
            if (deleted) {
                return cleaned.renameTo(original);
            }
            return false;
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * Same line-by-line rewrite as cleanDumpFile, with its own tokens from the table. A last line
     * containing one token is uppercased with another token replaced, and lines starting with a
     * further token are emptied. There is no first-line rule. migrateDatabase ignores the returned
     * value.
     */
    private static boolean fixDumpFile(@NonNull File original) {
        try {
            File cleaned = new File(GB.ChangeFile(original.getAbsolutePath() + strings[48]));
            if (cleaned.exists()) {
                Log.i(strings[47] + cleaned);
                if (!cleaned.delete()) {
                    Log.w(strings[51] + cleaned);
                    return false;
                }
            }

            BufferedReader reader = openReader(original);
            BufferedWriter writer = openWriter(cleaned);

            String currentLine = reader.readLine();
            while (currentLine != null) {
                String nextLine = reader.readLine();
                if (nextLine == null && currentLine.toUpperCase().contains(strings[49])) {
                    Log.i(strings[53] + currentLine);
                    currentLine = currentLine.toUpperCase().replace(strings[52], strings[50]);
                }
                if (currentLine.toUpperCase().startsWith(strings[54])) {
                    Log.i(strings[46] + currentLine);
                    currentLine = "";
                }
                writer.write(currentLine);
                writer.write("\n");
                currentLine = nextLine;
            }
            reader.close();
            writer.close();
            boolean deleted = original.delete();
            if (deleted) {
                return cleaned.renameTo(original);
            }
            return false;
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * Rebuilds the restored database through native SqliteShell calls into a temp database beside
     * it. The original is dumped to dumpFile, which fixDumpFile rewrites, and a shell call then
     * runs on tempDb with that dump. Next, statements are collected from the original into
     * sqlFile, and each one is run, cleaned and applied to tempDb. The temp replaces the original
     * when it has at least 30% of its row count. Returns false on a missing library or file, or
     * when a main step fails.
     */
    public boolean migrateDatabase(File restoredDbFile) {
        try {
            // SqliteShell needs this native library. Without it migration is reported as failed,
            // and restoreFile takes that false as its result.
            System.loadLibrary(strings[133]);
        } catch (UnsatisfiedLinkError e) {
            Log.e(strings[100]);
            return false;
        }
        // dumpFile and sqlFile live in the app's files directory, and tempDb sits next to the
        // restored database. All names pass through GB.ChangeFile. Leftovers of each are deleted
        // first, and failures are only logged.
        File dumpFile = new File(App.getApplication().getFilesDir(), GB.ChangeFile(strings[79]));
        File sqlFile = new File(App.getApplication().getFilesDir(), GB.ChangeFile(strings[110]));
        File tempDb = new File(GB.ChangeFile(restoredDbFile.getAbsolutePath() + strings[103]));
        int dumpResult = 0;

        if (tempDb.exists() && !tempDb.delete()) {
            Log.w(strings[124] + tempDb);
        }
        try {
            if (!restoredDbFile.exists()) {
                Log.e(strings[140]);
                return false;
            }
            // On SDK 9 and above, this blocks until twice the database size is free on the data
            // partition.
            if (Build.VERSION.SDK_INT >= 9) {
                ensureFreeSpace(2L * restoredDbFile.length());
            }
            if (dumpFile.exists() && !dumpFile.delete()) {
                Log.w(strings[108] + dumpFile);
            }
            if (sqlFile.exists() && !sqlFile.delete()) {
                Log.w(strings[126] + sqlFile);
            }

            Log.i(strings[75] + restoredDbFile.getAbsolutePath() + strings[94] + restoredDbFile.length() + "");
            String logMsg = strings[77];
            // A nonzero result means failure: the dump file contents are read and logged in full,
            // then migration stops. dumpResult keeps that value, so the finally block keeps the
            // files when logLevel is 3.
            dumpResult = SqliteShell.dump(restoredDbFile.getAbsolutePath(), dumpFile.getAbsolutePath(), logMsg);
            if (dumpResult != 0) {
                Log.e(strings[81] + logMsg + "");
                String dumpContent = GoogleDriveHelper.readToString(new FileInputStream(dumpFile));
                Log.i(strings[78] + logMsg + strings[139] + dumpContent);
                return false;
            }

            Log.i(strings[68] + logMsg + "");
            // fixDumpFile's result is not checked, and the next step reads dumpFile whatever it
            // returned.
            fixDumpFile(dumpFile);

            logMsg = strings[117] + dumpFile.getAbsolutePath();
            // Second shell call, on tempDb, with the dump file path appended to its message
            // argument. A nonzero result ends migration without extra logging.
            dumpResult = SqliteShell.dump(tempDb.getAbsolutePath(), strings[135], logMsg);
            if (dumpResult != 0) {
                return false;
            }

            logMsg = strings[88];
            // Third shell call, which writes into sqlFile from the original database. Its
            // non-empty lines become the statements replayed below.
            dumpResult = SqliteShell.dump(restoredDbFile.getAbsolutePath(), sqlFile.getAbsolutePath(), logMsg);
            if (dumpResult != 0) {
                Log.e(strings[138] + logMsg + "");
                return false;
            }

            Log.i(strings[82] + logMsg + strings[114] + dumpFile.length());
            // readNonEmptyLines has already trimmed the lines and dropped blank ones, so every
            // entry reaching the loop has text.
            String[] statements = readNonEmptyLines(sqlFile);
            int statementCount = 0;
            for (String statement : statements) {
                String stmt = statement.trim();
                if (stmt.length() == 0) {
                    Log.w(strings[128]);
                } else {
                    // sqlFile is reused for each statement: it is deleted, refilled by the shell
                    // from the original, cleaned, and then applied to tempDb. Failures inside the
                    // loop are logged or ignored. They do not stop the other statements and do not
                    // change dumpResult.
                    if (sqlFile.exists() && !sqlFile.delete()) {
                        Log.w(strings[98] + sqlFile);
                    }
                    Log.i(String.format(Locale.ENGLISH, strings[95], ++statementCount, statements.length, stmt));
                    logMsg = strings[131] + stmt;
                    if (SqliteShell.dump(restoredDbFile.getAbsolutePath(), sqlFile.getAbsolutePath(), logMsg) != 0) {
                        Log.e(strings[80] + logMsg + "");
                    } else {
                        Log.i(strings[115] + logMsg + strings[96] + sqlFile.length());
                    }
                    cleanDumpFile(sqlFile);
                    logMsg = strings[69] + sqlFile.getAbsolutePath();
                    SqliteShell.dump(tempDb.getAbsolutePath(), strings[137], logMsg);
                }
            }

            // tempDb is opened without localized collators and given user version 1 before being
            // compared, and the handle is closed again at once.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(tempDb.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            db.setVersion(1);
            db.close();

            // Row counts come from MessageStore.countRows on both files. A negative temp count
            // ends the method with false just below.
            long originalSize = MessageStore.countRows(restoredDbFile);
            long tempSize = MessageStore.countRows(tempDb);

            Log.i(strings[89] + restoredDbFile.getAbsolutePath() + strings[107] + originalSize);
            Log.i(strings[86] + dumpFile.getAbsolutePath() + strings[125] + dumpFile.length());
            Log.i(strings[113] + tempDb.getAbsolutePath() + strings[71] + tempSize);
            // The log shows 100 × temp / original as a percentage, for example 35.0 for 350 rows
            // out of 1000.
            Log.i(strings[83] + 100.0 * tempSize / originalSize);

            if (tempSize < 0) {
                return false;
            }
            boolean useTemp;
            // Traced cases: original 1000 with temp 350 gives 0.35, so the temp is renamed in,
            // while temp 200 gives 0.2 and false. A negative original with a temp above 0 takes
            // the temp. Original 0 with temp 5 divides to Infinity, which is at least 0.3, so the
            // temp wins. Original 0 with temp 0 gives NaN, which fails the comparison.
            if (originalSize < 0 && tempSize > 0) {
                useTemp = true;
            } else {
                useTemp = ((double) tempSize / originalSize >= 0.3);
            }
            // The rename result is returned directly. If the rename fails, the restored file is
            // unchanged and tempDb stays on disk.
            if (useTemp) {
                return tempDb.renameTo(restoredDbFile);
            }
            return false;

        } catch (Exception e) {
            // Any exception from the steps above, including I/O on the dump files, is logged and
            // reported as false rather than propagated.
            Log.errorWithException(strings[97] + restoredDbFile.getAbsolutePath(), e);
            return false;
        } finally {
            // the dump files are kept for inspection only when logLevel is 3 and the last dump failed
            if (App.logLevel != 3 || dumpResult == 0) {
                if (!dumpFile.delete()) {
                    Log.w(strings[92] + dumpFile);
                }
                if (!sqlFile.delete()) {
                    Log.w(strings[123] + sqlFile);
                }
            } else {
                Log.i(strings[130] + dumpFile + strings[93] + sqlFile);
            }
        }
    }

    /**
     * Runs one statement, the table prefix at index 177 followed by sql, against
     * MessageStore.databaseFile on a freshly opened connection. Returns true only when execSQL
     * completes. Each SQLite failure is handled by its kind and yields false, while other runtime
     * exceptions propagate. The connection is closed whenever it was opened.
     */
    public boolean executeSql(String sql) {
        boolean success = false;
        SQLiteDatabase db = null;
        Stopwatch stopwatch = new Stopwatch(strings[173]);
        try {
            db = SQLiteDatabase.openDatabase(MessageStore.databaseFile.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            db.execSQL(strings[177] + sql);
            success = true;
            Log.i(strings[175] + stopwatch.stop());
        } catch (SQLiteDatabaseCorruptException e) {
            Log.w(strings[174]);
        } catch (SQLiteFullException e) {
            // A full disk shows the disk-full notification rather than a log line.
            ErrorNotifier.showDiskFullNotification(App.getApplication());
        } catch (SQLiteConstraintException e) {
            Log.w(strings[178] + e);
        } catch (SQLiteException e) {
            // A generic SQLite error raises a notification only when its text contains one of two
            // table strings. Any other generic error is dropped without a log line.
            if (e.toString().contains(strings[176])) {
                ErrorNotifier.showErrorNotification(App.getApplication(), App.getApplication().getString(R.string.error_unable_to_open_msgstoredb));
            } else if (e.toString().contains(strings[179])) {
                ErrorNotifier.showErrorNotification(App.getApplication(), App.getApplication().getString(R.string.error_unable_to_update_readonly_msgstoredb));
            }
        } finally {
            // isOpen keeps an already closed handle from being closed again. db is still null when
            // openDatabase itself threw.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return success;
    }

    /**
     * Reads the whole file into memory and splits it with TextUtils.split on the table delimiter,
     * which is treated as a regular expression and keeps empty pieces. Every piece is trimmed and
     * only non-empty ones are kept, so pieces "x", "  " and " y " become "x" and "y". Checked
     * exceptions, such as a missing file, escape unchecked.
     */
    private static String[] readNonEmptyLines(@NonNull File file) {
        try {
            String content = GoogleDriveHelper.readToString(new FileInputStream(file));
            String[] allLines = TextUtils.split(content, strings[152]);
            List<String> validLines = new ArrayList<String>();
            for (String line : allLines) {
                String trimmed = line.trim();
                if (trimmed.length() > 0) {
                    validLines.add(trimmed);
                }
            }
            // The lines are joined with an empty separator, so the log line runs all statements
            // together.
            Log.i(strings[151] + TextUtils.join("", validLines));
            return validLines.toArray(new String[validLines.size()]);
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * Requests the keys that encrypted backups need. It collects key-record files from restoreDir
     * and builds a TokenBundle from each readable record. It then sends one request per distinct
     * bundle through App.sendWithCallback, each with a CountGatedRunnable built from the total
     * count and the callback, and returns that count. keyCache is emptied before the requests go
     * out, so restoreFile can only use entries added afterwards, for example through putKey.
     */
    public int loadKeys(Runnable callback) {
        // One pattern is matched with a 7-day limit and the other three with -1 as the days
        // argument.
        ArrayList<File> backupFiles = FileRotationUtils.listMatchingFilesWithinDays(restoreDir, 7, new String[]{strings[149]});
        backupFiles.addAll(FileRotationUtils.listMatchingFilesWithinDays(restoreDir, -1, new String[]{strings[146]}));
        backupFiles.addAll(FileRotationUtils.listMatchingFilesWithinDays(restoreDir, -1, new String[]{strings[147]}));
        backupFiles.addAll(FileRotationUtils.listMatchingFilesWithinDays(restoreDir, -1, new String[]{strings[143]}));

        // Bundles are gathered in a HashSet, so equal ones are sent once. Equality rests on
        // TokenBundle's equals and hashCode.
        Set<TokenBundle> uniqueKeys = new HashSet<TokenBundle>();
        for (File file : backupFiles) {
            CryptHeader record = AccountSaver.readKeyRecordFile(file);
            if (record != null) {
                // The suffix at index 145 sets the compressed flag for
                // AccountSaver.digestWithPrefix, which computes the signature key from the
                // record's iv and mac.
                boolean compressed = file.getName().endsWith(strings[145]);
                byte[] sigKey = AccountSaver.digestWithPrefix(record.iv, record.mac, compressed);
                TokenBundle bundle = new TokenBundle(record.version, record.key, sigKey);
                uniqueKeys.add(bundle);
            } else {
                Log.i(strings[150]);
            }
        }
        int keyCount = uniqueKeys.size();
        Log.i(strings[144] + keyCount + strings[148] + backupFiles.size() + "");
        // Cleared after the files are read but before any request is sent.
        keyCache.clear();
        for (TokenBundle bundle : uniqueKeys) {
            // With zero bundles the loop does nothing: no CountGatedRunnable is created and this
            // method never hands callback on.
            App.sendWithCallback(TokenBundle.getLabel(bundle), TokenBundle.getData(bundle), TokenBundle.getKey(bundle), new CountGatedRunnable(this, keyCount, callback));
        }

        return keyCount;
    }

    /**
     * Stores key material under CacheKey(label, signature). restoreFile looks entries up with
     * CacheKey(header.version, header.key), so label and signature must match those header fields
     * for the entry to be found. As with any HashMap, a second put for an equal key replaces the
     * earlier value.
     */
    public void putKey(int version, byte[] data, String label, byte[] signature, byte[] iv) {
        PayloadBlob keyInfo = new PayloadBlob(version, data, iv);
        keyCache.put(new CacheKey(label, signature), keyInfo);
    }

    /**
     * Throws t unchanged, without wrapping. The cast to the type variable T is unchecked and
     * erased, so the compiler accepts throwing a checked exception from methods that do not
     * declare it. The RuntimeException return type lets callers write throw sneakyRethrow(t), so
     * the compiler knows that path ends. It never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        throw (T) t;
    }

    static {
        /// String decryption table
        String[] decrypted = new String[220];
        // index is the next slot to fill, and stage names the switch case to run. stage starts at
        // -1 for slot 0 and stays one below index after that.
        int index = 0;
        int stage = -1;
        String[] decrypted_strings = decrypted;
        // Holds the encoded text for the current entry and is reset to an empty builder after each
        // stored entry.
        StringBuilder decryptionStorage = new StringBuilder("");

        // The labeled loop runs once per table entry and leaves only through break decode in the
        // final case.
        decode:
        while (true)
        {
           // Each pass turns the builder's text into a char array, which is transformed in place.
           char[] charArray = decryptionStorage.toString().toCharArray();
           int length = charArray.length;

           // Each character is XORed with a key value chosen by its position modulo 5, so the five
           // key values repeat along the text. Positions 0, 5 and 10 use 103, and positions 2 and
           // 7 use 50.
           for (int i = 0; length > i; i++)
           {
               char currentChar = charArray[i];
               int asciiValue = 0;

               switch (i % 5)
               {
               case 0:
                   asciiValue = 103;
                   break;
               case 1:
                   asciiValue = 6;
                   break;
               case 2:
                   asciiValue = 50;
                   break;
               case 3:
                   asciiValue = 86;
                   break;
               default:
                   asciiValue = 40;
                   break;
               }

               // XOR with the same value is its own inverse, and the result is cast back to a
               // 16-bit char.
               charArray[i] = (char) (asciiValue ^ currentChar);
           }

           String newTestString = new String(charArray);
           // The transformed text is interned and passed to GB.StartApp, and that call's result is
           // the value stored in the table.
           String decryptedString = GB.StartApp(newTestString.intern());
           // Every case stores the result at index, then sets stage to the old index and index to
           // one more. From stage -1 at slot 0 up to case 218 at slot 219, each of the 220 slots
           // is written exactly once.
           switch (stage)
           {
           case -1:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 0;
                   index = 1;
                   break;
           case 0:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 1;
                   index = 2;
                   break;
           case 1:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 2;
                   index = 3;
                   break;
           case 2:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 3;
                   index = 4;
                   break;
           case 3:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 4;
                   index = 5;
                   break;
           case 4:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 5;
                   index = 6;
                   break;
           case 5:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 6;
                   index = 7;
                   break;
           case 6:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 7;
                   index = 8;
                   break;
           case 7:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 8;
                   index = 9;
                   break;
           case 8:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 9;
                   index = 10;
                   break;
           case 9:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 10;
                   index = 11;
                   break;
           case 10:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 11;
                   index = 12;
                   break;
           case 11:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 12;
                   index = 13;
                   break;
           case 12:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 13;
                   index = 14;
                   break;
           case 13:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 14;
                   index = 15;
                   break;
           case 14:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 15;
                   index = 16;
                   break;
           case 15:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 16;
                   index = 17;
                   break;
           case 16:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 17;
                   index = 18;
                   break;
           case 17:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 18;
                   index = 19;
                   break;
           case 18:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 19;
                   index = 20;
                   break;
           case 19:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 20;
                   index = 21;
                   break;
           case 20:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 21;
                   index = 22;
                   break;
           case 21:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 22;
                   index = 23;
                   break;
           case 22:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 23;
                   index = 24;
                   break;
           case 23:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 24;
                   index = 25;
                   break;
           case 24:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 25;
                   index = 26;
                   break;
           case 25:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 26;
                   index = 27;
                   break;
           case 26:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 27;
                   index = 28;
                   break;
           case 27:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 28;
                   index = 29;
                   break;
           case 28:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 29;
                   index = 30;
                   break;
           case 29:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 30;
                   index = 31;
                   break;
           case 30:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 31;
                   index = 32;
                   break;
           case 31:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 32;
                   index = 33;
                   break;
           case 32:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 33;
                   index = 34;
                   break;
           case 33:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 34;
                   index = 35;
                   break;
           case 34:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 35;
                   index = 36;
                   break;
           case 35:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 36;
                   index = 37;
                   break;
           case 36:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 37;
                   index = 38;
                   break;
           case 37:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 38;
                   index = 39;
                   break;
           case 38:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 39;
                   index = 40;
                   break;
           case 39:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 40;
                   index = 41;
                   break;
           case 40:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 41;
                   index = 42;
                   break;
           case 41:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 42;
                   index = 43;
                   break;
           case 42:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 43;
                   index = 44;
                   break;
           case 43:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 44;
                   index = 45;
                   break;
           case 44:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 45;
                   index = 46;
                   break;
           case 45:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 46;
                   index = 47;
                   break;
           case 46:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 47;
                   index = 48;
                   break;
           case 47:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 48;
                   index = 49;
                   break;
           case 48:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 49;
                   index = 50;
                   break;
           case 49:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 50;
                   index = 51;
                   break;
           case 50:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 51;
                   index = 52;
                   break;
           case 51:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 52;
                   index = 53;
                   break;
           case 52:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 53;
                   index = 54;
                   break;
           case 53:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 54;
                   index = 55;
                   break;
           case 54:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 55;
                   index = 56;
                   break;
           case 55:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 56;
                   index = 57;
                   break;
           case 56:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 57;
                   index = 58;
                   break;
           case 57:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 58;
                   index = 59;
                   break;
           case 58:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 59;
                   index = 60;
                   break;
           case 59:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 60;
                   index = 61;
                   break;
           case 60:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 61;
                   index = 62;
                   break;
           case 61:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 62;
                   index = 63;
                   break;
           case 62:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 63;
                   index = 64;
                   break;
           case 63:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 64;
                   index = 65;
                   break;
           case 64:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 65;
                   index = 66;
                   break;
           case 65:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 66;
                   index = 67;
                   break;
           case 66:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 67;
                   index = 68;
                   break;
           case 67:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 68;
                   index = 69;
                   break;
           case 68:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 69;
                   index = 70;
                   break;
           case 69:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 70;
                   index = 71;
                   break;
           case 70:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 71;
                   index = 72;
                   break;
           case 71:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 72;
                   index = 73;
                   break;
           case 72:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 73;
                   index = 74;
                   break;
           case 73:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 74;
                   index = 75;
                   break;
           case 74:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 75;
                   index = 76;
                   break;
           case 75:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 76;
                   index = 77;
                   break;
           case 76:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 77;
                   index = 78;
                   break;
           case 77:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 78;
                   index = 79;
                   break;
           case 78:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 79;
                   index = 80;
                   break;
           case 79:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 80;
                   index = 81;
                   break;
           case 80:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 81;
                   index = 82;
                   break;
           case 81:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 82;
                   index = 83;
                   break;
           case 82:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 83;
                   index = 84;
                   break;
           case 83:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 84;
                   index = 85;
                   break;
           case 84:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 85;
                   index = 86;
                   break;
           case 85:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 86;
                   index = 87;
                   break;
           case 86:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 87;
                   index = 88;
                   break;
           case 87:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 88;
                   index = 89;
                   break;
           case 88:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 89;
                   index = 90;
                   break;
           case 89:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 90;
                   index = 91;
                   break;
           case 90:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 91;
                   index = 92;
                   break;
           case 91:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 92;
                   index = 93;
                   break;
           case 92:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 93;
                   index = 94;
                   break;
           case 93:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 94;
                   index = 95;
                   break;
           case 94:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 95;
                   index = 96;
                   break;
           case 95:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 96;
                   index = 97;
                   break;
           case 96:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 97;
                   index = 98;
                   break;
           case 97:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 98;
                   index = 99;
                   break;
           case 98:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 99;
                   index = 100;
                   break;
           case 99:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 100;
                   index = 101;
                   break;
           case 100:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 101;
                   index = 102;
                   break;
           case 101:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 102;
                   index = 103;
                   break;
           case 102:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 103;
                   index = 104;
                   break;
           case 103:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 104;
                   index = 105;
                   break;
           case 104:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 105;
                   index = 106;
                   break;
           case 105:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 106;
                   index = 107;
                   break;
           case 106:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 107;
                   index = 108;
                   break;
           case 107:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 108;
                   index = 109;
                   break;
           case 108:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 109;
                   index = 110;
                   break;
           case 109:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 110;
                   index = 111;
                   break;
           case 110:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 111;
                   index = 112;
                   break;
           case 111:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 112;
                   index = 113;
                   break;
           case 112:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 113;
                   index = 114;
                   break;
           case 113:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 114;
                   index = 115;
                   break;
           case 114:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 115;
                   index = 116;
                   break;
           case 115:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 116;
                   index = 117;
                   break;
           case 116:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 117;
                   index = 118;
                   break;
           case 117:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 118;
                   index = 119;
                   break;
           case 118:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 119;
                   index = 120;
                   break;
           case 119:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 120;
                   index = 121;
                   break;
           case 120:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 121;
                   index = 122;
                   break;
           case 121:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 122;
                   index = 123;
                   break;
           case 122:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 123;
                   index = 124;
                   break;
           case 123:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 124;
                   index = 125;
                   break;
           case 124:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 125;
                   index = 126;
                   break;
           case 125:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 126;
                   index = 127;
                   break;
           case 126:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 127;
                   index = 128;
                   break;
           case 127:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 128;
                   index = 129;
                   break;
           case 128:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 129;
                   index = 130;
                   break;
           case 129:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 130;
                   index = 131;
                   break;
           case 130:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 131;
                   index = 132;
                   break;
           case 131:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 132;
                   index = 133;
                   break;
           case 132:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 133;
                   index = 134;
                   break;
           case 133:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 134;
                   index = 135;
                   break;
           case 134:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 135;
                   index = 136;
                   break;
           case 135:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 136;
                   index = 137;
                   break;
           case 136:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 137;
                   index = 138;
                   break;
           case 137:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 138;
                   index = 139;
                   break;
           case 138:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 139;
                   index = 140;
                   break;
           case 139:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 140;
                   index = 141;
                   break;
           case 140:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 141;
                   index = 142;
                   break;
           case 141:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 142;
                   index = 143;
                   break;
           case 142:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 143;
                   index = 144;
                   break;
           case 143:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 144;
                   index = 145;
                   break;
           case 144:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 145;
                   index = 146;
                   break;
           case 145:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 146;
                   index = 147;
                   break;
           case 146:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 147;
                   index = 148;
                   break;
           case 147:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 148;
                   index = 149;
                   break;
           case 148:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 149;
                   index = 150;
                   break;
           case 149:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 150;
                   index = 151;
                   break;
           case 150:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 151;
                   index = 152;
                   break;
           case 151:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 152;
                   index = 153;
                   break;
           case 152:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 153;
                   index = 154;
                   break;
           case 153:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 154;
                   index = 155;
                   break;
           case 154:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 155;
                   index = 156;
                   break;
           case 155:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 156;
                   index = 157;
                   break;
           case 156:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 157;
                   index = 158;
                   break;
           case 157:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 158;
                   index = 159;
                   break;
           case 158:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 159;
                   index = 160;
                   break;
           case 159:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 160;
                   index = 161;
                   break;
           case 160:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 161;
                   index = 162;
                   break;
           case 161:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 162;
                   index = 163;
                   break;
           case 162:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 163;
                   index = 164;
                   break;
           case 163:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 164;
                   index = 165;
                   break;
           case 164:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 165;
                   index = 166;
                   break;
           case 165:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 166;
                   index = 167;
                   break;
           case 166:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 167;
                   index = 168;
                   break;
           case 167:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 168;
                   index = 169;
                   break;
           case 168:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 169;
                   index = 170;
                   break;
           case 169:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 170;
                   index = 171;
                   break;
           case 170:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 171;
                   index = 172;
                   break;
           case 171:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 172;
                   index = 173;
                   break;
           case 172:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 173;
                   index = 174;
                   break;
           case 173:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 174;
                   index = 175;
                   break;
           case 174:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 175;
                   index = 176;
                   break;
           case 175:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 176;
                   index = 177;
                   break;
           case 176:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 177;
                   index = 178;
                   break;
           case 177:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 178;
                   index = 179;
                   break;
           case 178:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 179;
                   index = 180;
                   break;
           case 179:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 180;
                   index = 181;
                   break;
           case 180:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 181;
                   index = 182;
                   break;
           case 181:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 182;
                   index = 183;
                   break;
           case 182:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 183;
                   index = 184;
                   break;
           case 183:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 184;
                   index = 185;
                   break;
           case 184:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 185;
                   index = 186;
                   break;
           case 185:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 186;
                   index = 187;
                   break;
           case 186:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 187;
                   index = 188;
                   break;
           case 187:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 188;
                   index = 189;
                   break;
           case 188:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 189;
                   index = 190;
                   break;
           case 189:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 190;
                   index = 191;
                   break;
           case 190:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 191;
                   index = 192;
                   break;
           case 191:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 192;
                   index = 193;
                   break;
           case 192:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 193;
                   index = 194;
                   break;
           case 193:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 194;
                   index = 195;
                   break;
           case 194:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 195;
                   index = 196;
                   break;
           case 195:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 196;
                   index = 197;
                   break;
           case 196:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 197;
                   index = 198;
                   break;
           case 197:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 198;
                   index = 199;
                   break;
           case 198:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 199;
                   index = 200;
                   break;
           case 199:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 200;
                   index = 201;
                   break;
           case 200:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 201;
                   index = 202;
                   break;
           case 201:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 202;
                   index = 203;
                   break;
           case 202:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 203;
                   index = 204;
                   break;
           case 203:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 204;
                   index = 205;
                   break;
           case 204:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 205;
                   index = 206;
                   break;
           case 205:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 206;
                   index = 207;
                   break;
           case 206:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 207;
                   index = 208;
                   break;
           case 207:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 208;
                   index = 209;
                   break;
           case 208:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 209;
                   index = 210;
                   break;
           case 209:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 210;
                   index = 211;
                   break;
           case 210:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 211;
                   index = 212;
                   break;
           case 211:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 212;
                   index = 213;
                   break;
           case 212:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 213;
                   index = 214;
                   break;
           case 213:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 214;
                   index = 215;
                   break;
           case 214:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 215;
                   index = 216;
                   break;
           case 215:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 216;
                   index = 217;
                   break;
           case 216:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 217;
                   index = 218;
                   break;
           case 217:
                   decrypted_strings[index] = decryptedString;
                   decryptionStorage = new StringBuilder("");
                   stage = 218;
                   index = 219;
                   break;
           // Final case: slot 219, the last element of the 220-slot array, is written and the loop
           // ends.
           case 218:
                   decrypted_strings[index] = decryptedString;
                   break decode;
           }
        }
        // The table must be assigned before the paths below, which read entries 209 to 219.
        strings = decrypted_strings;
        // baseDir sits under App.dataDir, so that value must be set when this class is first
        // initialized. Each directory name passes through GB.ChangeFile.
        baseDir = new File(App.dataDir, GB.ChangeFile(strings[210]));
        // The ten fields below are direct children of baseDir, each set once here. doBackup clears
        // nine of them before writing, and uses restoreDir as both the unencrypted backup target
        // and the directory that listBackups and loadKeys search.
        cacheDir = new File(baseDir, GB.ChangeFile(strings[217]));
        pendingDir = new File(baseDir, GB.ChangeFile(strings[212]));
        tempDir = new File(baseDir, GB.ChangeFile(strings[209]));
        gdriveDir = new File(baseDir, GB.ChangeFile(strings[216]));
        encryptedDir = new File(baseDir, GB.ChangeFile(strings[214]));
        cryptDir = new File(baseDir, GB.ChangeFile(strings[219]));
        legacyDir = new File(baseDir, GB.ChangeFile(strings[213]));
        plainDir = new File(baseDir, GB.ChangeFile(strings[218]));
        mainDir = new File(baseDir, GB.ChangeFile(strings[215]));
        restoreDir = new File(baseDir, GB.ChangeFile(strings[211]));
    }
}
