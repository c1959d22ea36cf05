/*
 * Every call builds its URL from root(), adds the appDataFolder space and goes through open(),
 * which attaches the cached token from token(). On a 401 the token is invalidated in
 * AccountManager and the request is tried once more; a second 401 throws DriveAuthException.
 * fail() turns non-2xx answers into typed exceptions. Network errors and 5xx answers stamp
 * failureTime, which isUnavailable turns into a one-minute back-off. Metadata calls use
 * HttpURLConnection; the upload body goes through a shared Apache DefaultHttpClient built on first
 * use. The cancelled flag stops paged queries and uploads between steps.
 */
package com.dalmelin.gdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalmelin.HexUtils;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Google account's Drive, as the backup sees it: the files in the app's own folder on Drive (the
 * appDataFolder space of the Drive REST API, v3), found, read, written and removed through HTTP requests
 * that carry the account's OAuth token, which the phone's AccountManager hands out. Files are uploaded in a
 * resumable session and downloaded into a file beside their target, which replaces it only when whole.
 * The address of the API comes from the setting {@link #URL_SETTING}, so that it can point at another server.
 */
final class AccountBackupStore {
    /** The scope of the token: the app's own folder on Drive. */
    static final String SCOPE = "oauth2:https://www.googleapis.com/auth/drive.appdata";
    /** The setting (a system property) that gives the root address of the Drive API. */
    static final String URL_SETTING = "dalmelin.drive.url";
    /**
     * The same account type is used to fetch and to invalidate tokens, so both calls refer to the
     * same account.
     */
    static final String ACCOUNT_TYPE = "com.google";
    /** The kind the app's network statistics count Drive traffic under. */
    static final int STAT_TYPE = 3;

    private static final String DEFAULT_URL = "https://www.googleapis.com";
    static final String SPACE = "appDataFolder";
    private static final String FOLDER_TYPE = "application/vnd.google-apps.folder";
    private static final String FIELDS = "id,name,parents,md5Checksum,size,modifiedTime,trashed,appProperties";
    /**
     * One minute: how long after a recorded failure isUnavailable stays true.
     */
    private static final long BACKOFF_MS = 60000L;

    private final String accountName;
    private final Context context;
    /**
     * query() adds to this set from whatever thread calls it; Collections.synchronizedSet makes
     * each add atomic, but iterating needs a lock on the set itself.
     */
    private final Set<String> names = Collections.synchronizedSet(new HashSet<String>());
    private final ContentLengthInterceptor requestCounter = new ContentLengthInterceptor(STAT_TYPE);
    /**
     * The cached OAuth token; null means the next open() fetches one and blocks while it does.
     */
    private volatile String token;
    /**
     * Epoch milliseconds of the last network failure or 5xx answer; 0 means there has been none.
     */
    private volatile long failureTime;
    private volatile boolean cancelled;
    /**
     * Built on first use by client() under the instance lock and reused for every upload.
     */
    private DefaultHttpClient httpClient;

    AccountBackupStore(String accountName, Context context) {
        this.accountName = accountName;
        // The application context is kept when there is one, so the store does not hold a
        // shorter-lived context alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    String getAccountName() {
        return accountName;
    }

    /** Counts the requests this store made; the service resets it before it tries again. */
    ContentLengthInterceptor getRequestCounter() {
        return requestCounter;
    }

    // ---- the state other tasks look at

    static HttpURLConnection openConnection(AccountBackupStore store, String url) throws IOException {
        // A GET connection carrying the current token, not yet connected.
        return store.open(url, "GET");
    }

    static void invalidateToken(AccountBackupStore store) {
        // The token is read once into a local, so the same value is cleared and invalidated.
        // AccountManager is told only when a token was cached, so the next token() call gets a
        // fresh token rather than the cached one.
        String old = store.token;
        store.token = null;
        if (old != null) {
            AccountManager.get(store.context).invalidateAuthToken(ACCOUNT_TYPE, old);
        }
    }

    /** A failure worth a pause: the network did not answer, rather than the request being stopped. */
    static boolean shouldBackOff(AccountBackupStore store, @Nullable HttpURLConnection connection, IOException e) {
        // Neither the store nor the connection is read. The result is true for any IOException
        // except an InterruptedIOException, but a SocketTimeoutException, a subclass of it, is
        // true again; a read timeout backs off, an interrupt does not.
        return !(e instanceof InterruptedIOException) || e instanceof SocketTimeoutException;
    }

    static void recordFailureTime(AccountBackupStore store, long time) {
        store.failureTime = time;
    }

    static void closeConnection(@Nullable HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** The names of the Drive files this store has seen. */
    static Set<String> getNames(AccountBackupStore store) {
        // The live set, not a copy, so callers see later additions.
        return store.names;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void cancel() {
        cancelled = true;
    }

    /** Drive failed to answer a moment ago: wait before asking again. */
    boolean isUnavailable() {
        // With a failure at time t, a call at t+30000 ms sees 30000 < 60000 and reports
        // unavailable; from t+60000 the store is available again.
        return failureTime > 0 && System.currentTimeMillis() - failureTime < BACKOFF_MS;
    }

    // ---- finding files

    /** Whether the account may use Drive: its token is accepted. */
    boolean checkAccount(String account) {
        // The account argument is not read; the store's own account and token are used. A 404 also
        // gives false, because request returns null for it; other failures throw rather than
        // return false.
        return request("GET", api("/about?fields=user"), null) != null;
    }

    /** The files whose parent is one of the given folders. */
    @Nullable
    List<DriveFileEntry> listFiles(String[] parents, @Nullable CancelToken token) {
        // Parents a and b give "('a' in parents or 'b' in parents) and trashed = false"; quote
        // escapes backslashes and single quotes inside each id.
        StringBuilder q = new StringBuilder("(");
        for (int i = 0; i < parents.length; i++) {
            q.append(i > 0 ? " or " : "").append(quote(parents[i])).append(" in parents");
        }
        return query(q.append(") and trashed = false").toString(), token);
    }

    /** The files of the app's folder that have one of the given names. */
    @Nullable
    List<DriveFileEntry> findFiles(List<String> wanted, @Nullable String unused, @Nullable CancelToken token, boolean skipTrashed) {
        StringBuilder q = new StringBuilder("(");
        int n = 0;
        for (String name : wanted) {
            // Null names are skipped; n counts only the names written, so the separator is right
            // even when the first name was null.
            if (name != null) {
                q.append(n++ > 0 ? " or " : "").append("name = ").append(quote(name));
            }
        }
        // With no usable name, no request is made and an empty list comes back rather than null.
        if (n == 0) {
            return new ArrayList<>();
        }
        q.append(")");
        if (skipTrashed) {
            q.append(" and trashed = false");
        }
        return query(q.toString(), token);
    }

    @Nullable
    DriveFileEntry findFile(String fileId, @Nullable String unused) {
        // A 404 gives null through request(); other error codes throw from fail().
        JSONObject file = request("GET", api("/files/" + fileId + "?fields=" + FIELDS), null);
        return file == null ? null : toEntry(file);
    }

    /** The newest file of the app's folder with the given name. */
    @Nullable
    DriveFileEntry findEntry(String name, @Nullable String unused) {
        List<DriveFileEntry> found = findFiles(Collections.singletonList(name), null, null, true);
        if (found == null || found.isEmpty()) {
            return null;
        }
        // The matches are sorted with NewestFirstComparator and the first is taken, so of several
        // files with one name only that one is returned.
        Collections.sort(found, new NewestFirstComparator());
        return found.get(0);
    }

    /** The newest file with the name, unless Drive failed to answer a moment ago. */
    @Nullable
    DriveFileEntry lookupEntry(String name, @Nullable String unused) {
        // Delegates to DriveAccountLookup, which receives this store and the name.
        return new DriveAccountLookup(this, name).lookup();
    }

    /** The folder with the given name in the app's folder, made when there is none. */
    @Nullable
    DriveFileEntry findFolder(String name, @Nullable String unused) {
        // Any file with that name counts as found; its type is not checked.
        DriveFileEntry folder = findEntry(name, null);
        if (folder != null) {
            return folder;
        }
        JSONObject metadata = new JSONObject();
        try {
            // The new folder's parent is the appDataFolder alias, so the folder lives in the app's
            // own space.
            metadata.put("name", name).put("mimeType", FOLDER_TYPE).put("parents", new JSONArray().put(SPACE));
        } catch (JSONException e) {
            // Only literal keys are used, so a JSONException here is turned into an unchecked
            // error.
            throw new IllegalStateException(e);
        }
        JSONObject created = request("POST", api("/files?fields=" + FIELDS), metadata);
        return created == null ? null : toEntry(created);
    }

    boolean folderExists(String name) {
        return findEntry(name, null) != null;
    }

    /** Whether the file exists, by its name or its id, and, with a folder, in that folder. */
    boolean checkFile(String nameOrId, @Nullable String folderId, @Nullable String unused) {
        // With a folder, a name query inside that folder runs first, and a hit ends the check.
        if (folderId != null) {
            List<DriveFileEntry> found = query("name = " + quote(nameOrId) + " and " + quote(folderId)
                    + " in parents and trashed = false", null);
            if (found != null && !found.isEmpty()) {
                return true;
            }
        }
        // Otherwise nameOrId is tried as a file id; with a folder, the file must also carry the
        // folder id in hasLabel.
        DriveFileEntry file = findFile(nameOrId, null);
        return file != null && !file.isTrashed() && (folderId == null || file.hasLabel(folderId));
    }

    /** Whether every given file is still on Drive with the same content. */
    boolean checkFiles(List entries) {
        for (Object item : entries) {
            DriveFileEntry entry = (DriveFileEntry) item;
            DriveFileEntry remote = findFile(entry.getFileId(), null);
            // Only the checksum is compared. A missing remote file or a different hash ends the
            // loop at once with false; TextUtils.equals treats two nulls as equal, and an empty
            // list gives true.
            if (remote == null || !TextUtils.equals(remote.getHash(), entry.getHash())) {
                return false;
            }
        }
        return true;
    }

    // ---- changing files

    boolean setFileProperty(String fileId, String key, String value) {
        JSONObject metadata = new JSONObject();
        try {
            // The body holds only appProperties with the one key; the request goes out as POST
            // with the PATCH override that open() sets.
            metadata.put("appProperties", new JSONObject().put(key, value));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return request("PATCH", api("/files/" + fileId + "?fields=" + FIELDS), metadata) != null;
    }

    /** Removes the given files (entries or ids) from Drive. */
    boolean applyAll(List items) {
        boolean all = true;
        for (Object item : items) {
            // Entries give their file id and anything else becomes a string through
            // String.valueOf; &= keeps the loop going after a false, so every item is tried.
            all &= applyOne(item instanceof DriveFileEntry ? ((DriveFileEntry) item).getFileId() : String.valueOf(item));
        }
        return all;
    }

    /** Removes one file from Drive; a file that is gone already counts as removed. */
    boolean applyOne(String fileId) {
        // The result of request is ignored: a 404 (null) and a success both end in true, while
        // other error codes throw from fail().
        request("DELETE", api("/files/" + fileId), null);
        return true;
    }

    /** Downloads the file into the given place. */
    boolean update(File target, DriveFileEntry entry, @Nullable TransferProgressListener listener) {
        return downloadFile(target, entry, listener);
    }

    /**
     * Downloads the file into a file beside the target, checks its size and checksum, and then puts it in the
     * target's place. False when it was stopped or does not match.
     */
    boolean downloadFile(File target, DriveFileEntry entry, @Nullable TransferProgressListener listener) {
        // The download lands in the target path plus ".part". The finally block deletes that file
        // whatever happened, and after a successful rename there is nothing left to delete.
        File partial = new File(target.getPath() + ".part");
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        AtomicLong written = new AtomicLong();
        try {
            connection = open(api("/files/" + entry.getFileId() + "?alt=media"), "GET");
            int code = connection.getResponseCode();
            // A 401 is tried once more with a fresh token; a second 401 goes to fail(), which
            // throws DriveAuthException.
            if (code == 401) {
                invalidateToken(this);
                closeConnection(connection);
                connection = open(api("/files/" + entry.getFileId() + "?alt=media"), "GET");
                code = connection.getResponseCode();
            }
            if (code != 200) {
                fail(code, GoogleDriveHelper.readToString(connection.getErrorStream()));
                return false;
            }
            in = connection.getInputStream();
            out = new ThrottledOutputStream(this, connection, new FileOutputStream(partial), listener, written);
            byte[] buffer = new byte[16384];
            int read;
            // The listener can stop the copy between buffers; returning here still runs the
            // finally block, which deletes the partial file.
            while ((read = in.read(buffer)) > 0) {
                if (listener != null && !listener.mayProceed()) {
                    return false;
                }
                out.write(buffer, 0, read);
            }
            // The stream is closed and nulled before the checks, so length() and md5 see every
            // byte and the finally block does not close it twice.
            out.close();
            out = null;
            // A negative size skips the length check, and a null or empty hash skips the checksum.
            // An entry with size 1000 and a 999-byte download fails without hashing; && binds
            // tighter than ||, so each half stands alone.
            if (entry.getSizeBytes() >= 0 && partial.length() != entry.getSizeBytes()
                    || entry.getHash() != null && !entry.getHash().isEmpty()
                    && !entry.getHash().equals(md5(partial))) {
                Log.w("gdrive/download " + entry.getFileId() + " does not match its entry");
                return false;
            }
            // renameTo can fail, for instance when the target exists on some file systems; the
            // bytes are then copied over the target instead.
            return partial.renameTo(target) || copyOver(partial, target);
        } catch (IOException e) {
            // Network errors record the failure time for isUnavailable and become an unchecked
            // DriveNetworkException.
            failureTime = System.currentTimeMillis();
            throw new DriveNetworkException(e.toString());
        } finally {
            BitmapUtils.closeQuietly(in);
            BitmapUtils.closeQuietly(out);
            closeConnection(connection);
            partial.delete();
        }
    }

    /** Uploads new content for a file that is on Drive already. */
    boolean uploadFile(File file, DriveFileEntry entry, @Nullable TransferProgressListener listener) {
        // Replaces content only: no metadata goes with the session, and the listener is wrapped so
        // that it receives byte counts.
        return upload(file, null, entry.getFileId(), new TransferProgressAdapter(listener)) != null;
    }

    /**
     * Uploads the file at the given path under the given name into the given folder (the app's folder when
     * none), or as new content of the file replaceId when one is given.
     */
    @Nullable
    DriveFileEntry uploadFile(@Nullable String folderId, String path, String title, @Nullable String replaceId,
                              @Nullable ByteProgressListener listener, @Nullable String mimeType) {
        JSONObject metadata = new JSONObject();
        try {
            metadata.put("name", title);
            // Parents are set only for a new file, so a replacement stays where it is.
            if (replaceId == null) {
                metadata.put("parents", new JSONArray().put(folderId != null ? folderId : SPACE));
            }
            if (mimeType != null) {
                metadata.put("mimeType", mimeType);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return upload(new File(path), metadata, replaceId, listener);
    }

    @Nullable
    private DriveFileEntry upload(File file, @Nullable JSONObject metadata, @Nullable String replaceId,
                                  @Nullable ByteProgressListener listener) {
        if (!file.exists()) {
            return null;
        }
        // The upload has two steps: startSession posts the metadata (or patches it, for a
        // replacement) and gets a session address, then one PUT sends the whole file.
        String start = replaceId == null ? upload("/files?uploadType=resumable&fields=" + FIELDS)
                : upload("/files/" + replaceId + "?uploadType=resumable&fields=" + FIELDS);
        String session = startSession(start, replaceId == null ? "POST" : "PATCH", metadata);
        if (session == null) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            long length = file.length();
            HttpPut put = new HttpPut(session);
            put.setHeader("Authorization", "Bearer " + token());
            // An empty file gets no Content-Range; a file of 1000 bytes gets "bytes 0-999/1000".
            if (length > 0) {
                put.setHeader("Content-Range", "bytes 0-" + (length - 1) + "/" + length);
            }
            // The entity gets the file, its open stream, a StoreCancelToken that reads this
            // store's cancelled flag, a fresh counter and the listener.
            put.setEntity(new FileRangeEntity(this, file, "application/octet-stream", length - 1, 0L, put, in,
                    new StoreCancelToken(this), new AtomicLong(), listener));
            HttpResponse response = client().execute(put);
            int code = response.getStatusLine().getStatusCode();
            // The body is read before the code is checked, because fail() needs it for the error
            // text and a success needs it for the file resource.
            String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity());
            // Both 200 and 201 count as done; any other code goes to fail(), which throws on every
            // path, so the return null after it is not reached.
            if (code != 200 && code != 201) {
                fail(code, body);
                return null;
            }
            return toEntry(new JSONObject(body));
        } catch (IOException e) {
            failureTime = System.currentTimeMillis();
            throw new DriveNetworkException(e.toString());
        } catch (JSONException e) {
            throw new DriveApiException(e.toString());
        } finally {
            BitmapUtils.closeQuietly(in);
        }
    }

    /** Opens a resumable upload session; its address comes back in the Location header. */
    @Nullable
    private String startSession(String url, String method, @Nullable JSONObject metadata) {
        // The same single retry on 401 as in request(); the Location header of a 200 answer is the
        // session address, and it is null when the header is missing.
        for (int attempt = 0; attempt < 2; attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = open(url, method);
                send(connection, metadata == null ? new JSONObject() : metadata);
                int code = connection.getResponseCode();
                if (code == 401 && attempt == 0) {
                    invalidateToken(this);
                    continue;
                }
                if (code != 200) {
                    fail(code, GoogleDriveHelper.readToString(connection.getErrorStream()));
                    return null;
                }
                return connection.getHeaderField("Location");
            } catch (IOException e) {
                failureTime = System.currentTimeMillis();
                throw new DriveNetworkException(e.toString());
            } finally {
                closeConnection(connection);
            }
        }
        // Reached only when both attempts got a 401; the account name in the message is masked.
        throw new DriveAuthException(GoogleDriveHelper.maskName(accountName));
    }

    // ---- HTTP

    private static String root() {
        // A missing or empty property falls back to the public Drive host.
        String url = System.getProperty(URL_SETTING);
        return url != null && !url.isEmpty() ? url : DEFAULT_URL;
    }

    private static String api(String path) {
        // Adds spaces=appDataFolder with "?" or "&" as the path needs: "/about?fields=user"
        // becomes ".../drive/v3/about?fields=user&spaces=appDataFolder".
        return root() + "/drive/v3" + path + (path.contains("?") ? "&" : "?") + "spaces=" + SPACE;
    }

    private static String upload(String path) {
        // Upload paths use the /upload prefix and get no spaces parameter.
        return root() + "/upload/drive/v3" + path;
    }

    private static String quote(String value) {
        // Backslashes are escaped before quotes, so the backslash added for a quote is not doubled
        // again: it's becomes 'it\'s'.
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    private String token() {
        String current = token;
        if (current == null) {
            try {
                // Blocks the calling thread; the true flag lets AccountManager post a notification
                // when the user must approve access, rather than failing silently.
                current = AccountManager.get(context).blockingGetAuthToken(new Account(accountName, ACCOUNT_TYPE), SCOPE, true);
            } catch (OperationCanceledException | AuthenticatorException | IOException e) {
                throw new DriveAuthException(e.toString());
            }
            if (current == null) {
                throw new DriveAuthException(GoogleDriveHelper.maskName(accountName));
            }
            // Only a non-null token is cached, and it stays until invalidateToken clears it.
            token = current;
        }
        return current;
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // HTTPS connections get the app's socket factory wrapper and host name verifier; plain
        // HTTP connections, such as one to a server named by the URL setting, keep the defaults.
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(new HostMappingSocketFactory(
                    (SSLSocketFactory) SSLSocketFactory.getDefault(), STAT_TYPE, null));
            ((HttpsURLConnection) connection).setHostnameVerifier(new CompatHostnameVerifier());
        }
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        // HttpURLConnection refuses PATCH as a method, so PATCH goes out as POST with the override
        // header that Google's APIs read.
        if ("PATCH".equals(method)) {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("X-HTTP-Method-Override", "PATCH");
        } else {
            connection.setRequestMethod(method);
        }
        // token() runs here, so opening can block on AccountManager and can throw
        // DriveAuthException before any network use.
        connection.setRequestProperty("Authorization", "Bearer " + token());
        return connection;
    }

    private static void send(HttpURLConnection connection, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes("UTF-8");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        // Fixed-length streaming sends the exact byte count as Content-Length instead of buffering
        // the body.
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = connection.getOutputStream();
        out.write(bytes);
        out.close();
    }

    /** One request with a JSON answer; null when the file is not there. The token is renewed once. */
    @Nullable
    private JSONObject request(String method, String url, @Nullable JSONObject body) {
        for (int attempt = 0; attempt < 2; attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = open(url, method);
                if (body != null) {
                    send(connection, body);
                }
                int code = connection.getResponseCode();
                // A 401 on the first attempt drops the token and loops; the next open() then
                // fetches another token.
                if (code == 401 && attempt == 0) {
                    invalidateToken(this);
                    continue;
                }
                // A 404 means absent rather than an error; callers read null as not found.
                if (code == 404) {
                    return null;
                }
                if (code < 200 || code > 299) {
                    fail(code, GoogleDriveHelper.readToString(connection.getErrorStream()));
                }
                // A 204 answer, such as the one to a DELETE, and any empty body become an empty
                // JSONObject, so a success is never null.
                String text = code == 204 ? null : GoogleDriveHelper.readToString(connection.getInputStream());
                return text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (IOException e) {
                failureTime = System.currentTimeMillis();
                throw new DriveNetworkException(e.toString());
            } catch (JSONException e) {
                throw new DriveApiException(e.toString());
            } finally {
                closeConnection(connection);
            }
        }
        throw new DriveAuthException(GoogleDriveHelper.maskName(accountName));
    }

    /** All pages of a files query. */
    @Nullable
    private List<DriveFileEntry> query(String q, @Nullable CancelToken cancel) {
        List<DriveFileEntry> files = new ArrayList<>();
        String page = null;
        do {
            // Checked before every page, so a cancel stops the query between pages; the results
            // gathered so far are dropped and null comes back.
            if (cancel != null && cancel.isCancelled() || cancelled) {
                return null;
            }
            String url;
            try {
                // Asks for the next page token and the file fields; q and the page token are both
                // URL-encoded.
                url = api("/files?q=" + URLEncoder.encode(q, "UTF-8") + "&fields=nextPageToken,files(" + FIELDS + ")"
                        + (page != null ? "&pageToken=" + URLEncoder.encode(page, "UTF-8") : ""));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            JSONObject answer = request("GET", url, null);
            // A 404 on any page makes the whole query null.
            if (answer == null) {
                return null;
            }
            JSONArray list = answer.optJSONArray("files");
            for (int i = 0; list != null && i < list.length(); i++) {
                DriveFileEntry entry = toEntry(list.optJSONObject(i));
                names.add(entry.getName());
                files.add(entry);
            }
            // optString with a null fallback gives null when the key is absent, which ends the
            // loop.
            page = answer.optString("nextPageToken", null);
        } while (page != null);
        return files;
    }

    private void fail(int code, @Nullable String body) {
        String text = code + " " + (body == null ? "" : body);
        // Order matters: a 403 is split by the reason in its body, with quota checked before rate
        // limit; every path throws.
        if (code == 401) {
            throw new DriveAuthException(text);
        }
        if (code == 403 && body != null && body.contains("storageQuotaExceeded")) {
            throw new DriveQuotaException(text);
        }
        // The text is matched without its first letter, so both rateLimitExceeded and
        // userRateLimitExceeded count.
        if (code == 429 || code == 403 && body != null && body.contains("ateLimitExceeded")) {
            throw new DriveRateLimitException(text);
        }
        // Only server errors, not client errors, start the back-off window.
        if (code >= 500) {
            failureTime = System.currentTimeMillis();
            throw new DriveServerException(text);
        }
        throw new DriveApiException(text);
    }

    private synchronized DefaultHttpClient client() {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            // DriveConnPerRoute, given this store, sets the per-route limit of the pool.
            ConnManagerParams.setMaxConnectionsPerRoute(params, new DriveConnPerRoute(this));
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 60000);
            SchemeRegistry schemes = new SchemeRegistry();
            schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemes.register(new Scheme("https", org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), 443));
            // A thread-safe connection manager lets the one client serve uploads from several
            // threads at once.
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
            httpClient.addRequestInterceptor(requestCounter);
            httpClient.addResponseInterceptor(new LoadCallback(STAT_TYPE));
        }
        return httpClient;
    }

    private static boolean copyOver(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[16384];
                int read;
                // FileOutputStream truncates the target first, so the copy overwrites it from the
                // start.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // Returns true once the copy is done; a failure throws IOException instead, which
        // downloadFile turns into DriveNetworkException.
        return true;
    }

    /** The MD5 checksum of a file's content, in hex, as Drive reports it; null when it cannot be read. */
    @Nullable
    static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[65536];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            // HexUtils turns the 16-byte digest into hex to compare with the entry's hash; a read
            // error gives null, which never equals a non-empty hash.
            return HexUtils.toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** A Drive file's JSON resource as an entry; the checksum goes where the entry keeps it. */
    static DriveFileEntry toEntry(JSONObject file) {
        JSONArray parents = file.optJSONArray("parents");
        // Missing parents give an empty array, and the first-parent argument below is then null.
        String[] parentIds = new String[parents == null ? 0 : parents.length()];
        for (int i = 0; i < parentIds.length; i++) {
            parentIds[i] = parents.optString(i);
        }
        HashMap<String, String> properties = null;
        JSONObject appProperties = file.optJSONObject("appProperties");
        if (appProperties != null) {
            properties = new HashMap<>();
            for (Iterator<String> keys = appProperties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                properties.put(key, appProperties.optString(key));
            }
        }
        // When fields are missing the defaults are an empty checksum, size 0, not trashed and a
        // time of -1.
        return DriveFileEntry.create(file.optString("id"), file.optString("name", null),
                parentIds.length > 0 ? parentIds[0] : null, file.optString("md5Checksum", ""),
                file.optLong("size", 0L), file.optBoolean("trashed"), parseTime(file.optString("modifiedTime", null)),
                parentIds, properties);
    }

    private static long parseTime(@Nullable String time) {
        if (time == null) {
            return -1L;
        }
        // A dot means fractional seconds, which need the .SSS pattern; in either case the trailing
        // Z is read as UTC because the zone is set.
        SimpleDateFormat format = new SimpleDateFormat(time.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                : "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            // Missing and unparseable times both become -1.
            return -1L;
        }
    }

    /** Lets a transfer of this store go on until the store is cancelled. */
    private static final class StoreCancelToken extends CancelToken {
        private final AccountBackupStore store;

        StoreCancelToken(AccountBackupStore store) {
            this.store = store;
        }

        @Override
        public boolean isCancelled() {
            // Reads the store's volatile cancelled flag, so a cancel() from another thread is seen
            // at the next check.
            return store.cancelled;
        }
    }

    /** Reports an upload's bytes to a transfer listener, which the upload heeds as it goes. */
    private static final class TransferProgressAdapter implements ByteProgressListener {
        @Nullable private final TransferProgressListener listener;

        TransferProgressAdapter(@Nullable TransferProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void onProgress(long bytes) {
            // With a null listener, progress reports do nothing.
            if (listener != null) {
                listener.reportProgress(bytes);
            }
        }
    }
}
