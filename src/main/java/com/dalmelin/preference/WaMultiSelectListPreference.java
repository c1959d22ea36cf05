/*
 * Multi-choice list preference that stores every selected entry value in one string joined by a
 * separator. Each time the dialog opens, checkedItems is rebuilt from the stored string, and it is
 * read back when the dialog closes. A positive close joins the checked values in entry order,
 * updates the summary and saves through callChangeListener and setValue. The summary shows
 * emptyText, allText or the joined labels of the chosen entries.
 */
package com.dalmelin.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class WaMultiSelectListPreference extends WaListPreference {
    /**
     * Slot 0 joins the summary labels, slot 1 separates stored values, and slot 2 is the message
     * for mismatched entry arrays.
     */
    private static final String[] strings;
    private String allText;
    /**
     * One flag per entry, indexed like entryValues; setMultiChoiceItems is handed this same array.
     */
    private boolean[] checkedItems;
    private String emptyText;
    private String separator;

    static {
        // Decodes the string table
        String[] target = new String[3];
        String encoded = "";
        int state = -1;
        String[] result = target;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 32;
                        break;
                    case 1:
                        key = 125;
                        break;
                    case 2:
                        key = 54;
                        break;
                    case 3:
                        key = 105;
                        break;
                    default:
                        key = 25;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    target[index] = decoded;
                    index = 2;
                    target = result;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    strings = result;
                    break;
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    public WaMultiSelectListPreference(Context context) {
        this(context, null);
    }

    public WaMultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sized from the XML entries here, but onPrepareDialogBuilder replaces it, so it matches
        // the entries even after setEntries or removeLastEntry.
        this.checkedItems = new boolean[getEntries() == null ? 0 : getEntries().length];
        this.separator = strings[1];
    }

    /**
     * Labels come out in entry order, not list order. With entryValues [a, b, c], entries [A, B,
     * C] and selected [c, a], the result is A, then the slot-0 text, then C. A full count only
     * compares sizes.
     */
    private CharSequence getSelectedSummary(List<?> selectedEntries) {
        String summary;
        if (selectedEntries.isEmpty() && !TextUtils.isEmpty(this.emptyText)) {
            summary = this.emptyText;
        } else if (selectedEntries.size() == getEntryValues().length && !TextUtils.isEmpty(this.allText)) {
            summary = this.allText;
        } else {
            List<String> values = new ArrayList<>();
            CharSequence[] entrySelectedValues = getEntries();
            int i = 0;
            for (CharSequence selectedValue : getEntryValues()) {
                if (selectedEntries.contains(selectedValue)) {
                    values.add((String) entrySelectedValues[i]);
                }
                i++;
                if (toggleCount != 0) {
                    break;
                }
            }
            summary = join(values, strings[0]);
        }
        return summary;
    }

    /**
     * A null or empty collection gives ""; otherwise items are turned into text with
     * String.valueOf and joined, so while toggleCount is zero, [x, y, z] with "," gives "x,y,z".
     */
    protected static String join(Iterable<?> pColl, String separator) {
        if (pColl == null) {
            return "";
        }
        Iterator<?> iter = pColl.iterator();
        if (!iter.hasNext()) {
            return "";
        }
        StringBuilder buf = new StringBuilder(String.valueOf(iter.next()));
        while (iter.hasNext()) {
            buf.append(separator).append(iter.next());
            if (toggleCount != 0) {
                break;
            }
        }
        return buf.toString();
    }

    /**
     * split treats the separator as a regular expression, and the cast requires a real String.
     * Null or "" yields an empty array, never null.
     */
    private CharSequence[] splitValues(CharSequence values) {
        if (values == null || "".equals(values)) {
            return new CharSequence[0];
        }
        return ((String) values).split(this.separator);
    }

    /**
     * Returns the live array, so writes through it change the selection that onDialogClosed reads.
     */
    static boolean[] getCheckedItems(WaMultiSelectListPreference preference) {
        return preference.checkedItems;
    }

    /**
     * Relies on checkedItems being at least as long as entryValues, which onPrepareDialogBuilder
     * ensures just before calling.
     */
    private void syncCheckedItems() {
        CharSequence[] entryValues = getEntryValues();
        CharSequence[] currentValues = splitValues((CharSequence) getValue());
        if (currentValues != null) {
            List<CharSequence> currentValuesList = Arrays.asList(currentValues);
            int i = 0;
            while (i < entryValues.length) {
                this.checkedItems[i] = currentValuesList.contains(entryValues[i]);
                i++;
                if (toggleCount != 0) {
                    break;
                }
            }
        }
    }

    /**
     * The change listener receives the split array, not the joined string, and can refuse the save
     * by returning false.
     */
    private void persistValue(String value) {
        if (callChangeListener(splitValues((CharSequence) value))) {
            setValue(value);
        }
    }

    /**
     * Drops the last item of both entryValues and entries; an empty array makes the new length -1
     * and throws NegativeArraySizeException.
     */
    public void removeLastEntry() {
        boolean z = false;
        int count = toggleCount;
        CharSequence[] newEntryValues = new CharSequence[(getEntryValues().length - 1)];
        System.arraycopy(getEntryValues(), 0, newEntryValues, 0, newEntryValues.length);
        setEntryValues(newEntryValues);
        CharSequence[] newEntries = new CharSequence[(getEntries().length - 1)];
        System.arraycopy(getEntries(), 0, newEntries, 0, newEntries.length);
        setEntries(newEntries);
        if (count != 0) {
            if (!WAAppCompatActivity.visibleFlag) {
                z = true;
            }
            WAAppCompatActivity.visibleFlag = z;
        }
    }

    public void setEmptyText(String text) {
        this.emptyText = text;
    }

    /**
     * Passing false ignores the stored value, so these defaults are joined, shown in the summary
     * and written over whatever was saved.
     */
    public void setDefaultValues(CharSequence[] values) {
        onSetInitialValue(false, values);
    }

    public void setAllText(String text) {
        this.allText = text;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        List<String> selectedValues = new ArrayList<>();
        CharSequence[] keys = getEntryValues();
        // A negative close, or no entry values, leaves the saved value and the summary unchanged.
        if (positiveResult && keys != null) {
            int i = 0;
            while (i < keys.length) {
                if (this.checkedItems[i]) {
                    selectedValues.add((String) keys[i]);
                }
                i++;
                if (toggleCount != 0) {
                    break;
                }
            }
            String joinedString = join(selectedValues, this.separator);
            setSummary(getSelectedSummary(selectedValues));
            persistValue(joinedString);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getTextArray(index);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        if (entries == null || entryValues == null || entries.length != entryValues.length) {
            // The check runs before checkedItems is rebuilt, so mismatched arrays stop the dialog
            // from opening.
            throw new IllegalStateException(strings[2]);
        }
        this.checkedItems = new boolean[entries.length];
        syncCheckedItems();
        builder.setMultiChoiceItems(entries, this.checkedItems, new MultiSelectClickListener(this));
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        CharSequence[] values;
        if (defaultValue == null) {
            values = new CharSequence[0];
            if (toggleCount != 0) {
                values = (CharSequence[]) defaultValue;
            }
        } else {
            values = (CharSequence[]) defaultValue;
        }
        List<CharSequence> persistedValues = Arrays.asList(values);
        // When restoring, the joined defaults are used only if nothing is stored; either way the
        // result goes to persistValue, where the listener can still refuse it.
        String stringValue = restoreValue ? getPersistedString(join(persistedValues, this.separator)) : join(persistedValues, this.separator);
        setSummary(getSelectedSummary(Arrays.asList(splitValues((CharSequence) stringValue))));
        persistValue(stringValue);
    }
}
