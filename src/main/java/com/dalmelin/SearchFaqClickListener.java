/*
 * Click handler that runs a new FaqReportTask for the FAQ search screen through AsyncExecutors,
 * with no arguments.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.AsyncExecutors;

class SearchFaqClickListener implements View.OnClickListener {
   final SearchFAQ searchFaq;

   SearchFaqClickListener(SearchFAQ searchFaq) {
      this.searchFaq = searchFaq;
   }

   @Override
   public void onClick(View v) {
      AsyncExecutors.executeTask(new FaqReportTask(this.searchFaq), new Void[0]);
   }
}
