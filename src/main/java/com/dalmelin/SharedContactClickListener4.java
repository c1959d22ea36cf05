/*
 * Click handler for one row in the shared-contact viewer. Each instance carries its own
 * LinearLayout to toggle, so the clicked view argument is not used.
 */
package com.dalmelin;

import android.view.View;
import android.widget.LinearLayout;

class SharedContactClickListener4 implements android.view.View.OnClickListener {
    final ViewSharedContactActivity activity;
    final LinearLayout container;

    SharedContactClickListener4(ViewSharedContactActivity viewsharedcontactactivity, LinearLayout linearlayout) {
        activity = viewsharedcontactactivity;
        container = linearlayout;
    }

    public void onClick(View view) {
        ViewSharedContactActivity.toggleRow(activity, container);
    }
}
