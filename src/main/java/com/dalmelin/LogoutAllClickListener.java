/*
 * On a debounced click, shows a new WebSessionsActivity$LogoutAllConfirmationDialogFragment
 * through the activity's support fragment manager.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class LogoutAllClickListener extends DebouncedClickListener {
    final WebSessionsActivity activity;

    LogoutAllClickListener(WebSessionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        WebSessionsActivity$LogoutAllConfirmationDialogFragment logoutConfirmationDialog = new WebSessionsActivity$LogoutAllConfirmationDialogFragment();
        // A null tag means the fragment cannot later be found by tag.
        logoutConfirmationDialog.show(this.activity.getSupportFragmentManager(), null);
    }
}
