/*
 * AsyncTask that restores the message store in the background and then finishes start-up on the
 * main thread. doInBackground calls App.messageStore.restoreMessages with a progress adapter,
 * posts 100, and may pad the run to three seconds. onPostExecute closes the shared progress
 * dialog, reconciles the result with a shared pending result, and then runs the post-restore steps
 * unless it returns early. Progress values go to both the host and the static progress dialog. The
 * host's migrating flag decides whether the message service is bound and launched, or the
 * wallpaper file is migrated.
 */
package com.dalmelin;

import android.os.AsyncTask;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveActivity;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.wallpaper.WallpaperHelper;
import com.lanvedor.util.Log;

import java.io.IOException;

public class UploadTask extends AsyncTask {
    boolean background;

    /**
     * Set when restoreMessages throws IOException; in that case the result stays FAILED.
     */
    boolean failed = false;

    final MessageStoreRestorer host;

    /**
     * Also passed to restoreMessages. When it is true, a fast restore is padded to three seconds
     * and the wallpaper step may run.
     */
    boolean waitForMinimum;

    public UploadTask(MessageStoreRestorer dialogHostActivity, boolean waitForMinimum, boolean unused, boolean background) {
        this.host = dialogHostActivity;
        this.waitForMinimum = waitForMinimum;
        this.background = background;
    }

    // Lets helpers outside the task publish progress on its behalf.
    static void postProgress(UploadTask task, Object[] values) {
        // publishProgress is protected, so this static accessor lets other code in the package
        // post progress for a given task.
        task.publishProgress(values);
    }

    protected RestoreResult runInBackground(Object[] objectArr) {
        // Stays FAILED if restoreMessages throws, so this default is what gets returned.
        RestoreResult result = RestoreResult.FAILED;

        ProgressCallbackAdapter progressCallback = new ProgressCallbackAdapter(this);

        try {
            long time = System.currentTimeMillis();
            result = App.messageStore.restoreMessages(this.waitForMinimum, progressCallback);
            // Posted after restoreMessages returns, so the final value is 100 even when the
            // adapter has already posted lower values.
            publishProgress(new Integer[]{100});
            // Keeps the progress visible for at least three seconds.
            long d = 3000 - (System.currentTimeMillis() - time);
            // A restore that takes 1200 ms leaves d = 1800, so the thread sleeps 1.8 s. One that
            // takes over 3000 ms gives d <= 0 and no sleep.
            if (waitForMinimum) {
                if (d > 0L) {
                    try {
                        Thread.sleep(d);
                    } catch (InterruptedException e) {
                        // Interrupted waits still return the result.
                    }
                }
            }

        } catch (IOException failure) {
            Log.errorException(failure);
            // The exception is logged and not rethrown, so onPostExecute still runs with the
            // FAILED default.
            failed = true;
        }
        return result;
    }

    protected void onResultReceived(RestoreResult result) {
        boolean debugMode = DialogToastActivity.debugMode;
        boolean z2 = true;

        // Removes dialog 100 through the activity and clears the shared reference, so
        // onProgressValues stops updating it.
        if (MessageStoreRestorer.progressDialog != null) {
            MessageStoreRestorer.getActivity(this.host).removeDialog(100);
            MessageStoreRestorer.progressDialog = null;
        }

        // A FAILED result is replaced by any result already held in the shared pending reference.
        if (result == RestoreResult.FAILED && MessageStoreRestorer.getPendingRef().get() != null) {
            RestoreResult pendingResult = (RestoreResult) MessageStoreRestorer.getPendingRef().get();
            if (!debugMode) {
                result = pendingResult;
            } else {
                result = pendingResult;
            }
        }

        // Only the first result stored is kept; later runs do not overwrite it.
        if (MessageStoreRestorer.getPendingRef().get() == null) {
            MessageStoreRestorer.getPendingRef().set(result);
        }

        if (result == RestoreResult.FAILED) {
            Log.i(encodedStrings[0]);
        }

        // getAndSet lets only the first failing call stop here: it sets the busy flag and returns
        // without finishing. A later FAILED result finds the flag already set and goes on to
        // finishRestore and the failure branch.
        if (result == RestoreResult.FAILED && !MessageStoreRestorer.getBusy(this.host).getAndSet(true)) {
            Log.i(encodedStrings[2] + result);
            return;
        }

        App.messageStore.finishRestore();

        if (result != RestoreResult.FAILED) {
            Log.i(encodedStrings[3] + result);
            // z2 becomes the argument to onRestoreFinished. A newly created store after the
            // minimum wait ends with false, and dialog 108 is shown unless the activity is a
            // GoogleDriveActivity.
            if (waitForMinimum && result == RestoreResult.SUCCESS_CREATED) {
                if (!(MessageStoreRestorer.getActivity(this.host) instanceof GoogleDriveActivity)) {
                    MessageStoreRestorer.getActivity(this.host).showDialog(108);
                    if (debugMode) {
                        z2 = false;
                    }
                }
                z2 = false;
            }
            App.messageStore.initializeAfterRestore();
            App.prepareAfterRestore();
            App.refreshAfterRestore();
            // Binding the service and turning on syncing are skipped while migrating.
            if (!this.host.migrating) {
                App.bindMessageService(App.getApplication());
                Log.i(encodedStrings[4]);
                App.setSyncing(true);
            }
            App.finishAfterRestore();
            // In debug mode a success also logs entry 1 and finishes with false.
            if (debugMode) {
                Log.i(encodedStrings[1]);
                z2 = false;
            }
        } else {
            Log.i(encodedStrings[1]);
            // Any FAILED result that reaches this point reports false to the host.
            z2 = false;
        }

        // This runs after either branch. The service starts on every run that is not migrating,
        // and the wallpaper file is moved only when migrating with waitForMinimum set.
        if (!this.host.migrating) {
            MessageService.launch(App.getApplication());
        }
        if (this.host.migrating && waitForMinimum) {
            WallpaperHelper.migrateWallpaperFile(MessageStoreRestorer.getActivity(this.host));
        }
        // startRestore runs on the host before onRestoreFinished receives the flag.
        this.host.startRestore();
        this.host.onRestoreFinished(z2);
    }

    public void onProgressValues(Integer[] progress) {
        this.host.onRestoreProgress(progress[0]);
        // The dialog is changed only when its value differs from the new one.
        if (MessageStoreRestorer.progressDialog != null && MessageStoreRestorer.progressDialog.getProgress() != progress[0]) {
            MessageStoreRestorer.progressDialog.setProgress(progress[0]);
        }
    }

    @Override
    protected Object doInBackground(Object[] objectArr) {
        return runInBackground(objectArr);
    }

    @Override
    protected void onPostExecute(Object object) {
        // doInBackground returns only what runInBackground produces, which is a RestoreResult.
        onResultReceived((RestoreResult) object);
    }

    @Override
    public void onProgressUpdate(Object[] progress) {
        // The cast needs every publishProgress call, including those through postProgress, to pass
        // an Integer array; any other array type throws ClassCastException here.
        onProgressValues((Integer[]) progress);
    }

    private static final String[] encodedStrings;

    // Decodes the obfuscated string table.
    static {
        String[] strs = new String[5];
        int ix = 0;
        String str = "";
        // The state moves -1, 0, 1, 2, 3, filling slots 0 to 4 in order. The state 3 pass assigns
        // the array and leaves the loop.
        int state = -1;
        while (true) {
            char[] cs = str.toCharArray();
            int n = 0;
            for (int csx = cs.length; csx > n; n = n + 1) {
                char c = cs[n];
                int nl;
                // Keys by position mod 5: 108, 15, 61, 106 and 32, so position 8 uses 106.
                switch (n % 5) {
                    case 0:
                        nl = 108;
                        break;
                    case 1:
                        nl = 15;
                        break;
                    case 2:
                        nl = 61;
                        break;
                    case 3:
                        nl = 106;
                        break;
                    default:
                        nl = 32;
                        break;
                }
                cs[n] = (char) (nl ^ c);
            }
            String decoded = GB.StartApp(new String(cs).intern());
            switch (state) {
                case 0:
                    strs[ix] = decoded;
                    ix = 2;
                    str = "";
                    state = 1;
                    continue;
                case 1:
                    strs[ix] = decoded;
                    ix = 3;
                    str = "";
                    state = 2;
                    continue;
                case 2:
                    strs[ix] = decoded;
                    ix = 4;
                    str = "";
                    state = 3;
                    continue;
                case 3:
                    strs[ix] = decoded;
                    encodedStrings = strs;
                    break;
                default:
                    strs[ix] = decoded;
                    ix = 1;
                    str = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
