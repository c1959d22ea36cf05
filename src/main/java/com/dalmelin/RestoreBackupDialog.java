/*
 * Drives a full-screen restore prompt through the steps held in the step field. Step 1 shows
 * restoring progress with phone and sdcard slide animations and fading dots. Step 2 shows the
 * result with the restored message count. Any other step only records the value. Subclasses
 * implement onRestore, onSkip and onDone. Listener and runnable helpers wired here reach private
 * state through the static accessors. The step is written to the saved bundle, and onCreate reads
 * one back from it.
 */
package com.dalmelin;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;

abstract class RestoreBackupDialog extends FullScreenDialog {
    private static final String[] strings;
    /**
     * Ids of the five progress dots. Step 1 looks each one up into dots, and step 2 hides them by
     * id.
     */
    private final int[] dotIds = new int[]{R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5};

    static {
        // Decodes the obfuscated string table
        String[] arrstring = new String[3];
        String encoded = "";
        int state = -1;
        int index = 0;
        // Same loop shape with three slots: states -1, 0 and 1 fill indices 0, 1 and 2, then state
        // 1 breaks out.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; ++i) {
                char c = chars[i];
                int key;
                // The key cycles by position modulo 5.
                switch (i % 5) {
                    case 0:
                        key = 118;
                        break;
                    case 1:
                        key = 21;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 96;
                        break;
                    default:
                        key = 82;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            String string = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    arrstring[index] = string;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    arrstring[index] = string;
                    break;
                default:
                    arrstring[index] = string;
                    encoded = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            break;
        }
        strings = arrstring;
    }

    /**
     * Bound to the main looper, so hideTask runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 until setStep changes it; onSaveInstanceState stores it.
     */
    private int step = 0;
    /**
     * Null until step 1 runs, so getDots returns null before then.
     */
    private ImageView[] dots;
    /**
     * Posted 500 ms after step 1 starts.
     */
    Runnable hideTask = new ButtonAnimationRunnable(this);
    private Activity activity3;

    /**
     * Always uses the backup_restore layout. The activity is kept to read orientation and
     * resources.
     */
    public RestoreBackupDialog(Activity activity3) {
        super(activity3, R.layout.backup_restore);
        this.activity3 = activity3;
    }

    /**
     * These static accessors let the helper listener and runnable classes read private fields.
     */
    static int[] getDotIds(RestoreBackupDialog dialog) {
        return dialog.dotIds;
    }

    public abstract void onRestore();

    public abstract void onSkip();

    static Handler getHandler(RestoreBackupDialog dialog) {
        return dialog.handler;
    }

    static int getStep(RestoreBackupDialog dialog) {
        return dialog.step;
    }

    static ImageView[] getDots(RestoreBackupDialog dialog) {
        return dialog.dots;
    }

    public abstract void onDone();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached before setStep so that restoring into step 1 can then remove the
        // restore button's listener.
        findViewById(R.id.restore_backup).setOnClickListener(new ButtonClickListener(this));
        findViewById(R.id.do_not_restore_backup).setOnClickListener(new ButtonClickListener2(this));
        findViewById(R.id.restore_done).setOnClickListener(new PendingActionClickListener(this));
        // Orientation 1 is portrait. Header and filler are shown there and hidden in landscape.
        if (activity3.getResources().getConfiguration().orientation == 1) {
            findViewById(R.id.header).setVisibility(View.VISIBLE);
            findViewById(R.id.filler).setVisibility(View.VISIBLE);
            if (DialogToastActivity.debugMode) {
                findViewById(R.id.header).setVisibility(View.GONE);
                findViewById(R.id.filler).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.header).setVisibility(View.GONE);
            findViewById(R.id.filler).setVisibility(View.GONE);
        }
        // getInt returns 0 when the key is absent, so a fresh dialog starts at step 0.
        this.setStep(savedInstanceState != null ? savedInstanceState.getInt(strings[2]) : 0);
        // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, which keeps the soft keyboard closed.
        this.getWindow().setSoftInputMode(3);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The extra item with id 0 is added only when the log level is 3. onOptionsItemSelected
        // maps id 0 to App.resetToEula.
        if (App.logLevel == 3) {
            menu.add(0, 0, 0, strings[1]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemHandled;
        switch (item.getItemId()) {
            default:
                itemHandled = super.onOptionsItemSelected(item);
                break;
            case 0:
                App.resetToEula(this.activity3);
                itemHandled = true;
        }
        return itemHandled;
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle outState = super.onSaveInstanceState();
        // super can return null, so the step is added only to an existing bundle.
        if (outState != null) {
            outState.putInt(strings[0], this.step);
        }
        return outState;
    }

    @Override
    public void refresh() {
        // Only reapplies the orientation-dependent header and filler visibility. It does not
        // rebuild the content as the parent refresh does.
        if (activity3.getResources().getConfiguration().orientation == 1) {
            findViewById(R.id.header).setVisibility(View.VISIBLE);
            findViewById(R.id.filler).setVisibility(View.VISIBLE);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        findViewById(R.id.header).setVisibility(View.GONE);
        findViewById(R.id.filler).setVisibility(View.GONE);
    }

    protected void setStep(int step) {
        View view;
        boolean booleanValue = DialogToastActivity.debugMode;
        int i = 0;
        this.step = step;
        // Step 1 returns before step 2 unless debugMode is set. In that case its code runs on into
        // step 2.
        switch (step) {
            default:
                return;
            case 1:
                this.dots = new ImageView[this.dotIds.length];
                while (i < this.dotIds.length) {
                    this.dots[i] = (ImageView) this.findViewById(this.dotIds[i]);
                    this.dots[i].setVisibility(View.VISIBLE);
                    Drawable drawable = this.activity3.getResources().getDrawable(R.drawable.dot_dark);
                    // mutate gives each dot its own drawable state, so changing one dot does not
                    // alter the others.
                    this.dots[i].setImageDrawable(drawable.mutate());
                    ++i;
                    if (!booleanValue) continue;
                    break;
                }
                this.findViewById(R.id.phone).setVisibility(View.VISIBLE);
                this.findViewById(R.id.restore_backup).setVisibility(View.VISIBLE);
                // The button stays on screen as a progress label. Its listener is removed and
                // clicks are turned off, so taps during restoring do nothing.
                this.findViewById(R.id.restore_backup).setOnClickListener(null);
                this.findViewById(R.id.restore_backup).setClickable(false);
                ((Button) this.findViewById(R.id.restore_backup)).setText(R.string.msg_store_restoring_progress_title);
                this.findViewById(R.id.do_not_restore_backup).setVisibility(View.GONE);
                this.findViewById(R.id.msg_store_restoring_progress_descr_textview).setVisibility(View.VISIBLE);
                AppConfig2 appConfig = AppConfig2.getInstance();
                view = this.findViewById(R.id.phone);
                // The phone slides in from 50 density-scaled pixels on the left, and the sdcard
                // from the right, each over 200 ms. For example, a density of 2.0 gives a 100 px
                // offset.
                Animation translation = new TranslateAnimation(appConfig.density * -50.0f, 0.0f, 0.0f, 0.0f);
                translation.setDuration(200L);
                view.startAnimation(translation);
                view = this.findViewById(R.id.sdcard);
                translation = new TranslateAnimation(appConfig.density * 50.0f, 0.0f, 0.0f, 0.0f);
                translation.setDuration(200L);
                view.startAnimation(translation);
                // Removing first keeps at most one pending hideTask if step 1 is entered again.
                this.handler.removeCallbacks(this.hideTask);
                this.handler.postDelayed(this.hideTask, 500L);
                AlphaAnimation[] animationArray = new AlphaAnimation[this.dotIds.length];
                i = 0;
                while (i < this.dots.length) {
                    animationArray[i] = new AlphaAnimation(1.0f, 0.0f);
                    animationArray[i].setDuration(50L);
                    // Dots fade out over 50 ms, and fillAfter keeps them at zero alpha after the
                    // animation ends.
                    animationArray[i].setFillAfter(true);
                    this.dots[i].startAnimation(animationArray[i]);
                    ++i;
                    if (!booleanValue) {
                        continue;
                    }
                    break;
                }
                ((TextView) this.findViewById(R.id.message_backup_found_heading)).setVisibility(View.INVISIBLE);
                ((TextView) this.findViewById(R.id.message_backup_found_question)).setVisibility(View.INVISIBLE);
                if (!booleanValue) return;
            case 2:
                // Step 2 hides the dots by id, so it works even when dots was never filled.
                i = 0;
                while (i < this.dotIds.length) {
                    this.findViewById(this.dotIds[i]).setVisibility(View.GONE);
                    ++i;
                    if (!booleanValue) continue;
                    break;
                }
                appConfig = AppConfig2.getInstance();
                view = this.findViewById(R.id.phone);
                // Mirrors step 1: the phone now enters from the right, while the sdcard slides in
                // from the left and fades out.
                translation = new TranslateAnimation(appConfig.density * 50.0f, 0.0f, 0.0f, 0.0f);
                translation.setDuration(200L);
                view.startAnimation(translation);
                view = this.findViewById(R.id.sdcard);
                AnimationSet animationSet = new AnimationSet(true);
                translation = new TranslateAnimation(appConfig.density * -50.0f, 0.0f, 0.0f, 0.0f);
                animationSet.addAnimation(translation);
                animationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
                animationSet.setDuration(200L);
                view.startAnimation(animationSet);
                this.findViewById(R.id.sdcard).setVisibility(View.GONE);
                this.findViewById(R.id.phone).setVisibility(View.VISIBLE);
                this.findViewById(R.id.restore_backup).setVisibility(View.GONE);
                // INVISIBLE rather than GONE, so the skip button still takes up its layout space.
                this.findViewById(R.id.do_not_restore_backup).setVisibility(View.INVISIBLE);
                this.findViewById(R.id.restore_done).setVisibility(View.VISIBLE);
                this.findViewById(R.id.msg_store_restoring_progress_descr_textview).setVisibility(View.GONE);
                TextView textView = (TextView) this.findViewById(R.id.message_backup_found_heading);
                textView.setText(R.string.register_congratulations);
                textView.setVisibility(View.VISIBLE);
                textView = (TextView) this.findViewById(R.id.message_backup_found_question);
                // The message count both picks the plural form and fills the format argument. For
                // example, a count of 1 selects the singular text and shows 1.
                textView.setText(App.appConfig.getQuantityString(R.plurals.register_messages_restored, App.messageStore.getMessageCount(), new Object[]{App.messageStore.getMessageCount()}));
                textView.setVisibility(View.VISIBLE);
        }
    }
}
