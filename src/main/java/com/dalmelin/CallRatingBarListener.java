/*
 * Rating-bar listener for CallRatingActivity. It shows the text label for the chosen star count,
 * then refreshes the activity's submit state.
 */
package com.dalmelin;

import android.view.View;
import android.widget.RatingBar;

class CallRatingBarListener
        implements RatingBar.OnRatingBarChangeListener {
    final CallRatingActivity activity;

    CallRatingBarListener(CallRatingActivity callRatingActivity) {
        activity = callRatingActivity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        String[] ratings = activity.getResources().getStringArray(R.array.ratings);
        // Ratings map to 1-based labels, so a rating of 3.0 shows ratings[2]. A rating of 0, or
        // one above the array length, hides the label instead of indexing out of range.
        if (rating > 0.0f && rating <= (float) ratings.length) {
            CallRatingActivity.getRatingDescription(activity).setText(ratings[(int) rating - 1]);
            CallRatingActivity.getRatingDescription(activity).setVisibility(View.VISIBLE);
            if (DialogToastActivity.debugMode) {
                CallRatingActivity.getRatingDescription(activity).setVisibility(View.INVISIBLE);
            }
        } else {
            CallRatingActivity.getRatingDescription(activity).setVisibility(View.INVISIBLE);
        }
        // This runs on every change, including a cleared rating, so the submit state follows the
        // bar.
        CallRatingActivity.refreshSubmitState(activity);
    }
}
