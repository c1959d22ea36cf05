/*
 * List preference for font choices that shows its entries through a FontListAdapter in a
 * single-choice dialog. The highlighted row is tracked in selectedIndex, and a positive close
 * saves that row's entry value. Every persisted value is also parsed into the static
 * persistedIndex.
 */
package com.dalmelin.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.dalmelin.WAAppCompatActivity;

public class WaFontListPreference extends WaListPreference {
    public static int persistedIndex;
    private int selectedIndex;

    public WaFontListPreference(Context context) {
        super(context);
    }

    public WaFontListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static setter that lets other classes in this package update the private selection; it
     * returns the index it was given.
     */
    static int setSelectedIndex(WaFontListPreference preference, int index) {
        preference.selectedIndex = index;
        return index;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        CharSequence[] entryValues = getEntryValues();
        // findIndexOfValue gives -1 when the current value matched no entry, so nothing is saved
        // then; a change listener that returns false also blocks the save.
        if (positiveResult && this.selectedIndex >= 0 && entryValues != null) {
            String value = entryValues[this.selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        int i = toggleCount;
        super.onPrepareDialogBuilder(builder);
        FontListAdapter fontListAdapter = new FontListAdapter(this, getEntries(), getEntryValues());
        this.selectedIndex = findIndexOfValue(getValue());
        builder.setSingleChoiceItems(fontListAdapter, this.selectedIndex, new FontChoiceClickListener(this));
        builder.setPositiveButton(null, null);
        if (WAAppCompatActivity.visibleFlag) {
            i++;
            toggleCount = i;
        }
    }

    @Override
    public boolean persistString(String value) {
        // Values must be decimal integers: "3" sets persistedIndex to 3, while a non-numeric value
        // throws NumberFormatException before anything is saved.
        persistedIndex = Integer.parseInt(value);
        return super.persistString(value);
    }
}
