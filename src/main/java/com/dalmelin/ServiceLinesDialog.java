/*
 * Full-screen dialog for a RegisterName activity that shows a service message split across up to
 * three lines and tracks an initial sync. onCreate splits the lifetime_service string, then calls
 * updateSyncState with the saved state or 0. updateSyncState either shows the done view, clears
 * the registration state and starts a flip animation, or shows the progress view. The state goes
 * into the instance bundle, and the contact support view is stored on RegisterName and given a
 * LogClickListener.
 */
package com.dalmelin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ServiceLinesDialog extends FullScreenDialog {
    /**
     * Stays 0 until updateSyncState records a value; onSaveInstanceState writes it to the bundle.
     */
    private int syncState;
    /**
     * Keeps the flip animation from starting more than once per dialog, even when updateSyncState
     * runs again.
     */
    private boolean animationStarted;
    final RegisterName registerName;
    private View.OnClickListener helpLinkClickListener = new OpenUrlClickListener(this);
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Four passes of the loop each XOR every character with a key that repeats every five
        // positions, intern the result, apply GB.StartApp and store it at slot n3. n2 goes -1, 0,
        // 1, 2 to pick slots 0 to 3, and the fourth pass assigns strings and exits.
        String[] stringArray = new String[4];
        String string2 = "";
        int n2 = -1;
        String[] stringArray2 = stringArray;
        int n3 = 0;
        while (true) {
            char[] cArray = string2.toCharArray();
            int n4 = cArray.length;
            for (int n5 = 0; n4 > n5; n5++) {
                char c2 = cArray[n5];
                int n;
                switch (n5 % 5) {
                    case 0:
                        n = 75;
                        break;
                    case 1:
                        n = 64;
                        break;
                    case 2:
                        n = 101;
                        break;
                    case 3:
                        n = 43;
                        break;
                    default:
                        n = 7;
                        break;
                }
                cArray[n5] = (char)(c2 ^ n);
            }
            String string3 = new String(cArray).intern();
            string3 = GB.StartApp(string3);
            switch (n2) {
                default: {
                    stringArray[n3] = string3;
                    string2 = "";
                    n3 = 1;
                    stringArray2 = stringArray;
                    n2 = 0;
                    continue;
                }
                case 0: {
                    stringArray[n3] = string3;
                    string2 = "";
                    n3 = 2;
                    stringArray2 = stringArray;
                    n2 = 1;
                    continue;
                }
                case 1: {
                    stringArray[n3] = string3;
                    n3 = 3;
                    stringArray2 = stringArray;
                    string2 = "";
                    n2 = 2;
                    continue;
                }
                case 2: {
                    stringArray[n3] = string3;
                    strings = stringArray2;
                    break;
                }
            }
            break;
        }
    }

    protected void updateSyncState(int n2) {
        Log.i(strings[2] + n2);
        this.syncState = n2;
        // The done branch runs when the state is 1 or the stored app flag is 3; any other state,
        // such as 0 on a fresh create, shows the progress view instead. Unless debugMode is set,
        // the done branch returns before reaching the progress lines below.
        if (n2 == 1 || App.getStoredFlag(this.getContext()) == 3) {
            this.findViewById(R.id.initial_sync_done).setVisibility(View.VISIBLE);
            this.findViewById(R.id.initial_sync_progress).setVisibility(View.GONE);
            // Once sync is done, the registration prefs are cleared, the warning view is hidden
            // and pending message 0 is removed from the timeout handler, so that message is never
            // delivered.
            RegisterName.callClearRegistrationPrefs(this.registerName);
            if (RegisterName.getWarningView(this.registerName) != null) {
                RegisterName.getWarningView(this.registerName).setVisibility(View.GONE);
            }
            RegisterName.getTimeoutHandler(this.registerName).removeMessages(0);
            Log.i(strings[3]);
            RestartMainClickListener restartMainClickListener = new RestartMainClickListener(this);
            this.findViewById(R.id.initial_sync_done).setOnClickListener((View.OnClickListener)restartMainClickListener);
            View view = this.findViewById(R.id.center);
            View view2 = this.findViewById(R.id.service_lines);
            if (!this.animationStarted) {
                this.animationStarted = true;
                // The flip animation receives both the center view and the service lines view. The
                // click listener below is attached on every call, even when the animation has
                // already started.
                view.startAnimation(new FlipAnimation2(this, view, view2));
            }
            view.setOnClickListener(new AnimateOnClickListener(this, view, view2));
            if (!DialogToastActivity.debugMode) return;
        }
        this.findViewById(R.id.initial_sync_done).setVisibility(View.GONE);
        this.findViewById(R.id.initial_sync_progress).setVisibility(View.VISIBLE);
    }

    public ServiceLinesDialog(RegisterName registerName) {
        super(registerName, R.layout.payment_education);
        this.syncState = 0;
        this.registerName = registerName;
    }

    public void setupContactSupport() {
        RegisterName.setWarningView(this.registerName, this.findViewById(R.id.pay_ed_contact_support));
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        // super may return null, and in that case nothing is saved.
        if (bundle != null) {
            bundle.putInt(strings[0], this.syncState);
        }
        return bundle;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        boolean bl2 = DialogToastActivity.debugMode;
        super.onCreate(bundle);
        // Format 1 is PixelFormat.RGBA_8888, and soft input mode 3 is
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard stays closed while the dialog shows.
        this.getWindow().setFormat(1);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        this.getWindow().setSoftInputMode(3);
        TextView textView = (TextView)this.findViewById(R.id.help_link);
        // 8 is Paint.UNDERLINE_TEXT_FLAG, so the help link is underlined and keeps its other paint
        // flags.
        textView.setPaintFlags(textView.getPaintFlags() | 8);
        textView.setOnClickListener(this.helpLinkClickListener);
        textView.setOnTouchListener(RegisterName.getTouchListener(this.registerName));
        String string2 = this.registerName.getString(R.string.lifetime_service);
        TextView textView2 = (TextView)this.findViewById(R.id.service_line_2);
        if (textView2 != null) {
            // Split the text into up to three lines at the line breaks.
            String string3;
            int n2 = string2.indexOf(10, 0);
            int n3 = string2.indexOf(10, n2 + 1);
            String string4 = "";
            if (n2 > 0) {
                string4 = string2.substring(0, n2);
            }
            if (n3 > n2) {
                string3 = string2.substring(n2 + 1, n3);
            } else {
                string3 = string2.substring(n2 + 1);
            }
            String string5 = "";
            if (n3 > 0) {
                string5 = string2.substring(n3 + 1);
            }
            TextView textView3 = (TextView)this.findViewById(R.id.service_line_1);
            TextView textView4 = (TextView)this.findViewById(R.id.service_line_3);
            // Each line view is hidden when its part is empty, so a two-part string shows only two
            // lines.
            if (!TextUtils.isEmpty((CharSequence)string4)) {
                textView3.setText((CharSequence)string4);
                if (bl2) {
                    textView3.setVisibility(View.GONE);
                }
            } else {
                textView3.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty((CharSequence)string3)) {
                textView2.setText((CharSequence)string3);
                if (bl2) {
                    textView2.setVisibility(View.GONE);
                }
            } else {
                textView2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty((CharSequence)string5)) {
                textView4.setText((CharSequence)string5);
                if (bl2) {
                    textView4.setVisibility(View.GONE);
                }
            } else {
                textView4.setVisibility(View.GONE);
            }
            if (bl2) {
                ((TextView)this.findViewById(R.id.service_line_1)).setText((CharSequence)string2.replace('\n', ' '));
            }
        } else {
            ((TextView)this.findViewById(R.id.service_line_1)).setText((CharSequence)string2.replace('\n', ' '));
        }
        // A fresh dialog starts at state 0, which shows the progress view unless the stored flag
        // is 3.
        this.updateSyncState(bundle == null ? 0 : bundle.getInt(strings[1]));
        RegisterName.setWarningView(this.registerName, this.findViewById(R.id.pay_ed_contact_support));
        if (RegisterName.getWarningView(this.registerName) != null) {
            RegisterName.getWarningView(this.registerName).setOnClickListener(new LogClickListener(this));
        }
    }
}
