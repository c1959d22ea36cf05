/*
 * Asks RequestPermissionActivity to request the permission array given at construction whenever
 * the view is tapped; this class never copies or changes the array.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class RequestPermissionClickListener extends DebouncedClickListener {

    final RequestPermissionActivity activity;
    final String[] permissions;

    RequestPermissionClickListener(RequestPermissionActivity activity, String[] permissions) {
        super();
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onDebouncedClick(View view) {
        activity.requestPermissions(permissions);
    }
}
