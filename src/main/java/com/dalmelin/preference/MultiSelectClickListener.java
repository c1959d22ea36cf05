/*
 * Keeps the multi-choice dialog's checked state in step by writing each toggle into the
 * preference's checked array at the tapped index.
 */
package com.dalmelin.preference;

import android.content.DialogInterface;

class MultiSelectClickListener implements DialogInterface.OnMultiChoiceClickListener {
    final WaMultiSelectListPreference preference;

    MultiSelectClickListener(WaMultiSelectListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        WaMultiSelectListPreference.getCheckedItems(preference)[which] = isChecked;
    }
}
