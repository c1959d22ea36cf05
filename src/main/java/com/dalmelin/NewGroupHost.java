/*
 * Keeps the Activity it is given in a final field, set once at construction.
 */
package com.dalmelin;

import android.app.Activity;

/** A screen that offers to start a new group ({@link NewGroupClickListener}). */
class NewGroupHost {
    final Activity activity;

    NewGroupHost(Activity activity) {
        this.activity = activity;
    }
}
