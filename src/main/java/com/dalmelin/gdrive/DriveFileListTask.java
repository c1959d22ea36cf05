/*
 * Fetches one page of a Drive file listing from a URL over a connection opened by
 * AccountBackupStore, streams the JSON response into DriveFileEntry objects, and leaves the next
 * page token in a StringBuffer shared with the caller so the following page can be requested. A
 * 401 response invalidates the store's token and returns null, while other non-200 codes throw
 * GoogleDriveErrorException with the error body. Cancellation is checked through both the
 * CancelToken and the store, and IO failures may record a back-off time on the store. Checked
 * exceptions leave call() unwrapped through rethrow.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.google.JsonReader;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.channels.ClosedByInterruptException;
import java.util.ArrayList;
import java.util.List;

class DriveFileListTask extends GoogleDriveTask {

    /**
     * Checked before each top-level JSON field; once it is invalid, parsing stops and null is
     * returned.
     */
    final CancelToken session;
    /**
     * Output shared with the caller: emptied when there is no further page, otherwise holding only
     * the next page token.
     */
    final StringBuffer buffer;
    final String url;
    final AccountBackupStore client;

    DriveFileListTask(
            AccountBackupStore backupStore, String urlStr,
            CancelToken token, StringBuffer buffer) {
        this.client = backupStore;
        this.url = urlStr;
        this.session = token;
        this.buffer = buffer;
    }

    /**
     * Returns the parsed entries, or null on 401, an invalid session, a JSON structure mismatch or
     * an IO error; a 200 response without file elements gives an empty list.
     */
    public List downloadFileList() {
        try {
            HttpURLConnection connection = null;
            JsonReader reader = null;
            ArrayList files = new ArrayList();

            try {
                connection = AccountBackupStore.openConnection(client, url);
                connection.connect();
                int responseCode = connection.getResponseCode();
                Log.i(strings[4] + responseCode + " " + connection.getResponseMessage());
                if (responseCode != 200) {
                    // Any non-200 status other than 401 reads the error stream into a string, logs
                    // it and throws it as the exception message.
                    if (responseCode != 401) {
                        String error = GoogleDriveHelper.readToString(connection.getErrorStream());
                        Log.e(strings[5] + responseCode + " " + error);
                        throw new GoogleDriveErrorException(error);
                    }

                    // On 401 the store's token is invalidated and null is returned without
                    // throwing.
                    AccountBackupStore.invalidateToken(client);
                    return null;
                }

                reader = new JsonReader(new InputStreamReader(connection.getInputStream()));
                reader.beginObject();

                int count = 0;
                String nextPageToken = null;
                while (reader.hasNext()) {
                    // The session is checked only between top-level fields, so inside a long files
                    // array cancellation relies on the store's own flag.
                    if (!this.session.isValid()) {
                        return null;
                    }

                    String name = reader.nextName();
                    if (name.equals(strings[10])) {
                        reader.beginArray();

                        while (reader.hasNext()) {
                            // Cancellation inside the array surfaces as InterruptedException,
                            // which is not caught by the handlers below and reaches the outer
                            // catch and rethrow instead of becoming null.
                            if (client.isCancelled()) {
                                throw new InterruptedException(strings[9]);
                            }

                            // The endObject call afterwards requires fromReader to leave the
                            // reader at the end of this element.
                            reader.beginObject();
                            DriveFileEntry entry = DriveFileEntry.fromReader(reader);
                            files.add(entry);
                            reader.endObject();
                            count++;
                        }

                        reader.endArray();
                    } else if (name.equals(strings[7])) {
                        nextPageToken = reader.nextString();
                    } else {
                        reader.skipValue();
                    }
                }

                reader.endObject();
                reader.close();
                connection.disconnect();
                Log.i(strings[2] + count);
                // The buffer is cleared before appending, so a token from an earlier page never
                // runs together with the new one.
                if (nextPageToken == null) {
                    Log.i(strings[1]);
                    this.buffer.setLength(0);
                } else {
                    Log.i(strings[3] + nextPageToken);
                    this.buffer.setLength(0);
                    this.buffer.append(nextPageToken);
                }
                return files;
            } catch (ClosedByInterruptException e) {
                Log.logInfoException(strings[0], e);
                throw new InterruptedException(e.getMessage());
            } catch (IllegalStateException e) {
                Log.errorWithException(strings[8], e);
                return null;
            } catch (IOException e) {
                Log.errorWithException(strings[6], e);
                // The failure time is recorded only when shouldBackOff accepts this connection and
                // exception; either way null is returned.
                if (AccountBackupStore.shouldBackOff(client, connection, e)) {
                    AccountBackupStore.recordFailureTime(client, System.currentTimeMillis());
                }
                return null;
            } finally {
                BitmapUtils.closeQuietly(reader);
                AccountBackupStore.closeConnection(connection);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public Object call(){
        return downloadFileList();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

    /**
     * Eleven strings used as log prefixes and as JSON field names; indexes 7 and 10 are compared
     * with top-level response keys.
     */
    private static final String strings[];

    static {
        // Each pass XORs the current string with five keys chosen by index modulo 5 and stores the
        // GB.StartApp result in the slot after idx; idx starts at -1, so the default branch fills
        // slot 0, and case 9 fills slot 10 and leaves the loop.
        String stringPool[] = new String[11];
        String tmp = "";
        int idx = -1;
        decode:
        while (true)
        {
            char[] tmpArray = tmp.toCharArray();
            for (int i = 0, len = tmpArray.length; len > i; i++)
            {
                char c = tmpArray[i];
                switch (i % 5)
                {
                    case 0:
                        c ^= 0x4e;
                        break;

                    case 1:
                        c ^= 0x14;
                        break;

                    case 2:
                        c ^= 0x26;
                        break;

                    case 3:
                        c ^= 0xe;
                        break;

                    default:
                        c ^= 0x5e;
                        break;
                }
                tmpArray[i] = c;
            }

            tmp = (new String(tmpArray)).intern();
            switch (idx)
            {
                case 0:
                    stringPool[1] = GB.StartApp(tmp);
                    idx = 1;
                    tmp = "";
                    break;

                case 1:
                    stringPool[2] = GB.StartApp(tmp);
                    idx = 2;
                    tmp = "";
                    break;

                case 2:
                    stringPool[3] = GB.StartApp(tmp);
                    idx = 3;
                    tmp = "";
                    break;

                case 3:
                    stringPool[4] = GB.StartApp(tmp);
                    idx = 4;
                    tmp = "";
                    break;

                case 4:
                    stringPool[5] = GB.StartApp(tmp);
                    idx = 5;
                    tmp = "";
                    break;

                case 5:
                    stringPool[6] = GB.StartApp(tmp);
                    idx = 6;
                    tmp = "";
                    break;

                case 6:
                    stringPool[7] = GB.StartApp(tmp);
                    idx = 7;
                    tmp = "";
                    break;

                case 7:
                    stringPool[8] = GB.StartApp(tmp);
                    idx = 8;
                    tmp = "";
                    break;

                case 8:
                    stringPool[9] = GB.StartApp(tmp);
                    idx = 9;
                    tmp = "";
                    break;

                case 9:
                    stringPool[10] = GB.StartApp(tmp);
                    strings = stringPool;
                    break decode;

                default:
                    stringPool[0] = GB.StartApp(tmp);
                    idx = 0;
                    tmp = "";
                    break;
            }
        }
    }
}
