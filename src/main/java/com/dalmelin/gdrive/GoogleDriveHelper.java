/*
 * Static helpers for a Drive backup and restore feature. They map integer codes to texts from a
 * lookup table built once when the class loads. They hash a local file or its first bytes to a hex
 * string, and total the size or file count under a directory by a breadth-first walk. They decide
 * from connection type and backup mode whether a backup may run, and build Play Services error
 * dialogs. They also convert between absolute local paths and relative forms, rejecting resolved
 * paths that land outside the allowed locations. Many methods read GoogleDriveService.controlFlag
 * once on entry and branch on it.
 */
package com.dalmelin.gdrive;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dalmelin.App;
import com.dalmelin.BackupMode;
import com.dalmelin.ConfigStore;
import com.dalmelin.ConnectionType;
import com.dalmelin.FileStorage;
import com.dalmelin.HexUtils;
import com.dalmelin.R;
import com.dalmelin.SystemInfo;
import com.lanvedor.fieldstats.DriveStatsEvent;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Holds only static members, so it carries no per-instance state and every method can be called
 * without an object.
 */
public final class GoogleDriveHelper {

    /**
     * Table of 49 texts, assigned once at the end of the static initializer; every message, title,
     * format, algorithm name and path marker below is read from it by index, so the indices here
     * must stay in step with the initializer.
     */
    private final static String[] strings;

    /**
     * Maps codes 10 through 23 to table entries in no running order; for example, 13 gives
     * strings[5] and 11 gives strings[16]. Any other code throws IllegalArgumentException, whose
     * message is a table prefix followed by the code.
     */
    public static String getMessageForCode(@ResourceId int resourceId) {
        final String message;
        switch (resourceId) {
            case 10:
                message = strings[7];
                break;
            case 11:
                message = strings[16];
                break;
            case 12:
                message = strings[17];
                break;
            case 13:
                message = strings[5];
                break;
            case 14:
                message = strings[6];
                break;
            case 15:
                message = strings[3];
                break;
            case 16:
                message = strings[4];
                break;
            case 17:
                message = strings[12];
                break;
            case 18:
                message = strings[14];
                break;
            case 19:
                message = strings[10];
                break;
            case 20:
                message = strings[9];
                break;
            case 21:
                message = strings[13];
                break;
            case 22:
                message = strings[11];
                break;
            case 23:
                message = strings[15];
                break;
            default:
                throw new IllegalArgumentException(strings[8] + resourceId);
        }
        return message;
    }

    /**
     * Only restore modes 1 to 4 have a title; for example, mode 2 gives strings[32]. Anything else
     * throws IllegalArgumentException carrying the mode.
     */
    static String getDialogTitle(@RestoreMode int restoreMode) {
        final String title;
        switch (restoreMode) {
            case 1:
                title = strings[35];
                break;
            case 2:
                title = strings[32];
                break;
            case 3:
                title = strings[34];
                break;
            case 4:
                title = strings[36];
                break;
            default:
                throw new IllegalArgumentException(strings[33]+ restoreMode);
        }
        return title;
    }

    /**
     * Returns the same table entry on every call, so every caller shares one backup file name.
     */
    public static String getBackupFileName() {
        return strings[2];
    }

    /**
     * Locale.ENGLISH keeps digits and separators the same whatever the device locale is. Each
     * Double count goes through doubleToInt, so a missing value prints as -1 and 2.9 prints as 2.
     * The argument order must match the placeholders in strings[0].
     */
    static String formatStats(@NonNull DriveStatsEvent stats) {
        final String formattedStat =  String.format(Locale.ENGLISH,
                strings[0],
                doubleToInt(stats.totalCount),
                doubleToInt(stats.successCount),
                doubleToInt(stats.failureCount),
                doubleToInt(stats.retryCount),
                doubleToInt(stats.skippedCount),
                stats.accountType,
                stats.networkType,
                doubleToInt(stats.durationSeconds),
                doubleToInt(stats.sizeKb)
        );
        return formattedStat;
    }

    /**
     * Null maps to the sentinel -1; intValue truncates toward zero, so -0.5 becomes 0.
     */
    private static int doubleToInt(@Nullable Double value) {
        return value != null ? value.intValue() : -1;
    }

    /**
     * Hashes the first provior_digest bytes of the file and returns the digest as hex. It returns
     * null when the file is missing, when provior_digest exceeds the file length, or when a read
     * fails and is only logged.
     */
    static String computeDigest(File file, long provior_digest) throws BackupStorageException {
        String result = null;
        boolean flag = GoogleDriveService.controlFlag;
        MessageDigest instance;
        try {
            // The algorithm name comes from the table; a missing algorithm is rethrown unchecked,
            // so callers never see NoSuchAlgorithmException.
            instance = MessageDigest.getInstance(strings[19]);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        // Asking for more bytes than the file holds yields null rather than a digest of the whole
        // file. A limit of 0 hashes zero bytes, giving the digest of empty input.
        if (file.exists() && provior_digest <= file.length()) {
            byte[] buffer = new byte[4096];
            instance.reset();
            long read = 0;
            BufferedInputStream stream = null;
            try {
                stream = new BufferedInputStream(new FileInputStream(file));
                int length = 0;
                // Reads in 4096-byte blocks until end of stream (-1). A read of 0 just loops
                // again. If the file ends before the limit, the digest covers only what was read.
                while (length != -1) {
                    length = stream.read(buffer, 0, buffer.length);
                    if (length <= 0) {
                        continue;
                    }
                    // With controlFlag false, a block whose end stays below the limit is hashed
                    // whole. Example with a limit of 5000: the first block of 4096 is hashed whole
                    // and read becomes 4096. The next block of 904 gives 4096+904=5000, which is
                    // not below 5000, so 5000-4096=904 bytes are hashed and the loop ends.
                    if (read + ((long) length) < provior_digest) {
                        instance.update(buffer, 0, length);
                        if (!flag) {
                            read += (long) length;
                            continue;
                        }
                    }
                    // Only the bytes up to the requested length are hashed.
                    instance.update(buffer, 0, (int) (provior_digest - read));
                    if (!flag) {
                        break;
                    }
                    read += (long) length;
                    break;
                }
                // The digest is taken once, after the loop, over all the updated bytes.
                result = HexUtils.toHex(instance.digest());
            } catch (IOException e) {
                // A read failure under App.dataDir without storage permission is raised as
                // BackupStorageException so callers can react to it. Any other IOException is
                // logged and leaves the result null.
                if (file.getAbsolutePath().startsWith(App.dataDir.getAbsolutePath()) && !App.hasStoragePermissions()) {
                    throw new BackupStorageException();
                }
                Log.errorWithException(strings[18], e);
            } finally {
                BitmapUtils.closeQuietly(stream);
            }
        }
        return result;
    }

    /**
     * The length is sampled once at call time; bytes appended after that are not hashed. A missing
     * file reports length 0 but still fails the exists check, giving null.
     */
    static String computeFullDigest(File databaseFile) throws BackupStorageException {
        return computeDigest(databaseFile, databaseFile.length());
    }

    /**
     * Reads the whole stream as characters in 8192-char chunks using the platform default charset,
     * which InputStreamReader picks when none is given. With controlFlag false it stops at the
     * first read of 0 or less, so an empty stream gives "" and a null stream gives null. Closing
     * the reader also closes the stream, but only when reading finishes without an exception.
     */
    @Nullable
    public static String readToString(@Nullable InputStream stream) throws IOException {
        boolean flag = GoogleDriveService.controlFlag;
        if (stream != null) {
            char[] buffer = new char[8192];
            InputStreamReader reader = new InputStreamReader(stream);
            StringWriter writer = new StringWriter();
            do {
                int read = reader.read(buffer);
                if (read <= 0 && !flag) {
                    break;
                }
                writer.write(buffer, 0, read);
            } while (!flag);
            reader.close();
            return writer.toString();
        }
        return null;
    }

    /**
     * Null passes through as null. Otherwise, when the found index is above 1, the result keeps
     * the first character, a table separator, and the tail starting one character before that
     * index.
     */
    static String maskName(String name) {
        if (name == null) {
            return null;
        }
        int index = name.indexOf("");
        if (index > 1) {
            return name.charAt(0) + strings[31] + name.substring(index - 1);
        }
        return name;
    }

    /** The name a local file has on Drive: the last part of its path. */
    static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * Uri.Builder encodes the key and value and appends them after any existing query parameters.
     * A key that is already present is added again, not replaced.
     */
    static String addQueryParameter(String uri, String key, String value) {
        return Uri.parse(uri).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    static void logHeaderFields(HttpURLConnection httpURLConnection) {
        boolean flag = GoogleDriveService.controlFlag;
        for (Map.Entry<String, List<String>> entry : httpURLConnection.getHeaderFields().entrySet()) {
            if (flag) {
                break;
            }
        }
    }

    static void logRequestProperties(HttpURLConnection httpURLConnection) {
        final boolean flag = GoogleDriveService.controlFlag;
        for (Map.Entry<String, List<String>> entry : httpURLConnection.getRequestProperties().entrySet()) {
            if (flag) {
                break;
            }
        }
    }

    /**
     * Unlike the other lookups, an unknown code does not throw. For example, 5 returns strings[40]
     * followed by "5".
     */
    static String getStatusMessage(int statusCode) {
        final String msg;
        switch (statusCode) {
            case 0:
                msg = strings[37];
                break;
            case 1:
                msg = strings[39];
                break;
            case 2:
                msg = strings[38];
                break;
            case 3:
                msg = strings[41];
                break;
            case 9:
                msg = strings[42];
                break;
            default:
                msg = strings[40] + statusCode;
        }
        return msg;
    }

    /**
     * Returns true when the activity is unusable for UI. That is the case when it is finishing,
     * when one of the two app activity types reports itself destroyed through its own method, or,
     * from API 17 on, when Activity.isDestroyed is true. Below API 17 only the first three checks
     * apply.
     */
    public static boolean canShowDialog(@NonNull Activity activity) {
        if (activity.isFinishing()) {
            return true;
        }
        if (activity instanceof GoogleDriveActivity && ((GoogleDriveActivity) activity).wasDestroyed()) {
            return true;
        }
        if (activity instanceof SettingsGoogleDrive && ((SettingsGoogleDrive) activity).isActivityDestroyed()) {
            return true;
        }
        // Activity.isDestroyed exists only from JELLY_BEAN_MR1, so older devices skip this check
        // and fall through to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return false;
    }

    /**
     * Error codes 1, 2 and 3 get an app-built AlertDialog. skipButtonVisible picks the backup-time
     * rather than the restore-time message. Code 0 returns null, so callers must check for it. Any
     * other code is passed to GooglePlayServicesUtil.getErrorDialog, with msg as the request code
     * and onCancelListener for cancellation.
     */
    static Dialog createErrorDialog(int errorCode, Activity activity, int msg, DialogInterface.OnCancelListener onCancelListener, boolean skipButtonVisible) {
        final Dialog create;
        // Built before the switch even though only the three custom dialogs use it as their
        // positive-button handler.
        PlayServicesErrorListener plsb = new PlayServicesErrorListener(errorCode, activity, msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The builder is non-cancelable, so the user must choose a button. Skip routes through
        // DialogCancelDelegate to onCancelListener, so skipping acts like a cancel. The setters
        // return the same builder, and each case adds its title, message and positive button to
        // it.
        AlertDialog.Builder configuredBuilder = builder.setCancelable(false).setNegativeButton(R.string.skip, new DialogCancelDelegate(onCancelListener));
        switch (errorCode) {
            case 1:
                int msgResId;
                if (skipButtonVisible) {
                    msgResId = R.string.google_drive_error_google_play_services_are_missing_message_at_backup_time;
                } else {
                    msgResId = R.string.google_drive_error_google_play_services_are_missing_message_at_restore_time;
                }
                create = configuredBuilder.setTitle(R.string.google_drive_error_google_play_services_are_missing_title).setMessage(msgResId).setPositiveButton(R.string.google_drive_error_google_play_services_are_missing_positive_button_label, plsb).create();
                break;
            case 2:
                int msgPlsUpdate;
                if (skipButtonVisible) {
                    msgPlsUpdate = R.string.google_drive_error_google_play_services_updation_required_message_at_backup_time;
                } else {
                    msgPlsUpdate = R.string.google_drive_error_google_play_services_updation_required_message_at_restore_time;
                }

                create = configuredBuilder.setTitle(R.string.google_drive_error_google_play_services_updation_required_title).setMessage(msgPlsUpdate).setPositiveButton(R.string.google_drive_error_google_play_services_update_required_positive_button_label, plsb).create();
                break;
            case 3:
                int msgPlsDisabled;
                if (skipButtonVisible) {
                    msgPlsDisabled = R.string.google_drive_error_google_play_services_disabled_message_at_backup_time;
                } else {
                    msgPlsDisabled = R.string.google_drive_error_google_play_services_disabled_message_at_restore_time;
                }

                create = configuredBuilder.setTitle(R.string.google_drive_error_google_play_services_disabled_title).setMessage(msgPlsDisabled).setPositiveButton(R.string.google_drive_error_google_play_services_disabled_positive_button_label, plsb).create();
                break;
            case 0:
                create = null;
                break;
            default:
                create = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, msg, onCancelListener);
                break;
        }
        return create;
    }

    /**
     * With controlFlag false, connection type 3 always allows a backup, and type 2 allows it only
     * for backup modes 2 or 3. Types 0 and 1 also allow modes 2 or 3; otherwise they return
     * ConfigStore.active for type 0 and ConfigStore.muted for type 1. Any other type throws
     * IllegalStateException.
     */
    public static boolean isBackupAllowed(@ConnectionType int networkState, @BackupMode int backupMode) {
        final boolean flag = GoogleDriveService.controlFlag;
        // With the flag set, every case falls through to the exception.
        switch (networkState) {
            case 3:
                if (!flag) {
                    return true;
                }
            case 2: {
                boolean z2 = backupMode == 2 || backupMode == 3;
                if (!flag) {
                    return z2;
                }
            }
            case 0:
                if ((backupMode == 2 || backupMode == 3) && !flag) {
                    return true;
                }
                if (!flag) {
                    return ConfigStore.active;
                }
            case 1:
                if ((backupMode == 2 || backupMode == 3) && !flag) {
                    return true;
                }
                if (!flag) {
                    return ConfigStore.muted;
                }
            default:
                throw new IllegalStateException(strings[1]);
        }
    }

    /**
     * Types 0 and 1 count as valid whatever isBackupAllowed returns. isBackupAllowed runs first,
     * though, so an unknown type such as 5 throws instead of yielding false.
     */
    public static boolean isValidState(@ConnectionType int networkState, @BackupMode int backupMode) {
        return isBackupAllowed(networkState, backupMode) || networkState == 1 || networkState == 0;
    }

    static long getSize(File file) {
        return getSizeWithFilter(file, null);
    }

    /**
     * A missing path gives 0. A single file returns its length without consulting the filter. A
     * directory is walked breadth-first with a queue: subdirectories are queued but add nothing,
     * and each regular file adds its length if the filter is null or accepts it. For example,
     * a.txt of 100 bytes plus sub/b.txt of 50 bytes totals 150.
     */
    static long getSizeWithFilter(File file, @Nullable ProgressCallback filter) {
        long res = 0L;
        boolean flag = GoogleDriveService.controlFlag;
        if (file.exists()) {
            if (!file.isDirectory()) {
                return file.length();
            }
            Queue<File> queue = new LinkedList<>();
            queue.add(file);
            while (queue.peek() != null) {
                File[] files = queue.poll().listFiles();
                // listFiles returns null for an unreadable or vanished directory, which is skipped
                // rather than failing the total.
                if (files != null) {
                    for (File f : files) {
                        if (f.exists()) {
                            boolean isDirectory = f.isDirectory();
                            if (isDirectory) {
                                queue.add(f);
                            }
                            if (!isDirectory || flag) {
                                if (filter == null || ((Boolean) filter.apply(f)).booleanValue()) {
                                    res = f.length() + res;
                                }
                            }
                        }
                        if (flag) {
                            break;
                        }
                    }
                }
                if (flag) {
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Counts regular files under the path by the same queue walk; when includeEmpty is false,
     * zero-length files do not count. A directory holding three files, one of them empty, gives 3
     * or 2. A single file gives 1, or 0 when empty and excluded, and a missing path gives 0.
     */
    static long countFiles(File file, boolean includeEmpty) {
        long res = 0;
        boolean flag = GoogleDriveService.controlFlag;
        if (file.exists()) {
            if (file.isDirectory()) {
                Queue<File> queue = new LinkedList<>();
                queue.add(file);
                while (queue.peek() != null) {
                    File[] files = queue.poll().listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f.exists()) {
                                boolean isDirectory = f.isDirectory();
                                if (isDirectory) {
                                    queue.add(f);
                                }
                                if (!isDirectory || flag) {
                                    long count;
                                    if (includeEmpty) {
                                        count = 1;
                                    } else if (f.length() > 0) {
                                        count = 1;
                                    } else {
                                        count = 0;
                                    }
                                    res += count;
                                }
                            }
                            if (flag) {
                                break;
                            }
                        }
                    }
                    if (flag) {
                        return res;
                    }
                }
                return res;
            }
            if (includeEmpty) {
                return 1;
            }
            if (file.length() <= 0) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Only restore states 0 to 4 are named; any other state throws IllegalArgumentException
     * carrying the value.
     */
    static String getRestoreStateName(int restoreState) {
        String restoreStateMessage;
        switch (restoreState) {
            case 0:
                restoreStateMessage = strings[47];
                break;
            case 1:
                restoreStateMessage = strings[46];
                break;
            case 2:
                restoreStateMessage = strings[44];
                break;
            case 3:
                restoreStateMessage = strings[45];
                break;
            case 4:
                restoreStateMessage = strings[43];
                break;
            default:
                throw new IllegalArgumentException(strings[48] + restoreState);
        }
        return restoreStateMessage;
    }

    static void logRequestHeaders(HttpRequestBase uriRequest) {
        boolean flag = GoogleDriveService.controlFlag;
        for (Header header : uriRequest.getAllHeaders()) {
            if (flag) {
                return;
            }
        }
    }

    static void logResponseHeaders(HttpResponse response) {
        boolean flag = GoogleDriveService.controlFlag;
        for (Header header : response.getAllHeaders()) {
            if (flag) {
                return;
            }
        }
    }

    /**
     * Tries three roots in order, and the first whose prefix matches decides. Under App.dataDir
     * the prefix is removed. Under the app files dir the prefix is swapped for a table marker that
     * resolveDrivePath later expands. Under the storage root, followed by a separator, the root is
     * cut off, keeping the leading separator. Any other path throws IllegalArgumentException.
     */
    public static String toRelativePath(String logDir) {
        if (logDir.startsWith(App.dataDir.getAbsolutePath())) {
            return logDir.replace(App.dataDir.getAbsolutePath() + "", "");
        }
        File dataDir = App.getApplication().getFilesDir();
        if (logDir.startsWith(dataDir.getAbsolutePath())) {
            return logDir.replace(dataDir.getAbsolutePath(), strings[29]);
        }
        String storageRoot = FileStorage.getStorageRoot().getAbsolutePath();
        if (logDir.startsWith(storageRoot + File.separator)) {
            return logDir.substring(storageRoot.length());
        }
        throw new IllegalArgumentException(strings[30] + logDir);
    }

    /**
     * Turns a stored relative id back into a local path, or returns null. An id starting with the
     * strings[23] marker must resolve to a path that is in the restorable file set. Any other id
     * must resolve, once canonical, to a path inside App.dataDir. Rejections are logged, and they
     * are reported through App.logAndSend only under the App.mode and App.logLevel conditions and
     * when getDays() is at most 7.
     */
    public static String resolveDrivePath(String id) {
        String path;
        if (id.startsWith(strings[23])) {
            String canonicalPath;
            try {
                String replaced = id.replace(strings[26], App.getApplication().getFilesDir().getAbsolutePath());
                canonicalPath = new File(GB.ChangeFile(replaced)).getCanonicalPath();
            } catch (IOException e) {
                Log.errorWithException(strings[27], e);
                return null;
            }
            // The set lookup relies on File equality, so the resolved path must match an entry
            // exactly as a path, not merely point to the same file.
            Set<File> fileStorageLocations = GoogleDriveService.getRestorableFiles(App.getApplication());
            path = GB.ChangeFile(canonicalPath);
            if (!fileStorageLocations.contains(new File(path))) {
                Log.i(strings[21] + path + strings[28] + TextUtils.join(" ", fileStorageLocations) + "");
                // Reporting needs either logLevel nonzero with mode 0, or mode 1. The inner test
                // then also excludes logLevel 3 and any day count above 7.
                if ((App.logLevel != 0 && App.mode == 0) || App.mode == 1) {
                    if (!(App.logLevel == 3 || SystemInfo.getDays() > 7)) {
                        App.logAndSend(strings[22], false, null);
                    }
                }
                return null;
            }
            return path;
        }
        // Plain ids are taken relative to App.dataDir. On success the caller gets this joined
        // path, not its canonical form.
        String databasePathName = new File(App.dataDir.getAbsolutePath(), GB.ChangeFile(id)).getAbsolutePath();
        String canonicalDatabasePath;
        String canonicalDataDir;
        try {
            canonicalDatabasePath = new File(databasePathName).getCanonicalPath();
            canonicalDataDir = App.dataDir.getCanonicalPath();
        } catch (IOException e) {
            Log.errorWithException(strings[27], e);
            return null;
        }
        // Comparing canonical forms resolves ".." segments and symbolic links, so an id like
        // "../x" that climbs out of the data dir is rejected here.
        if (!isWithinDirectory(canonicalDatabasePath, canonicalDataDir)) {
            Log.i(strings[20] + databasePathName + strings[25] + App.dataDir.getAbsolutePath());
            if ((App.logLevel != 0 && App.mode == 0) || App.mode == 1) {
                if (!(App.logLevel == 3 || SystemInfo.getDays() > 7)) {
                    App.logAndSend(strings[24], false, null);
                }
            }
            return null;
        }
        return databasePathName;
    }

    /**
     * Equality counts as inside. Otherwise the directory plus a trailing separator must be a
     * prefix, so "/data/app2/f" is not inside "/data/app".
     */
    private static boolean isWithinDirectory(String path, String directory) {
        if (path.equals(directory)) {
            return true;
        }
        String prefix = directory.endsWith(File.separator) ? directory : directory + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * Each character is XORed with a key chosen by its position modulo 5. XOR undoes itself, so
     * the same key cycle both produces and reverses the stored form. The interned result is then
     * passed to GB.StartApp.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats every five characters; for example, index 7 gives 7 % 5 = 2 and key
            // 10.
            switch (index % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    static {
        // All 49 slots are filled before the array is assigned to strings. A static initializer
        // runs once when the class is initialized, so every method sees the complete table.
        String[] values = new String[49];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        values[4] = decode("");
        values[5] = decode("");
        values[6] = decode("");
        values[7] = decode("");
        values[8] = decode("");
        values[9] = decode("");
        values[10] = decode("");
        values[11] = decode("");
        values[12] = decode("");
        values[13] = decode("");
        values[14] = decode("");
        values[15] = decode("");
        values[16] = decode("");
        values[17] = decode("");
        values[18] = decode("");
        values[19] = decode("");
        values[20] = decode("");
        values[21] = decode("");
        values[22] = decode("");
        values[23] = decode("");
        values[24] = decode("");
        values[25] = decode("");
        values[26] = decode("");
        values[27] = decode("");
        values[28] = decode("");
        values[29] = decode("");
        values[30] = decode("");
        values[31] = decode("");
        values[32] = decode("");
        values[33] = decode("");
        values[34] = decode("");
        values[35] = decode("");
        values[36] = decode("");
        values[37] = decode("");
        values[38] = decode("");
        values[39] = decode("");
        values[40] = decode("");
        values[41] = decode("");
        values[42] = decode("");
        values[43] = decode("");
        values[44] = decode("");
        values[45] = decode("");
        values[46] = decode("");
        values[47] = decode("");
        values[48] = decode("");
        strings = values;
    }
}
