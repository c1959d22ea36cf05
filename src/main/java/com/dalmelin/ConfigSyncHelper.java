/*
 * Keeps a downloaded configuration file in the app data directory in step with a server, checking
 * each local copy against a CRC32 value that the server publishes. initialize must succeed first:
 * it builds the base, version, content and override URLs from its argument and then sets the
 * volatile initialized flag, which scheduleFetch and getOverrideUri check. scheduleFetch throttles
 * background work by a stored timestamp and hands off to SyncTimestampTask. runUpdate drives
 * updateCache, which reads the expected value through fetchText, compares it with the cached and
 * staging files through computeCrc, and downloads through downloadToFile only when neither matches
 * and isEnabled allows it. A successful check leaves a marker file through createMarkerFile, and
 * consumeCachedUri and cleanupOldFiles manage other named files in the same directory.
 */
package com.dalmelin;

import android.content.Context;
import android.net.Uri;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class ConfigSyncHelper {
    /**
     * Volatile and written last in initialize, after the four URL fields, so a thread that reads
     * true also sees the URLs assigned just before it.
     */
    private static volatile boolean initialized;
    /**
     * Set by initialize; getConfigUri falls back to strings[2] while this is still null.
     */
    private static String baseUri;
    private static String versionUrl;
    private static String contentUrl;
    private static String overrideUri;
    /**
     * Filled once by the static initializer with 28 entries; the file names, URL parts, preference
     * keys and log texts below are picked from it by index.
     */
    private static final String[] strings;

    static {
        // Each pass turns s2 into a char array, XORs each char with a key chosen by its position
        // modulo 5 (30, 100, 85, 35, 23), passes the result through GB.StartApp and stores it at
        // array[n2].
        final String[] s = new String[28];
        String s2 = "";
        int n = -1;
        final String[] array = s;
        int n2 = 0;
    Label_0003:
        while (true) {
            final char[] charArray = s2.toCharArray();
            int n3;
            for (int length = charArray.length, i = n3 = 0; i < length; i = ++n3) {
                final char c = charArray[n3];
                int n4 = 0;
                Label_0062:
                {
                    switch (n3 % 5) {
                        case 0: {
                            n4 = 30;
                            break Label_0062;
                        }
                        case 1: {
                            n4 = 100;
                            break Label_0062;
                        }
                        case 2: {
                            n4 = 85;
                            break Label_0062;
                        }
                        case 3: {
                            n4 = 35;
                            break Label_0062;
                        }
                        default: {
                            n4 = 23;
                            break Label_0062;
                        }
                    }
                }
                charArray[n3] = (char)(n4 ^ c);
            }
            final String startApp = GB.StartApp(new String(charArray).intern());
            final int n5;
            int n6 = 0;
            // n is a state counter starting at -1, so the first pass takes the default branch and
            // fills slot 0; each case k then fills slot k+1 and sets n to k+1, so n2 runs 0, 1, 2
            // and so on, and case 26 fills slot 27, the last of the 28, and leaves the loop.
            switch (n) {
                case 0:
                    n5 = 1;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 1:
                    n5 = 2;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 2:
                    n5 = 3;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 3:
                    n5 = 4;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 4:
                    n5 = 5;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 5:
                    n5 = 6;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 6:
                    n5 = 7;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 7:
                    n5 = 8;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 8:
                    n5 = 9;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 9:
                    n5 = 10;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 10:
                    n5 = 11;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 11:
                    n5 = 12;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 12:
                    n5 = 13;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 13:
                    n5 = 14;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 14:
                    n5 = 15;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 15:
                    n5 = 16;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 16:
                    n5 = 17;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 17:
                    n5 = 18;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 18:
                    n5 = 19;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 19:
                    n5 = 20;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 20:
                    n5 = 21;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 21:
                    n5 = 22;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 22:
                    n5 = 23;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 23:
                    n5 = 24;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 24:
                    n5 = 25;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 25:
                    n5 = 26;
                    array[n2] = startApp;
                    s2 = "";
                    n6 = n5 + 1;
                    n = n5;
                    break;
                case 26:
                    array[n2] = startApp;
                    break Label_0003;
                default: {
                    n6 = 1;
                    array[n2] = startApp;
                    s2 = "";
                    n = 0;
                    break;
                }
            }
            n2 = n6;
        }
        strings = array;
        // Starts false, so scheduleFetch and getOverrideUri do nothing until initialize has run.
        ConfigSyncHelper.initialized = false;
    }

    /**
     * Returns the CRC32 of the file read in 4 KB chunks, or 0 if opening or reading fails;
     * updateCache compares this with the number that the version URL returns.
     */
    private static long computeCrc(final File file) {
        final boolean debugMode = DialogToastActivity.debugMode;
        FileInputStream fileInputStream = null;
        try {
            final byte[] array = new byte[4096];
            final CRC32 crc32 = new CRC32();
            fileInputStream = new FileInputStream(file);
            int n;
            do {
                n = fileInputStream.read(array, 0, array.length);
                if (n < 0) {
                    break;
                }
                crc32.update(array, 0, n);
            } while (!debugMode);
            return crc32.getValue();
        }
        catch (IOException ex) {
            Log.errorException(ex);
            return 0L;
        }
        finally {
            // Closing in finally releases the file on both the success and the failure path; a
            // close error is ignored because the result is already decided.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch (IOException ex2) {
                }
            }
        }
    }

    /**
     * Returns a file Uri for the strings[23] file only when this call managed to delete the
     * strings[24] file and the strings[23] file exists; otherwise null. Because File.delete
     * returns false for a missing file, a second call returns null until the strings[24] file is
     * created again.
     */
    public static Uri consumeCachedUri() {
        final File dataDir = App.dataDir;
        final File file = new File(dataDir, GB.ChangeFile(ConfigSyncHelper.strings[23]));
        final File file2 = new File(dataDir, GB.ChangeFile(ConfigSyncHelper.strings[24]));
        try {
            int n = 0;
            if (file2.delete()) {
                n = (file.exists() ? 1 : 0);
            }
            if (n != 0) {
                return Uri.fromFile(file);
            }
            return null;
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }

    /**
     * Performs one HTTP GET with a 15 s connect timeout, a 30 s read timeout and the app's user
     * agent, and returns the body as text; any IOException, timeouts included, yields an empty
     * string instead of an exception.
     */
    private static String fetchText(final String s) {
        final boolean debugMode = DialogToastActivity.debugMode;
        InputStream inputStream = null;
        try {
            final BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 15000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 30000);
            HttpProtocolParams.setUserAgent(basicHttpParams, UserAgent.getUserAgent());
            inputStream = new DefaultHttpClient(basicHttpParams).execute(new HttpGet(s)).getEntity().getContent();
            final StringBuilder sb = new StringBuilder();
            int read;
            do {
                read = inputStream.read();
                if (read < 0) {
                    break;
                }
                // Each byte becomes one char with a value from 0 to 255; no charset decoding is
                // done, so a multi-byte character arrives as several chars.
                sb.append((char)read);
            } while (!debugMode);
            inputStream.close();
            return sb.toString();
        }
        catch (IOException ex) {
            return "";
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException ex2) {
                }
            }
        }
    }

    /**
     * Does nothing until initialize has succeeded and isEnabled allows the current network. The
     * last time is read from preference file strings[6], key strings[5], and defaults to 0, so the
     * first call always passes; for example, a stored 1,000,000 ms allows a fetch once the clock
     * reaches 22,600,000 ms. The task runs on AsyncExecutors, so this method returns at once.
     */
    public static void scheduleFetch(final Context context, final String s) {
        try {
            if (ConfigSyncHelper.initialized) {
                if (isEnabled()) {
                    // at most one fetch every six hours
                    if (context.getSharedPreferences(ConfigSyncHelper.strings[6], Context.MODE_PRIVATE).getLong(ConfigSyncHelper.strings[5], 0L) + 21600000L <= System.currentTimeMillis()) {
                        AsyncExecutors.execute(new SyncTimestampTask(s, context));
                    }
                }
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }

    /**
     * Streams the GET response into file in 4 KB chunks, using the same timeouts and user agent as
     * fetchText and truncating any earlier content. Failures are only logged and can leave a
     * partial file, which is why updateCache checks the CRC of the result before using it.
     */
    private static void downloadToFile(final String s, final File file) {
        final boolean debugMode = DialogToastActivity.debugMode;
        InputStream content = null;
        FileOutputStream fileOutputStream = null;
        try {
            final byte[] array = new byte[4096];
            final BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 15000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 30000);
            HttpProtocolParams.setUserAgent(basicHttpParams, UserAgent.getUserAgent());
            content = new DefaultHttpClient(basicHttpParams).execute(new HttpGet(s)).getEntity().getContent();
            fileOutputStream = new FileOutputStream(file);
            int read;
            do {
                read = content.read(array, 0, array.length);
                if (read < 0) {
                    break;
                }
                fileOutputStream.write(array, 0, read);
            } while (!debugMode);
            fileOutputStream.flush();
        }
        catch (IOException ex) {
            Log.e(ConfigSyncHelper.strings[13] + ex);
        }
        finally {
            // Both streams are closed on every path, including when the request fails before
            // either is opened.
            BitmapUtils.closeQuietly(fileOutputStream);
            BitmapUtils.closeQuietly(content);
        }
    }

    /**
     * In App.mode 1, returns the download URL built by initialize, or strings[2] if initialize has
     * not run yet; in any other mode, returns strings[0] when App.isLowMemory() reports true and
     * strings[1] otherwise.
     */
    public static Uri getConfigUri() {
        try {
            if (App.mode == 1) {
                Uri parse;
                if (ConfigSyncHelper.baseUri != null) {
                    parse = Uri.parse(ConfigSyncHelper.baseUri);
                }
                else {
                    parse = Uri.parse(ConfigSyncHelper.strings[2]);
                }
                return parse;
            }
            Uri parse2;
            if (App.isLowMemory()) {
                parse2 = Uri.parse(ConfigSyncHelper.strings[0]);
            }
            else {
                parse2 = Uri.parse(ConfigSyncHelper.strings[1]);
            }
            return parse2;
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }

    /**
     * Returns false for null or empty input and true once the URLs are set. A later call with any
     * non-empty value returns true without rebuilding them, so the first successful argument wins.
     */
    public static boolean initialize(final String s) {
        if (s != null) {
            while (true) {
                try {
                    if (s.length() < 1) {
                        return false;
                    }
                    if (ConfigSyncHelper.initialized) {
                        return true;
                    }
                    // The prefix is strings[8] plus only the last character of s; for example
                    // "ab7" and "x7" both give strings[8] + "7", so inputs that end alike map to
                    // the same server URLs.
                    final String string = ConfigSyncHelper.strings[8] + s.substring(s.length() - 1) + "";
                    Log.i(ConfigSyncHelper.strings[11] + string);
                    ConfigSyncHelper.baseUri = string + ConfigSyncHelper.strings[12];
                    ConfigSyncHelper.versionUrl = string + ConfigSyncHelper.strings[9];
                    ConfigSyncHelper.contentUrl = string + ConfigSyncHelper.strings[7];
                    ConfigSyncHelper.overrideUri = string + ConfigSyncHelper.strings[10];
                    ConfigSyncHelper.initialized = true;
                    return true;
                }
                catch (NumberFormatException ex) {
                    throw ex;
                }
            }
        }
        return false;
    }

    /**
     * Trims surrounding whitespace from the content URL's body; an empty result means the request
     * failed or the body was empty.
     */
    private static String fetchContent() {
        return fetchText(ConfigSyncHelper.contentUrl).trim();
    }

    /**
     * A failed request yields an empty string, which Long.parseLong rejects, so network and format
     * errors both come back as -1, and updateCache then leaves everything unchanged.
     */
    private static long fetchVersion() {
        final String trim = fetchText(ConfigSyncHelper.versionUrl).trim();
        long long1;
        try {
            long1 = Long.parseLong(trim);
        }
        catch (NumberFormatException ex) {
            Log.errorWithException(trim, ex);
            long1 = -1L;
        }
        return long1;
    }

    /**
     * Package-private entry to fetchContent; it blocks on the network, so callers need a
     * background thread.
     */
    static String loadContent() {
        return fetchContent();
    }

    /**
     * Null until initialize has succeeded, so callers must handle a missing override.
     */
    public static Uri getOverrideUri() {
        try {
            Uri parse;
            if (ConfigSyncHelper.initialized) {
                parse = Uri.parse(ConfigSyncHelper.overrideUri);
            }
            else {
                parse = null;
            }
            return parse;
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }

    /**
     * Creates the empty strings[3] file in App.dataDir if it is absent; createNewFile leaves an
     * existing file untouched, so repeated successful checks are harmless.
     */
    public static void createMarkerFile() {
        try {
            new File(App.dataDir, GB.ChangeFile(ConfigSyncHelper.strings[3])).createNewFile();
        }
        catch (IOException ex) {
            Log.e(ConfigSyncHelper.strings[4]);
        }
    }

    /**
     * Deletes the strings[25] file whenever it exists, but deletes the strings[26] file only while
     * the strings[27] file is absent; each delete result is passed to Log.logAssertFailure.
     */
    public static void cleanupOldFiles() {
        final File dataDir = App.dataDir;
        if (new File(dataDir, GB.ChangeFile(ConfigSyncHelper.strings[25])).exists()) {
            Log.logAssertFailure(new File(dataDir, GB.ChangeFile(ConfigSyncHelper.strings[25])).delete());
        }
        try {
            if (!new File(dataDir, GB.ChangeFile(ConfigSyncHelper.strings[27])).exists() && new File(dataDir, GB.ChangeFile(ConfigSyncHelper.strings[26])).exists()) {
                Log.logAssertFailure(new File(dataDir, GB.ChangeFile(ConfigSyncHelper.strings[26])).delete());
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }

    /**
     * Brings the cached file (strings[17]) in line with the server's CRC32 from fetchVersion,
     * using the strings[14] file as staging. The order matters: a valid cache is kept first, then
     * a valid leftover staging file is promoted, and only then is a fresh download tried, so the
     * network is used only when no local copy matches.
     */
    private static void updateCache() {
        final File dataDir = App.dataDir;
        final File file = new File(dataDir, GB.ChangeFile(ConfigSyncHelper.strings[14]));
        final File file2 = new File(dataDir, GB.ChangeFile(ConfigSyncHelper.strings[17]));
        new File(dataDir, GB.ChangeFile(ConfigSyncHelper.strings[22]));
        final long fetchVersion = fetchVersion();
        // A value of -1 means the version could not be read, so the existing files are left as
        // they are.
        if (fetchVersion == -1L) {
            return;
        }
        if (file2.exists()) {
            // Example: if the server returns 305419896 and the cached file's CRC32 is 305419896,
            // the cache is current; the staging file is dropped and the marker is created.
            if (fetchVersion == computeCrc(file2)) {
                if (file.exists() && !file.delete()) {
                    Log.w(ConfigSyncHelper.strings[15]);
                }
                createMarkerFile();
                return;
            }
            // A cached file whose checksum differs is deleted before the staging file is
            // considered, which clears its name for a later rename.
            if (!file2.delete()) {
                Log.w(ConfigSyncHelper.strings[16]);
            }
        }
        if (file.exists()) {
            if (fetchVersion == computeCrc(file)) {
                // The rename promotes staging to the cache name without copying; if it fails, the
                // failure is logged and the marker is still created.
                if (!file.renameTo(file2)) {
                    Log.w(ConfigSyncHelper.strings[20]);
                }
                createMarkerFile();
                return;
            }
            if (!file.delete()) {
                Log.w(ConfigSyncHelper.strings[21]);
            }
        }
        // The local checks above run on any network; only the download is gated by isEnabled.
        if (!isEnabled()) {
            return;
        }
        downloadToFile(ConfigSyncHelper.baseUri, file);
        // downloadToFile reports no errors, so the file's existence and then its CRC decide
        // whether the download is usable.
        if (!file.exists()) {
            return;
        }
        if (fetchVersion == computeCrc(file)) {
            if (!file.renameTo(file2)) {
                Log.w(ConfigSyncHelper.strings[18]);
            }
            createMarkerFile();
        }
        else if (!file.delete()) {
            Log.w(ConfigSyncHelper.strings[19]);
        }
    }

    public static boolean isEnabled() {
        // Example of the rule below: a preference value of 5 (binary 101) allows the download,
        // while 3 (binary 011) refuses it.
        final int networkClass = App.getNetworkClass();
        if (networkClass == 1) {
            return true;
        }
        // otherwise bit 4 of the setting for this network class decides
        return (App.getPreferenceInt(networkClass) & 4) != 0;
    }

    /**
     * Package-private entry to updateCache; it blocks on network and disk, so it must run off the
     * main thread.
     */
    static void runUpdate() {
        updateCache();
    }
}
