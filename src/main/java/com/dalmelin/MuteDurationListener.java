/*
 * Dialog button handler for a chosen mute duration. It saves the chosen index to preferences and
 * turns the matching durationsMinutes entry into milliseconds. When ChatStore knows the chat, it
 * logs a MuteEvent with that duration and the chat size. It then sets the mute end time through
 * ChatSettingsStore, together with the checkbox state.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.MuteEvent;

class MuteDurationListener implements DialogInterface.OnClickListener
{
    private static final String[] strings;
    final MuteDialogFragment fragment;
    /**
     * Single-element array shared with the dialog, so the choice is read when the button is
     * pressed rather than when this listener was built.
     */
    final int[] selectedIndex;
    final int[] durationsMinutes;
    final String jid;
    final CheckBox checkBox;
    
    static {
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; ++i) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }
    
    MuteDurationListener(final MuteDialogFragment fragment, final int[] selectedIndex, final int[] durationsMinutes, final String jid, final CheckBox checkBox) {
        this.fragment = fragment;
        this.selectedIndex = selectedIndex;
        this.durationsMinutes = durationsMinutes;
        this.jid = jid;
        this.checkBox = checkBox;
    }
    
    // Strings are stored XOR-masked with a five-value key and then passed through GB.StartApp.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char)(key ^ chars[i]);
        }
        return GB.StartApp(new String(chars).intern());
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // The index is saved before it is used, so an index outside durationsMinutes is stored and
        // then throws ArrayIndexOutOfBoundsException on the next line. The result of commit is not
        // checked.
        App.getApplication().getSharedPreferences(MuteDurationListener.strings[1], 0).edit().putInt(MuteDurationListener.strings[0], this.selectedIndex[0]).commit();
        // The 60L makes the product long, so long durations don't overflow int. Example: 525,600
        // minutes gives 31,536,000,000 ms, which is past the int range; 480 minutes gives
        // 28,800,000.
        final long duration = this.durationsMinutes[this.selectedIndex[0]] * 60L * 1000L;
        // The event is logged only when both checks pass; the mute below is set either way.
        if (ChatStore.contains(this.jid) && ChatStore.hasInfo(this.jid)) {
            final MuteEvent fieldStatsEvent = new MuteEvent();
            fieldStatsEvent.muteDuration = (double)duration;
            fieldStatsEvent.chatSize = (double)ChatStore.getInfo(this.jid).getSize();
            FieldStatsLogger.log(this.fragment.getActivity(), fieldStatsEvent);
        }
        // End time is now plus the duration; for example, with the clock at T and a duration of
        // 3,600,000, it stores T + 3,600,000.
        ChatSettingsStore.getInstance(this.fragment.getActivity()).setMuteUntil(this.jid, duration + System.currentTimeMillis(), this.checkBox.isChecked());
    }
}
