/*
 * Handles taps in the document picker list by mapping the list position to the picker's file list.
 * A tap on a header goes to handleHeaderClick. A tap while an action mode is active toggles that
 * file's selection. Any other tap resets the selection to just that file and calls
 * updateActionMode. The first two cases return early unless debugMode is set.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class DocumentPickerItemClickListener implements AdapterView.OnItemClickListener {
    final DocumentPickerActivity picker;

    DocumentPickerItemClickListener(DocumentPickerActivity picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean enabled = DialogToastActivity.debugMode;
        // Header rows come first in the ListView, so with one header, position 0 gives -1 and
        // position 1 gives file 0.
        int headerOffset = position - picker.getListView().getHeaderViewsCount();
        if (headerOffset < 0) {
            DocumentPickerActivity.handleHeaderClick(picker);
            if (!enabled) {
                return;
            }
        }
        File file = (File) DocumentPickerActivity.getFiles(picker).get(headerOffset);
        if (DocumentPickerActivity.getActionMode(picker) != null) {
            DocumentPickerActivity.toggleSelection(picker, file);
            if (!enabled) {
                return;
            }
        }
        DocumentPickerActivity.getSelectedFiles(picker).clear();
        DocumentPickerActivity.getSelectedFiles(picker).add(file);
        DocumentPickerActivity.updateActionMode(picker);
    }
}
