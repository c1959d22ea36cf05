/*
 * Long-press handler for the document picker list. With an action mode open it toggles the pressed
 * file; otherwise it makes that file the only selection, opens an action mode and refreshes the
 * adapter.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class DocumentLongClickListener implements AdapterView.OnItemLongClickListener {
   final DocumentPickerActivity activity;

   DocumentLongClickListener(DocumentPickerActivity activity) {
      this.activity = activity;
   }

   public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      // One header and position 3 give index 2; presses on headers give a negative index and do
      // nothing.
      int index = position - this.activity.getFileListView().getHeaderViewsCount();
      if(index >= 0) {
         File file = (File)DocumentPickerActivity.getFiles(this.activity).get(index);
         if(DocumentPickerActivity.getActionMode(this.activity) != null) {
            DocumentPickerActivity.toggleSelection(this.activity, file);
            // With debugMode set, execution falls into the fresh-selection path below.
            if(!DialogToastActivity.debugMode) {
               return true;
            }
         }

         DocumentPickerActivity.getSelectedFiles(this.activity).clear();
         DocumentPickerActivity.getSelectedFiles(this.activity).add(file);
         DocumentPickerActivity.setActionMode(this.activity, this.activity.startSupportActionMode(DocumentPickerActivity.getActionModeCallback(this.activity)));
         DocumentPickerActivity.getAdapter(this.activity).notifyDataSetChanged();
      }

      return true;
   }
}
