/*
 * Builds a single-choice list AlertDialog from the fragment's arguments, either from a plain
 * string array or through SingleChoiceAdapter with two-line rows, optional secondary text and
 * per-row enabled flags. onCreateDialog first validates the argument combinations, throwing
 * IllegalStateException or IllegalArgumentException for bad ones. It then attaches click listeners
 * that carry the dialog id, and the positive button carries that id as well. The host activity
 * must implement DriveCallback, and getListener exposes it to the click listener classes.
 */
package com.dalmelin.gdrive;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;
import com.dalmelin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleChoiceListDialogFragment extends DialogFragment {

    /**
     * Assigned in onAttach and returned by getListener, so it stays null until the fragment is
     * attached.
     */
    private DriveCallback listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (DriveCallback)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    strings[28]);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean controlFlag = GoogleDriveService.controlFlag;
        Bundle args = getArguments();
        // getArguments must be non-null, and a missing required key throws IllegalStateException
        // past the ClassCastException catch.
        if (!args.containsKey(strings[5])) {
            try {
                throw new IllegalStateException(strings[24]);
            } catch (ClassCastException e) {
                throw e;
            }
        }

        final int dialog = args.getInt(strings[12]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(strings[20]))
                .setPositiveButton(R.string.cancel, new SingleChoiceItemClickListener(this, dialog));

        try {
            // The arguments may not carry both of these keys at once, and they must carry at least
            // one of the two keys checked next.
            if (args.containsKey(strings[14]) && args.containsKey(
                    strings[27])) {
                throw new IllegalStateException(strings[21]);
            }
        } catch (ClassCastException e) {
            throw e;
        }

        try {
            if (!args.containsKey(strings[25]) && !args.containsKey(
                    strings[16])) {
                throw new IllegalStateException(strings[8]);
            }
        } catch (ClassCastException e) {
            throw e;
        }

        // Defaults to -1, which AlertDialog treats as no item checked.
        int selectedIndex = args.getInt(strings[1], -1);

        try {
            boolean hasPlainItems = args.containsKey(strings[23]);
            // Plain mode passes the string array straight to the builder, with a listener that
            // receives the full argument bundle.
            if (hasPlainItems) {
                builder.setSingleChoiceItems(args.getStringArray(
                        strings[7]), selectedIndex,
                        new ChoiceItemClickListener(this, dialog, args));
            }

            // Two-line mode runs only when plain items are absent, or when controlFlag is true, in
            // which case this later setSingleChoiceItems call replaces the plain list.
            if ((!hasPlainItems || controlFlag) && args.containsKey(strings[13])) {
                List<Map<String, String>> data = new ArrayList<>();

                String[] values = args.getStringArray(strings[11]);
                if (values == null) {
                    try {
                        throw new IllegalArgumentException(strings[6]);
                    } catch (ClassCastException e) {
                        throw e;
                    }
                }

                String[] secondaryValues = args.getStringArray(
                        strings[15]);
                boolean[] enabledState = args.getBooleanArray(strings[19]);
                String text = args.getString(strings[0]);

                // Secondary values are optional, but when present they must match the primary
                // values one for one. For example, 3 values and 2 secondary values throw, and the
                // message includes both lengths.
                if (secondaryValues != null && values.length !=
                        secondaryValues.length) {
                    try {
                        throw new IllegalArgumentException(strings[2] +
                                values.length + strings[10] + secondaryValues.length +
                                strings[3]);
                    } catch (ClassCastException e) {
                        throw e;
                    }
                }

                // Each row becomes a map with a primary entry and a secondary entry, which is null
                // when no secondary array was given. When controlFlag is true only the first row
                // is built.
                for (int i = 0; i < values.length; i++) {
                    Map<String, String> map = new HashMap<>();
                    try {
                        map.put(strings[4], values[i]);
                        map.put(strings[17], secondaryValues != null ? secondaryValues[i] : null);
                        data.add(map);
                    } catch (ClassCastException e) {
                        throw e;
                    }
                    if (controlFlag)
                        break;
                }

                // The adapter binds the two named columns to text1 and text2 and also receives the
                // enabled flags, the selected index and the raw values. The click listener gets
                // the same flags and values, plus the extra text argument.
                builder.setSingleChoiceItems(new SingleChoiceAdapter(this, getContext(),
                        data, R.layout.simple_list_item_2_single_choice,
                        new String[]{ strings[18],
                            strings[26] }, new int[]{
                            android.R.id.text1,
                            android.R.id.text2 }, enabledState, selectedIndex, values),
                        selectedIndex, new ChoiceClickListener(this, enabledState,
                                dialog, values, text));
            }
        } catch (ClassCastException e) {
            throw e;
        }

        return builder.create();
    }

    /**
     * Static accessor for the attached DriveCallback; it returns null if the fragment has not been
     * attached.
     */
    static DriveCallback getListener(SingleChoiceListDialogFragment fragment) {
        return fragment.listener;
    }

    /**
     * Initialised once when the class loads and indexed by position for every argument key and
     * exception message used above.
     */
    private static final String[] strings;
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decodedStrings = new String[encoded.length];
        // Each entry is XOR-decoded with a repeating 5-value key, then passed through GB.StartApp.
        for (int index = 0; index < encoded.length; index++) {
            char[] charArray = encoded[index].toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                int key;
                // The key cycles every five characters, so position 6 uses case 1 (key 80) and
                // position 4 uses the default case (key 86).
                switch (i % 5) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 40;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 86;
                        break;
                }
                charArray[i] = (char) (key ^ charArray[i]);
            }
            decodedStrings[index] = GB.StartApp(new String(charArray).intern());
        }
        strings = decodedStrings;
    }
}
