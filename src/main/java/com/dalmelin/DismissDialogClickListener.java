/*
 * Dismisses the RequestPermissionsDialogFragment given at construction when the view this listener
 * is attached to is tapped.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class DismissDialogClickListener extends DebouncedClickListener {

    final RequestPermissionsDialogFragment fragment;

    DismissDialogClickListener(RequestPermissionsDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        fragment.dismiss();
    }

}
