/*
 * On any click, calls ViewSharedContactActivity.toggleRow with the held activity and layout; the
 * clicked view is ignored, so the same row is toggled whichever view carries this listener.
 */
package com.dalmelin;

import android.view.View;
import android.widget.LinearLayout;

class RowClickListener2 implements View.OnClickListener {
    final LinearLayout layout;
    final ViewSharedContactActivity activity;
    
    RowClickListener2(final ViewSharedContactActivity activity, final LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }
    
    @Override
    public void onClick(final View view) {
        ViewSharedContactActivity.toggleRow(this.activity, this.layout);
    }
}
