/*
 * Checks a problem description before submitting it. Empty text and text under ten bytes each show
 * their own toast. Otherwise the trimmed text is stored on the activity's support event and its
 * submit task runs asynchronously.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.AsyncExecutors;

class DescribeProblemClickListener
  implements View.OnClickListener
{
  final DescribeProblemActivity activity;
  
  DescribeProblemClickListener(DescribeProblemActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    boolean bool = DialogToastActivity.debugMode;
    // The length is counted in bytes of the default charset after trimming. For example, four
    // characters that take two UTF-8 bytes each give 8, which is still too short.
    int i = DescribeProblemActivity.getDescriptionView(this.activity).getText().toString().trim().getBytes().length;
    if (i < 10)
    {
      if (i == 0)
      {
        App.showToastText(this.activity.getBaseContext(), this.activity.getString(R.string.describe_problem_description), 0);
        if (!bool) {
          return;
        }
      }
      App.showToastText(this.activity.getBaseContext(), this.activity.getString(R.string.describe_problem_description_further), 0);
      if (!bool) {
        return;
      }
    }
    DescribeProblemActivity.getSupportEvent(this.activity).problemDescription = DescribeProblemActivity.getDescriptionView(this.activity).getText().toString().trim();
    AsyncExecutors.executeTask(DescribeProblemActivity.getSubmitTask(this.activity), new Void[0]);
  }
}
