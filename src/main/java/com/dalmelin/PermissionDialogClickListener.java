/*
 * Click handler for a permission dialog: it dismisses the dialog fragment and then asks
 * VoipActivity to request audio permission from the fragment's activity.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class PermissionDialogClickListener extends DebouncedClickListener {
    final VoipActivity$PermissionDialogFragment fragment;
    
    PermissionDialogClickListener(VoipActivity$PermissionDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onDebouncedClick(View v) {
        fragment.dismiss();
        VoipActivity.requestAudioPermission(fragment.getActivity());
    }
}
