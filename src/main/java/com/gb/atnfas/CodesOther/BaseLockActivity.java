/*
 * Every subclass except PasscodeActivity acts as a router: onCreate picks the next screen from
 * AppLockManager's lock and then finishes, so the router never stays on the back stack. Subclasses
 * must call this onCreate to get the routing.
 */
package com.gb.atnfas.CodesOther;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalmelin.HomeActivity;

/**
 * Base of the mod's lock screens. The lock screen that opens the app sends the user to the passcode prompt
 * (PasscodeActivity in unlock mode, type 3) while the app lock has a passcode, and straight on to the home screen
 * while it has none; the prompt itself stays.
 */
public class BaseLockActivity extends Activity {
    private static final int TYPE_UNLOCK = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PasscodeActivity is itself a subclass; without this return it would keep starting
        // itself.
        if (this instanceof PasscodeActivity) {
            return;
        }
        if (AppLockManager.getInstance().getAppLock().isPasscodeSet()) {
            startActivity(new Intent(this, PasscodeActivity.class).putExtra("type", TYPE_UNLOCK));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // Finishes after starting the next screen, so back does not return here.
        finish();
    }
}
