package com.dalmelin;

import android.view.View;

/** "Yes" to emailing support on the system status screen: opens the feedback screen with the status's subject and closes. */
class SystemStatusYesClickListener implements View.OnClickListener {
    final SystemStatusActivity activity;

    SystemStatusYesClickListener(SystemStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserFeedbackActivity.start2(this.activity, SystemStatusActivity.getFeedbackTag(this.activity),
                SystemStatusActivity.getFeedbackSubject(this.activity), Integer.valueOf(SystemStatusActivity.getProblemType(this.activity)));
        this.activity.finish();
    }
}
