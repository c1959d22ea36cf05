/*
 * Holds one pending dialog's text in three fields (a literal message, a message resource, a title
 * resource) that the LifecycleListener callbacks fill before calling showDialog, and that
 * onCreateDialog and onPrepareDialog read back. The progress dialog is also kept in a field so
 * onProgressMessage can change its text and onReset can drop it. onResume posts a delayed handler
 * message and runs the terms check, and onPause cancels the message, so both run only while the
 * screen is in front. The three fields go into the instance state so a recreated dialog shows the
 * same text.
 */
package com.dalmelin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;


/**
 * Base of the app's screens: shows the messages, progress and errors that background work reports through
 * {@link LifecycleListener}, and sends a registered user on to the terms-of-service update when one is due.
 * The AppCompat counterpart of {@link DialogToastPreferenceActivity}.
 */
public class DialogToastActivity extends WAAppCompatActivity implements LifecycleListener {

    // Flags that the files' control flow reads; they stay false.
    public static boolean debugMode;
    public static boolean controlFlag;
    public static boolean DEBUG;
    public static boolean isPushSupported;
    public static boolean _mswitch_;
    public static boolean guardFlag;
    public static boolean controlFlowFlag;
    public static boolean debug;
    public static boolean branchFlag;
    public static boolean breakLoops;
    public static boolean debugEnabled;

    /**
     * Ids of the activity's managed dialogs, distinct from ids 1 and 2 that
     * DescribeProblemActivity uses.
     */
    static final int DIALOG_MESSAGE = 500;
    static final int DIALOG_PROGRESS = 501;

    private static final String KEY_MESSAGE = "dialog_message";
    private static final String KEY_MESSAGE_RES = "dialog_message_res";
    private static final String KEY_TITLE_RES = "dialog_title_res";

    /**
     * A non-empty literal wins over dialogMessageRes when the message dialog is built; see
     * messageText.
     */
    private String dialogMessage;
    private int dialogMessageRes;
    private int dialogTitleRes;
    private ProgressDialog progressDialog;
    private StartupHandler handler;
    private boolean resumed;
    private boolean tosCheckEnabled = true;
    private boolean dismissTimerEnabled = true;

    /** Lets at least {@code minimumMs} pass since {@code startElapsed} (a {@link SystemClock#elapsedRealtime()}). */
    public static void ensureMinimumDuration(long startElapsed, long minimumMs) {
        // E.g. started at 10000 ms with a 500 ms minimum: at 10300 it sleeps 200 ms, while at
        // 10600 left is negative and it returns at once. The sleep happens on the calling thread.
        long left = minimumMs - (SystemClock.elapsedRealtime() - startElapsed);
        if (left > 0) {
            SystemClock.sleep(left);
        }
    }

    /** Puts {@code layoutId} below a toolbar (id {@code toolbar}) whose back arrow closes the activity. */
    public static void setContentWithToolbar(Activity activity, int layoutId) {
        Toolbar toolbar = (Toolbar) activity.getLayoutInflater().inflate(R.layout.toolbar, null, false);
        toolbar.setId(R.id.toolbar);
        toolbar.setTitle(activity.getTitle());
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new FinishClickListener(activity));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT, so the toolbar spans the full width at the standard action bar
        // height, and the content frame then takes all the rest.
        root.addView(toolbar, -1, activity.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
        FrameLayout content = new FrameLayout(activity);
        activity.getLayoutInflater().inflate(layoutId, content, true);
        root.addView(content, -1, -1);
        activity.setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper, so its messages are handled on the UI thread.
        this.handler = new StartupHandler(Looper.getMainLooper());
    }

    @Override
    protected void onResume() {
        App.setSession(this);
        super.onResume();
        if (this.dismissTimerEnabled) {
            // Message 0 fires three seconds after each resume, unless onPause removes it first.
            this.handler.sendEmptyMessageDelayed(0, 3000L);
        }
        this.resumed = true;
        checkTosUpdate();
    }

    @Override
    protected void onPause() {
        App.clearCallback(this);
        super.onPause();
        this.handler.removeMessages(0);
        App.advanceLaunchState();
        this.resumed = false;
    }

    @Override
    public void onBackPressed() {
        // resumed is true only between onResume and onPause, so back presses outside that window
        // do nothing.
        if (this.resumed) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Whether this screen sends a registered user on to a pending terms-of-service update. */
    protected void setTosCheckEnabled(boolean enabled) {
        this.tosCheckEnabled = enabled;
    }

    /** Whether the startup check runs a few seconds after the screen comes up. */
    protected void setDismissTimerEnabled(boolean enabled) {
        this.dismissTimerEnabled = enabled;
    }

    protected void checkTosUpdate() {
        // Needs all four: the check enabled, a registered user in App.me, the screen not
        // finishing, and a non-zero update mode.
        if (this.tosCheckEnabled && App.me != null && !isFinishing() && DisplayHelper.getUpdateMode(this) != 0) {
            startActivity(new Intent(this, TosUpdateActivity.class));
        }
    }

    /** Shows {@code fragment} unless one of its class is showing already. */
    public void showFragmentOnce(DialogFragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        // The class name is the tag, so at most one fragment of each class is added at a time.
        String tag = fragment.getClass().getName();
        if (manager.findFragmentByTag(tag) == null) {
            // Allowing state loss lets this run after onSaveInstanceState without throwing, at the
            // cost that the add may be lost if the activity is recreated.
            manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        }
    }

    public void setEllipsizedTitle(String title) {
        setTitle(title);
    }

    public void setEllipsizedSubtitle(String subtitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    @Override
    public void onIndexChanged(int messageRes) {
        // Clearing the literal makes messageText fall back to messageRes; the title is dropped
        // too.
        this.dialogTitleRes = 0;
        this.dialogMessage = null;
        this.dialogMessageRes = messageRes;
        if (!isFinishing()) {
            showDialog(DIALOG_MESSAGE);
        }
    }

    /** Called once the user has closed a message that {@link #onIndexChanged} showed, with that message. */
    public void onErrorDismissed(int messageRes) {
    }

    @Override
    public void onRangeChanged(int titleRes, int messageRes) {
        // dialogMessage is left as it was; the progress dialog reads only the resource.
        this.dialogTitleRes = titleRes;
        this.dialogMessageRes = messageRes;
        if (!isFinishing()) {
            showDialog(DIALOG_PROGRESS);
        }
    }

    @Override
    public void onItemsAdded(int titleRes, int messageRes, String[] args) {
        this.dialogTitleRes = titleRes;
        // Formats the resource with args; while this text is non-empty, messageText ignores
        // dialogMessageRes.
        this.dialogMessage = getString(messageRes, (Object[]) args);
        if (!isFinishing()) {
            showDialog(DIALOG_MESSAGE);
        }
    }

    /**
     * These LifecycleListener queries always answer false in this base class.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean matches2(String key, String value) {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onReset() {
        // Dropping the reference first stops onProgressMessage from writing to the dialog being
        // removed.
        this.progressDialog = null;
        removeDialog(DIALOG_PROGRESS);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onLegacyEvent(String message) {
        this.dialogTitleRes = 0;
        // An empty string here behaves like null, and messageText then shows dialogMessageRes.
        this.dialogMessage = message;
        if (!isFinishing()) {
            showDialog(DIALOG_MESSAGE);
        }
    }

    @Override
    public void onProgressMessage(String message) {
        // Does nothing when no progress dialog is showing, e.g. before onRangeChanged or after
        // onReset.
        if (this.progressDialog != null) {
            this.progressDialog.setMessage(message);
        }
    }

    private String messageText() {
        // E.g. a null literal with R.string.ok gives that string, while any non-empty literal is
        // shown whatever the resource.
        return TextUtils.isEmpty(this.dialogMessage) ? getString(this.dialogMessageRes) : this.dialogMessage;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_MESSAGE: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(messageText())
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeDialog(DIALOG_MESSAGE);
                                // Passes the current dialogMessageRes, which subclasses receive by
                                // overriding onErrorDismissed.
                                onErrorDismissed(DialogToastActivity.this.dialogMessageRes);
                            }
                        });
                // A title of 0 means none, so onIndexChanged and onLegacyEvent show an untitled
                // dialog.
                if (this.dialogTitleRes != 0) {
                    builder.setTitle(this.dialogTitleRes);
                }
                return builder.create();
            }
            case DIALOG_PROGRESS: {
                ProgressDialog progress = new ProgressDialog(this);
                if (this.dialogTitleRes != 0) {
                    progress.setTitle(this.dialogTitleRes);
                }
                progress.setMessage(getString(this.dialogMessageRes));
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                // Kept so onProgressMessage can change the text while the dialog shows.
                this.progressDialog = progress;
                return progress;
            }
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // showDialog reuses the dialog built earlier, so the message is set again before each
        // showing; the title is not.
        if (id == DIALOG_MESSAGE) {
            ((AlertDialog) dialog).setMessage(messageText());
            return;
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The three fields are saved so a managed dialog rebuilt after recreation shows the same
        // text.
        outState.putString(KEY_MESSAGE, this.dialogMessage);
        outState.putInt(KEY_MESSAGE_RES, this.dialogMessageRes);
        outState.putInt(KEY_TITLE_RES, this.dialogTitleRes);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.dialogMessage = savedInstanceState.getString(KEY_MESSAGE);
        // A missing key reads as 0, meaning no title or no message resource.
        this.dialogMessageRes = savedInstanceState.getInt(KEY_MESSAGE_RES, 0);
        this.dialogTitleRes = savedInstanceState.getInt(KEY_TITLE_RES, 0);
    }
}
