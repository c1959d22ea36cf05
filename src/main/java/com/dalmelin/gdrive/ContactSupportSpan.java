/*
 * Clickable text span that calls GoogleDriveActivity.openContactSupport for the activity behind
 * the owning task's fragment.
 */
package com.dalmelin.gdrive;

import android.text.style.ClickableSpan;
import android.view.View;

class ContactSupportSpan extends ClickableSpan {
    final TakingLongerMessageTask owner;

    ContactSupportSpan(TakingLongerMessageTask longerMessageTask) {
        owner = longerMessageTask;
    }

    @Override
    public void onClick(View v) {
        GoogleDriveActivity.openContactSupport(owner.fragment.activity);
    }
}
