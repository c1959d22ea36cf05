/*
 * Swaps the call screen between the debug view and the profile layout on each click. Nothing
 * happens if the activity has no debug view.
 */
package com.dalmelin;

import android.view.View;

class CallDebugToggleListener implements View.OnClickListener {
    final VoipActivity activity;

    CallDebugToggleListener(VoipActivity activity) {
        this.activity = activity;
    }

    public void onClick(View button) {
        View debugView = this.activity.findViewById(R.id.call_debug_view);
        View profileLayout = this.activity.findViewById(R.id.call_profile_layout);

        if (debugView != null) {
            if (debugView.getVisibility() == View.VISIBLE) {
                debugView.setVisibility(View.GONE);
                profileLayout.setVisibility(View.VISIBLE);
                // In debugMode the hide branch falls through to the show steps, so the debug view
                // stays visible.
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            debugView.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);
        }
    }
}
