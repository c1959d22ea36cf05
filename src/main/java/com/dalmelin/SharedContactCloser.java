/*
 * Click listener that finishes the shared-contact viewer activity it holds, closing that screen
 * when the attached view is clicked.
 */
package com.dalmelin;

import android.view.View;

class SharedContactCloser implements View.OnClickListener {
    final ViewSharedContactActivity viewSharedContactActivity;

    SharedContactCloser(ViewSharedContactActivity viewSharedContactActivity) {
        this.viewSharedContactActivity = viewSharedContactActivity;
    }

    @Override
    public void onClick(View v) {
        this.viewSharedContactActivity.finish();
    }
}
