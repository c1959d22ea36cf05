/*
 * Adds fast-scroll sections to the contact picker list. After every data-set change it walks the
 * contacts in list order and starts a new section wherever the uppercased first letter of the
 * display name differs from the previous section's label. The SectionIndexer methods then map
 * between section indices and list positions using two parallel lists, one of labels and one of
 * start positions.
 */
package com.dalmelin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.SectionIndexer;

import java.util.ArrayList;

class ContactsSectionAdapter extends ContactPickerAdapter2 implements SectionIndexer {
    /**
     * Parallel to sectionPositions: entry k is the label of the section that starts at
     * sectionPositions entry k.
     */
    private ArrayList sectionLabels = new ArrayList();
    private ArrayList sectionPositions = new ArrayList();
    final ContactsFragment contactsFragment;

    public ContactsSectionAdapter(ContactsFragment contactsFragment_, Context context, ArrayList contacts_) {
        super(contactsFragment_, context, contacts_);

        contactsFragment = contactsFragment_;
    }

    /**
     * Contacts with an empty display name are skipped and do not end the current section. Labels
     * are only compared with the previous one, so the sequence A, B, A yields three sections, two
     * of them labelled A.
     */
    private void rebuildSections() {
        final boolean bool =
                DialogToastActivity.debugMode;
        sectionLabels = new ArrayList();
        this.sectionPositions = new ArrayList();
        int count = contacts.size();
        String lastSection = "";

        for (int i = 0; i < count; i++) {
            ContactRecord contactRecord = (ContactRecord) contacts.get(i);
            String displayName = contactRecord.getDisplayName(this.getContext());
            if (!TextUtils.isEmpty(displayName)) {
                displayName = displayName.substring(0, 1).toUpperCase();
                String str = displayName;

                // Any name starting with a digit or '+' shares the single label "#".
                if (Character.isDigit(str.charAt(0)) || str.charAt(0) == '+') {
                    str = "#";
                }

                if (!lastSection.equals(str)) {
                    sectionLabels.add(str);
                    sectionPositions.add(i);
                    lastSection = str;
                }
            }

            if (bool) {
                break;
            }

        }
    }

    @Override
    public int getPositionForSection(int index) {
        int position = -1;
        // An index outside 0..size-1 returns -1 instead of throwing.
        if (this.sectionPositions != null && index < this.sectionPositions.size() && index >= 0) {
            position = ((Integer) this.sectionPositions.get(index)).intValue();
        }

        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        boolean bool = DialogToastActivity.debugMode;
        int section = 0;
        int found = -1;
        // A negative position maps to section 0. A position past the end maps to the last section,
        // which is -1 when no sections exist.
        if (position < 0) {
            section = 0;
        } else if (position >= contacts.size()) {
            section = this.sectionLabels.size() - 1;
        } else {
            // Scans backward for the last section that starts at or before the position. Example:
            // with starts [0, 3, 7] and position 5, index 2 fails (7 > 5) and index 1 matches, so
            // the result is section 1.
            int index = this.sectionPositions.size() - 1;
            while (index >= 0) {
                if ((((Integer) this.sectionPositions.get(index)).intValue()) <= position) {
                    found = index;
                    break;
                }
                index--;

                if (bool) {
                    break;
                }
            }

            if (found < 0) {
                found = 0;
            }

            section = found;
        }

        return section;
    }

    @Override
    public Object[] getSections() {
        // Per toArray's contract, an empty label list yields a one-element array holding null.
        return this.sectionLabels.toArray(new String[1]);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The sections start empty and are recomputed only here. Callers must therefore notify
        // after changing contacts, or the index goes stale.
        this.rebuildSections();
    }

}
