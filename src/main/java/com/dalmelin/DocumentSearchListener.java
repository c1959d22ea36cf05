/*
 * Filters the document picker as the search text changes: it stores the raw query and its tokens
 * from MessageSender.tokenize, then reapplies the filter.
 */
package com.dalmelin;

import android.support.v7.widget.SearchView;

class DocumentSearchListener implements SearchView.OnQueryTextListener {
   final DocumentPickerActivity activity;

   DocumentSearchListener(DocumentPickerActivity activity) {
      this.activity = activity;
   }

   public boolean onQueryTextChange(String query) {
      DocumentPickerActivity.setQuery(this.activity, query);
      DocumentPickerActivity.setSearchTerms(this.activity, MessageSender.tokenize(query));
      // The filter is reapplied only after both the query and the terms are set, and it reads the
      // text back through getFilterText.
      DocumentPickerActivity.applyFilter(this.activity, DocumentPickerActivity.getFilterText(this.activity));
      // Returning false leaves the default SearchView handling in place; submit likewise does
      // nothing extra.
      return false;
   }

   public boolean onQueryTextSubmit(String query) {
      return false;
   }
}
