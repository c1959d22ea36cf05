/*
 * One-shot layout listener that fits a TosUpdateActivity's illustration into the height left after
 * the description, footer and not-now views, and hides it when too little room remains.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class TosIllustrationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View root;
    final TosUpdateActivity activity;

    TosIllustrationLayoutListener(TosUpdateActivity tosUpdateActivity, View view) {
        this.activity = tosUpdateActivity;
        this.root = view;
    }

    @Override
    public void onGlobalLayout() {
        boolean bl2 = DialogToastActivity.debugMode;
        // Removed first, so the requestLayout below does not trigger this listener again.
        this.root.getViewTreeObserver().removeGlobalOnLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
        int n2 = this.root.getMeasuredHeight();
        int n3 = this.activity.findViewById(R.id.desrciption).getMeasuredHeight();
        int n4 = this.activity.findViewById(R.id.footer).getMeasuredHeight();
        int n5 = this.activity.findViewById(R.id.not_now).getMeasuredHeight();
        View view2 = this.activity.findViewById(R.id.illustration);
        int n6 = view2.getMeasuredHeight();
        // Space left for the illustration once the text and buttons are laid out.
        int n7 = n2 - n3 - n4 - n5;
        float f2 = this.activity.getResources().getDisplayMetrics().density;
        // Less than 64 dp of room hides the illustration; for example, at density 2.0 a leftover
        // of 120 px is under 128 px, so the illustration is hidden. Unless debugMode is set, the
        // method returns here.
        if ((float)n7 < 64.0f * f2) {
            view2.setVisibility(View.GONE);
            if (!bl2) return;
        }
        // With at least 64 dp but less than the measured height, the illustration becomes a square
        // of the leftover size; for example, 300 px free with a 400 px image gives 300 by 300.
        if (n7 < n6) {
            ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = n7;
                layoutParams.height = n7;
            }
            view2.setVisibility(View.VISIBLE);
            view2.requestLayout();
            if (!bl2) return;
        }
        view2.setVisibility(View.VISIBLE);
    }
}
