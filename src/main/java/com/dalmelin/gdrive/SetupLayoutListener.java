/*
 * After a layout pass, chooses between a spinner and an option group for backup frequency by
 * comparing the display height with the content height. It then removes itself, so the choice is
 * made only once.
 */
package com.dalmelin.gdrive;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.dalmelin.R;

class SetupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GoogleDriveNewUserSetupActivity activity;

    SetupLayoutListener(GoogleDriveNewUserSetupActivity newUserSetupActivity) {
        activity = newUserSetupActivity;
    }

    @Override
    public void onGlobalLayout() {
        boolean useCompactLayout;
        int smallestChildHeight;
        // Content height without the spinner, whose height is subtracted only while it is visible.
        int layoutHeight = ((ScrollView) activity.findViewById(R.id.scrollbars)).getChildAt(0).getMeasuredHeight() -
                (GoogleDriveNewUserSetupActivity.getSpinner(activity).getVisibility() == View.VISIBLE ? GoogleDriveNewUserSetupActivity.getSpinner(activity).getMeasuredHeight() : 0);
        // The option group's height is added only while it is hidden, giving the height with the
        // group shown. For example, content 1000 with a visible 200 spinner gives 800, and a
        // hidden 300 group makes it 1100.
        smallestChildHeight = layoutHeight + (GoogleDriveNewUserSetupActivity.getOptionGroup(activity).getVisibility() == View.VISIBLE ? 0 : GoogleDriveNewUserSetupActivity.getOptionGroup(activity).getMeasuredHeight());
        float primaryHeight = (float) activity.getWindowManager().getDefaultDisplay().getHeight();
        // Compact when the display is shorter than 70% of that total. With 1100, a 700 display
        // (under 770) gets the spinner, while an 800 display gets the options.
        if(primaryHeight < 0.7 * (float) smallestChildHeight) {
            useCompactLayout = true;
        } else {
            useCompactLayout = false;
        }
        GoogleDriveNewUserSetupActivity.getSpinner(activity).setVisibility(useCompactLayout ? View.VISIBLE : View.GONE);
        GoogleDriveNewUserSetupActivity.getOptionGroup(activity).setVisibility(useCompactLayout ? View.GONE : View.VISIBLE);
        activity.findViewById(R.id.gdrive_new_user_setup_select_frequency_message).setVisibility(useCompactLayout ? View.GONE : View.VISIBLE);
        GoogleDriveNewUserSetupActivity.getOptionGroup(activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
