/*
 * Click listener that opens the feedback screen with the status activity's feedback tag, subject
 * and problem type (boxed as an Integer), then finishes the status activity.
 */
package com.dalmelin;

import android.view.View;

class FeedbackButtonListener implements View.OnClickListener {
    final SystemStatusActivity activity;

    FeedbackButtonListener(SystemStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserFeedbackActivity.start2(this.activity, SystemStatusActivity.getFeedbackTag(this.activity), SystemStatusActivity.getFeedbackSubject(this.activity), Integer.valueOf(SystemStatusActivity.getProblemType(this.activity)));
        this.activity.finish();
    }
}
