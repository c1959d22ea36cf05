/*
 * Dialog that asks how long to mute the chat whose jid is in the fragment arguments. The choices
 * come from two parallel resource arrays, display names and int values, and the chosen index lives
 * in a one-element array shared by MuteChoiceListener and MuteDurationListener, so a tap in the
 * list reaches the OK handler. The starting choice is read from shared preferences and falls back
 * to the first entry when out of range. Cancelling passes a jid from the arguments to App's
 * listeners.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.gb.atnfas.GB;

public class MuteDialogFragment extends DialogFragment {
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Five slots, filled in order 0 to 4; case 3 stores the last one and leaves the loop.
        String[] target = new String[5];
        String encoded = "";
        int step = -1;
        String[] decoded = target;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 68;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 111;
                        break;
                    default:
                        key = 32;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String value = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    target[index] = value;
                    encoded = "";
                    index = 2;
                    target = decoded;
                    step = 1;
                    continue;
                case 1:
                    target[index] = value;
                    encoded = "";
                    index = 3;
                    target = decoded;
                    step = 2;
                    continue;
                case 2:
                    target[index] = value;
                    index = 4;
                    target = decoded;
                    encoded = "";
                    step = 3;
                    continue;
                case 3:
                    target[index] = value;
                    break;
                default:
                    target[index] = value;
                    encoded = "";
                    index = 1;
                    target = decoded;
                    step = 0;
                    continue;
            }
            break;
        }
        strings = decoded;
    }

    /**
     * Puts the jid in the fragment arguments, which the framework keeps when it re-creates the
     * fragment.
     */
    public static MuteDialogFragment newInstance(String jid) {
        MuteDialogFragment fragment = new MuteDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(strings[1], jid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        App.notifyAteListeners(this.getArguments().getString(strings[0]));
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String jid = this.getArguments().getString(strings[3]);
        String[] muteTimeNames = this.getResources().getStringArray(R.array.mute_time);
        int[] muteTimeValues = this.getResources().getIntArray(R.array.mute_time_value);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity());
        // Group jids get the group title; all others get the chat title.
        dialogBuilder.setTitle(this.getString(JidUtils.isGroupJid(jid) ? R.string.mute_group_time : R.string.mute_chat_time));
        View dialogView = LayoutUtils.inflate(this.getActivity().getLayoutInflater(), R.layout.mute_notifications, null, false);
        CheckBox muteCheckbox = (CheckBox) dialogView.findViewById(R.id.mute_show_notifications);
        // A one-element final array, so the listener objects made below can change the choice and
        // read it when OK is pressed.
        final int[] selection = new int[]{App.getApplication().getSharedPreferences(strings[2], 0).getInt(strings[4], 0)};
        // Guards against a stored index beyond the current list, e.g. a stored 5 with four names
        // becomes 0.
        if (selection[0] >= muteTimeNames.length) {
            selection[0] = 0;
        }

        // The OK listener gets the choice array, the value array, the jid and the checkbox, so it
        // reads them at click time, not at build time.
        dialogBuilder.setSingleChoiceItems(muteTimeNames, selection[0], new MuteChoiceListener(this, selection)).setPositiveButton(R.string.ok, new MuteDurationListener(this, selection, muteTimeValues, jid, muteCheckbox));
        // The checkbox takes its state from isPinned only when isLocked holds for this jid;
        // otherwise it keeps the layout default.
        if (ChatSettingsStore.getInstance(this.getActivity()).isLocked(jid)) {
            muteCheckbox.setChecked(ChatSettingsStore.getInstance(this.getActivity()).isPinned(jid));
        }

        dialogBuilder.setNegativeButton(R.string.cancel, new MuteDialogClickListener(this));
        dialogBuilder.setView(dialogView);
        return dialogBuilder.create();
    }
}
