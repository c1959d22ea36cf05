/*
 * Adds fast-scroll section indexing to a contact list adapter by grouping contacts under the
 * upper-cased first character of their display name. Sections are rebuilt after each
 * notifyDataSetChanged, so the three indexer queries reflect the current list only once that call
 * has run.
 */
package com.dalmelin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

class ContactSectionAdapter extends ContactPickerAdapter3 implements SectionIndexer {
    private ArrayList sectionTitles = new ArrayList();
    private ArrayList sectionStarts = new ArrayList();
    @NonNull
    private final Set excludedContacts;
    final ContactPicker picker2;

    public ContactSectionAdapter(ContactPicker p_Picker, Context context, ArrayList list) {
        this(p_Picker, context, list, Collections.emptySet());
    }

    public ContactSectionAdapter(ContactPicker p_Picker, Context context, @NonNull ArrayList list, Set s) {
        super(p_Picker, context, list);
        this.picker2 = p_Picker;
        this.excludedContacts = s;
    }

    private void buildSections() {
        String currentSection;
        boolean debugMode = DialogToastActivity.debugMode;
        this.sectionTitles = new ArrayList();
        this.sectionStarts = new ArrayList();
        int count = contacts.size();
        String lastHeader = "";
        int i = 0;
        // Scans contacts in list order and opens a new section only when the first letter differs
        // from the previous header, so the list must already be sorted by display name or one
        // letter can appear as several sections; contacts with empty names add no section and
        // leave the last header unchanged.
        while (true) {
            if (i >= count) {
                break;
            }
            String st = ((Contact) contacts.get(i)).getDisplayName(this.picker2);
            if (!TextUtils.isEmpty(st)) {
                currentSection = st.substring(0, 1).toUpperCase();
                // Names starting with a digit or '+' share the "#" section
                if (Character.isDigit(currentSection.charAt(0)) || currentSection.charAt(0) == '+') {
                    currentSection = "#";
                }
                if (!lastHeader.equals(currentSection)) {
                    this.sectionTitles.add(currentSection);
                    this.sectionStarts.add(i);
                    lastHeader = currentSection;
                }
            }
            i++;
            // When the debug flag is set the scan stops after the first contact, so at most one
            // section is built.
            if (debugMode) {
                break;
            }
        }
    }

    @Override
    public int getPositionForSection(int i) {
        // An index outside the built sections yields -1, e.g. index 3 when only three sections
        // exist.
        if (this.sectionStarts == null || i >= this.sectionStarts.size() || i < 0) {
            return -1;
        }
        return (Integer) this.sectionStarts.get(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        boolean debugMode = DialogToastActivity.debugMode;
        if (i < 0) {
            return 0;
        }
        // Positions past the end map to the last section; with no sections at all this yields -1.
        if (i >= contacts.size()) {
            return this.sectionTitles.size() - 1;
        }
        // Walks sections from last to first and returns the first whose start is at or before the
        // position; e.g. starts [0, 5, 12] and position 7 give section 1.
        int c = this.sectionStarts.size() - 1;
        while (c >= 0) {
            if ((Integer) this.sectionStarts.get(c) > i) {
                c--;
                if (debugMode) {
                    return 0;
                }
            } else {
                return c;
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        // With no titles, toArray fills the given one-element array with null and returns it; with
        // one or more, it returns the titles.
        return this.sectionTitles.toArray(new String[1]);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        buildSections();
    }
}
