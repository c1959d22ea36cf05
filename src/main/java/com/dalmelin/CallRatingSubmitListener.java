/*
 * Handles the call rating screen's submit button as a two-stage flow. A rating of four or more, or
 * a submit while the problem options are already visible, copies the rating, the selected problem
 * and the trimmed feedback into the activity's call event, then finishes. A lower rating on the
 * first submit instead swaps the stars for the options, retitles the screen and preselects problem
 * 0.
 */
package com.dalmelin;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvedor.util.DebouncedClickListener;

class CallRatingSubmitListener extends DebouncedClickListener {
   final CallRatingActivity activity;

   CallRatingSubmitListener(CallRatingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDebouncedClick(View view) {
      // Example: 3.5 stars with the options hidden skips saving and moves to the second stage; the
      // next submit saves because the options layout is now visible.
      if(CallRatingActivity.getRatingBar(this.activity).getRating() >= 4.0D || CallRatingActivity.getOptionsLayout(this.activity).getVisibility() == View.VISIBLE) {
         if(CallRatingActivity.getCallEvent(this.activity) != null) {
            CallRatingActivity.getCallEvent(this.activity).userRating = (double)CallRatingActivity.getRatingBar(this.activity).getRating();
            // A null selected problem stays null; otherwise the Integer is widened to a Double.
            CallRatingActivity.getCallEvent(this.activity).userProblems = CallRatingActivity.getSelectedProblem(this.activity) == null?null:Double.valueOf(CallRatingActivity.getSelectedProblem(this.activity).doubleValue());
            String description = CallRatingActivity.getFeedbackInput(this.activity).getText().toString().trim();
            // Feedback that is empty after trimming is stored as null rather than as an empty
            // string.
            CallRatingActivity.getCallEvent(this.activity).userDescription = TextUtils.isEmpty(description)?null:description;
         }

         this.activity.finish();
         // Outside debug mode the click ends here; in debug mode it falls through and also shows
         // the options stage after finishing.
         if(!DialogToastActivity.debugMode) {
            return;
         }
      }

      CallRatingActivity.getStarsLayout(this.activity).setVisibility(View.GONE);
      CallRatingActivity.getOptionsLayout(this.activity).setVisibility(View.VISIBLE);
      ((TextView)this.activity.findViewById(R.id.call_rating_title)).setText(R.string.call_problems_title);
      CallRatingActivity.setSelectedProblem(this.activity, Integer.valueOf(0));
   }
}
