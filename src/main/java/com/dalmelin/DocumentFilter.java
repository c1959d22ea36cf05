/*
 * Filters the document picker's file list by name. performFiltering tokenizes the query and,
 * whenever the picker's current count has changed since the last run, refreshes the per-file
 * counts. It then keeps each file whose name has, for every term, a word starting with that term.
 * publishResults stores the list on the picker, refreshes its adapter and tells the picker
 * filtering has finished. lastCount is the only state carried between runs.
 */
package com.dalmelin;

import android.widget.Filter;

import com.lanvedor.util.TextHelper;

import java.io.File;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

class DocumentFilter extends Filter {
    final DocumentPickerActivity picker;
    /**
     * Picker count seen on the previous run; it starts at 0, so the first run updates the counts
     * unless the picker's count is also 0.
     */
    int lastCount;

    private DocumentFilter(DocumentPickerActivity activity) {
        super();
        this.lastCount = 0;
        this.picker = activity;
    }
    
    protected void publishResults(CharSequence sequence, FilterResults filterResults) {
        // A null result keeps the picker's current filtered list, but the adapter is still
        // refreshed and completion is still signalled.
        if (filterResults != null) {
            DocumentPickerActivity.setFilteredFiles(this.picker, (List<File>) filterResults.values);
        }
        DocumentPickerActivity.getAdapter(this.picker).notifyDataSetChanged();
        DocumentPickerActivity.onFilterComplete(this.picker);
    }

    protected FilterResults performFiltering(CharSequence charSequence) {
        boolean cancelled = DialogToastActivity.debugMode;
        ArrayList<String> tokenize = null;
        if (charSequence != null) {
            tokenize = MessageSender.tokenize(charSequence.toString());
        }
        // Counts are recomputed only when the picker's count differs from the last run, so
        // repeated queries at the same count skip the update.
        if (lastCount != DocumentPickerActivity.getCurrentCount(picker)) {
            lastCount = DocumentPickerActivity.getCurrentCount(picker);
            DocumentPickerActivity.updateFileCounts(DocumentPickerActivity.getAllFiles(picker), lastCount);
        }
        List<File> files2;
        // With no usable terms, for example a null query, the list from getAllFiles is used as is
        // and no copy is made here.
        if (tokenize == null || tokenize.isEmpty()) {
            files2 = DocumentPickerActivity.getAllFiles(picker);
        } else {
            files2 = new ArrayList<File>();
            for (File file : (List<File>) DocumentPickerActivity.getAllFiles(picker)) {
                final String name = file.getName();
                // Matches of separatorPattern become spaces, which the break iterator treats as
                // boundaries.
                final String replaceAll = MessageSender.separatorPattern.matcher(name).replaceAll(" ");
                boolean matchesAll = true;
                // every search term has to be the prefix of some word in the file name
                for (String term : tokenize) {
                    BreakIterator breakIterator = TextHelper.getBreakIterator();
                    breakIterator.setText(replaceAll);
                    int start = breakIterator.first();
                    int end = breakIterator.next();
                    boolean found = false;
                    // BreakIterator.next returns -1 (DONE) after the last boundary, which ends the
                    // walk.
                    while (end != -1) {
                        // Each segment between two boundaries, spaces included, is normalized and
                        // tested as a prefix match; the first hit ends the scan unless debugMode
                        // is set.
                        if (MessageStore.normalizeTerm(replaceAll.substring(start, end)).startsWith(term)) {
                            found = true;
                            if (!cancelled) {
                                break;
                            }
                        }
                        int following = breakIterator.next();
                        if (cancelled) {
                            break;
                        }
                        start = end;
                        end = following;
                    }
                    // One unmatched term rejects the file and stops the remaining terms from being
                    // checked.
                    if (!found) {
                        matchesAll = false;
                    }
                    if (!found || cancelled) {
                        break;
                    }
                }
                if (matchesAll) {
                    files2.add(file);
                }
                if (cancelled) {
                    break;
                }
            }
            // In debugMode the partial result is discarded and the full list is returned.
            if (cancelled) {
                files2 = DocumentPickerActivity.getAllFiles(picker);
            }
        }
        final FilterResults filterResults = new FilterResults();
        filterResults.values = files2;
        filterResults.count = files2.size();
        return filterResults;
    }
    
    /**
     * The listener argument is ignored; this constructor only delegates to the private one.
     */
    DocumentFilter(DocumentPickerActivity docView, DocumentPickerItemClickListener listener1) {
        this(docView);
    }
}
