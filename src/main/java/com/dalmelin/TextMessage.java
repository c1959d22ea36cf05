/*
 * Tracks one pending request with a key, a target, a vector of entries and a stage number.
 * Building one starts a 20-second ConnectionCheckTask on a timer shared by all instances. The
 * request ends through one of four paths: onValue (success), handle (error code), report (called
 * through reportFor) or run. Each path posts status codes chosen by stage and error code, records
 * a result count for the optional callback's username, notifies the app of a state change for the
 * key, and then calls the onDone hook. The static initializer builds a seven-entry log string
 * table and creates the timer.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.CredentialPair;
import com.dalmelin.protocol.IntHandler;
import com.dalmelin.protocol.ValueCallback;
import com.lanvedor.util.Log;

import java.util.Timer;
import java.util.Vector;

public class TextMessage implements ValueCallback, IntHandler, Runnable
{
    /**
     * Log fragments: index 0 is used by report, 1 to 3 by handle, 4 by run, and 5 and 6 by
     * onValue.
     */
    private static final String[] strings;
    /**
     * Identifies the request in state-change notifications and in the status posts of report. The
     * constructor asserts it is non-null.
     */
    public String key;
    public String target;
    /**
     * Copied with the key and target into a vector message (type 3) for stage 14.
     */
    public Vector entries;
    /**
     * Selects which status codes report and handle post. Stages not listed in their switches post
     * nothing, but still notify and call onDone.
     */
    public int stage;
    /**
     * Cancelled by onValue, handle and run, so a request answered in time does not also time out.
     */
    private ConnectionCheckTask timeoutTask;
    /**
     * Optional; when set, its username gets 200 on success, the error code on failure, and 500
     * from report.
     */
    public CredentialPair callback;
    /**
     * Set only by report.
     */
    public boolean started;
    /**
     * Set only by onValue; read from outside through isSucceeded.
     */
    private boolean succeeded;
    /**
     * Shared by all instances and created at the end of the static initializer, before any
     * constructor can run.
     */
    private static Timer timer;
    
    public TextMessage(final String key, final String target, final Vector entries, final int stage) {
        this.started = false;
        this.succeeded = false;
        Log.logAssertFailure(key != null);
        this.key = key;
        this.target = target;
        this.entries = entries;
        this.stage = stage;
        // The 20000 ms delay is the timeout. The task keeps this instance and is cancelled by
        // whichever completion path runs first, except report.
        timer.schedule(this.timeoutTask = new ConnectionCheckTask(this), 20000L);
    }
    
    public TextMessage(final String key, final String target, final Vector vector, final int n, final CredentialPair callback) {
        this(key, target, vector, n);
        this.callback = callback;
    }
    
    /**
     * Static accessor that lets code outside the class read the private flag.
     */
    static boolean isSucceeded(final TextMessage textMessage) {
        return textMessage.succeeded;
    }
    
    /**
     * Posts one status per stage: 14 stores a vector message of type 3, 15→6, 30→7, 92→9, 93→10,
     * 16→5, 94→8 and 17→11, each tagged with the key. For example, stage 30 without debugMode
     * posts 7, then records 500 for the callback user, notifies the state change and calls onDone.
     * This path does not cancel the timeout task.
     */
    private void report() {
        final boolean debugMode = DialogToastActivity.debugMode;
        Log.i(TextMessage.strings[0] + this.stage);
        this.started = true;
        // Each stage reports one status; with debugMode set the reports fall through to the following stages.
        switch (this.stage) {
            case 14:
                App.messageStore.add(JidUtils.createVectorMessage(this.key, this.target, this.entries, 3));
                if (!debugMode) {
                    break;
                }
            case 15:
                JidUtils.postToHandler(6, this.key);
                if (!debugMode) {
                    break;
                }
            case 30:
                JidUtils.postToHandler(7, this.key);
                if (!debugMode) {
                    break;
                }
            case 92:
                JidUtils.postToHandler(9, this.key);
                if (!debugMode) {
                    break;
                }
            case 93:
                JidUtils.postToHandler(10, this.key);
                if (!debugMode) {
                    break;
                }
            case 16:
                JidUtils.postToHandler(5, this.key);
                if (!debugMode) {
                    break;
                }
            case 94:
                JidUtils.postToHandler(8, this.key);
                if (!debugMode) {
                    break;
                }
            case 17:
                JidUtils.postToHandler(11, this.key);
                break;
            default:
                break;
        }
        if (this.callback != null) {
            SessionManager.putCount(this.callback.username, 500);
        }
        App.notifyStateChanged(this.key, false);
        this.onDone();
    }
    
    /**
     * Static entry point that lets code outside the class run the private report path.
     */
    static void reportFor(final TextMessage textMessage) {
        textMessage.report();
    }
    
    /**
     * Completion hook, empty here. It is called last on every completion path, so subclasses such
     * as GroupInfoRequest override it to react once the request ends.
     */
    public void onDone() {
    }
    
    @Override
    public void handle(final int n) {
        final boolean debugMode = DialogToastActivity.debugMode;
        Log.e(TextMessage.strings[3] + n + TextMessage.strings[1] + this.key + TextMessage.strings[2] + this.stage);
        this.timeoutTask.cancel();
        // Each stage reports the status for the error code; with debugMode set the reports fall through.
        stages:
        switch (this.stage) {
            case 14:
                // These inner breaks are unlabeled, so they leave only the inner switch. Stage 14
                // then always stores the vector message. Example: n = 500 posts 13 with the
                // target, stores the message, and then breaks.
                switch (n) {
                    case 500:
                        JidUtils.postToHandler(13, this.target);
                        if (!debugMode) {
                            break;
                        }
                    case 406:
                        JidUtils.postToHandler(14, this.target);
                        if (!debugMode) {
                            break;
                        }
                    default:
                        JidUtils.postToHandler(12, this.target);
                }
                App.messageStore.add(JidUtils.createVectorMessage(this.key, this.target, this.entries, 3));
                if (!debugMode) {
                    break;
                }
            case 17:
                switch (n) {
                    case 401:
                        JidUtils.postToHandler(16, null);
                        if (!debugMode) {
                            break stages;
                        }
                    case 403:
                        JidUtils.postToHandler(17, null);
                        if (!debugMode) {
                            break stages;
                        }
                    case 404:
                        JidUtils.postToHandler(18, null);
                        if (!debugMode) {
                            break stages;
                        }
                    case 406:
                        JidUtils.postToHandler(19, this.target);
                        if (!debugMode) {
                            break stages;
                        }
                    default:
                        JidUtils.postToHandler(15, null);
                        if (!debugMode) {
                            break stages;
                        }
                }
            case 15:
                switch (n) {
                    case 401:
                        JidUtils.postToHandler(21, null);
                        if (!debugMode) {
                            break stages;
                        }
                    case 403:
                        JidUtils.postToHandler(22, null);
                        if (!debugMode) {
                            break stages;
                        }
                    case 404:
                        JidUtils.postToHandler(23, null);
                        if (!debugMode) {
                            break stages;
                        }
                    default:
                        JidUtils.postToHandler(20, null);
                        if (!debugMode) {
                            break stages;
                        }
                }
            case 30:
                switch (n) {
                    case 401:
                        JidUtils.postToHandler(25, null);
                        if (!debugMode) {
                            break stages;
                        }
                    case 403:
                        JidUtils.postToHandler(26, null);
                        if (!debugMode) {
                            break stages;
                        }
                    case 404:
                        JidUtils.postToHandler(27, null);
                        if (!debugMode) {
                            break stages;
                        }
                    default:
                        JidUtils.postToHandler(24, null);
                        if (!debugMode) {
                            break stages;
                        }
                }
            case 92:
            case 93:
                switch (n) {
                    case 401:
                        JidUtils.postToHandler(29, null);
                        if (!debugMode) {
                            break stages;
                        }
                    case 403:
                        JidUtils.postToHandler(30, null);
                        if (!debugMode) {
                            break stages;
                        }
                    case 404:
                        JidUtils.postToHandler(31, null);
                        if (!debugMode) {
                            break stages;
                        }
                    default:
                        JidUtils.postToHandler(28, null);
                        if (!debugMode) {
                            break stages;
                        }
                }
            case 16:
                switch (n) {
                    case 403:
                        JidUtils.postToHandler(33, null);
                        if (!debugMode) {
                            break stages;
                        }
                    case 404:
                        JidUtils.postToHandler(34, null);
                        if (!debugMode) {
                            break stages;
                        }
                    default:
                        JidUtils.postToHandler(32, null);
                        if (!debugMode) {
                            break stages;
                        }
                }
            case 94:
                JidUtils.postToHandler(35, null);
                break;
            default:
                break;
        }
        if (this.callback != null) {
            SessionManager.putCount(this.callback.username, n);
        }
        App.notifyStateChanged(this.key, false);
        this.onDone();
    }
    
    @Override
    public void onValue(final String s) {
        // Cancels the timeout first so the task cannot also end this request.
        this.timeoutTask.cancel();
        this.succeeded = true;
        Log.i(TextMessage.strings[6] + s + TextMessage.strings[5] + this.stage);
        if (this.callback != null) {
            // 200 marks success for the callback user, next to 500 from report and the raw code
            // from handle.
            SessionManager.putCount(this.callback.username, 200);
        }
        App.notifyStateChanged(this.key, false);
        this.onDone();
    }
    
    /**
     * Ends the request without a status post, count or state-change notification. It only cancels
     * the timeout, logs the stage and calls onDone.
     */
    @Override
    public void run() {
        this.timeoutTask.cancel();
        Log.i(TextMessage.strings[4] + this.stage);
        this.onDone();
    }
    
    // Decodes the string table.
    static {
        final String[] strings2 = new String[7];
        String encoded = "";
        int step = -1;
        String[] target = strings2;
        int slot = 0;
        while (true) {
            // Each pass XORs the characters with a key that repeats every five positions (11, 47,
            // 102, 50, 75) and passes the result through GB.StartApp.
            final char[] chars = encoded.toCharArray();
            for (int j = 0, charsSize = chars.length ; charsSize > j ; j = 1 + j) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 47;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[j] = (char)(mask ^ chars[j]);
            }
            final String decoded = GB.StartApp(new String(chars).intern());
            // step starts at -1, so the default case fills slot 0 first. Each later step fills the
            // slot set by the step before and moves one slot on. Step 5 fills slot 6, publishes
            // all seven entries, creates the shared timer and leaves the loop.
            switch (step) {
                case 0:
                    target[slot] = decoded;
                    encoded = "";
                    slot = 2;
                    target = strings2;
                    step = 1;
                    continue;
                case 1:
                    target[slot] = decoded;
                    encoded = "";
                    slot = 3;
                    target = strings2;
                    step = 2;
                    continue;
                case 2:
                    target[slot] = decoded;
                    encoded = "";
                    slot = 4;
                    target = strings2;
                    step = 3;
                    continue;
                case 3:
                    target[slot] = decoded;
                    slot = 5;
                    target = strings2;
                    encoded = "";
                    step = 4;
                    continue;
                case 4:
                    target[slot] = decoded;
                    slot = 6;
                    encoded = "";
                    step = 5;
                    target = strings2;
                    continue;
                case 5:
                    target[slot] = decoded;
                    strings = strings2;
                    TextMessage.timer = new Timer();
                    break;
                default:
                    target[slot] = decoded;
                    encoded = "";
                    slot = 1;
                    target = strings2;
                    step = 0;
                    continue;
            }
            break;
        }
    }
}
