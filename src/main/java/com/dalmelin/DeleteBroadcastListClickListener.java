/*
 * Click handler for the dialog that deletes a broadcast list. On click it logs a fixed tag, passes
 * the list's rawJid to App.sendChatMessage and then to App.sendFlagMessage, increments
 * ConversationsFragment's counter of broadcast-list deletions through its getter and setter, and
 * dismisses the dialog fragment.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DeleteBroadcastListClickListener implements DialogInterface.OnClickListener
{
    private static final String tag;
    final ConversationsFragment.DeleteBroadcastListDialogFragment fragment;
    final ContactRecord item;
    
    static
    {
        // The tag is built once per class load: each char is XORed with a key chosen by its
        // position modulo 5, and the result goes through GB.StartApp.
        final char[] charArray = "".toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            final char c = charArray[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 5;
                    break;
            }
            charArray[i] = (char)(key ^ c);
        }
        tag = GB.StartApp(new String(charArray).intern());
    }
    
    DeleteBroadcastListClickListener(final ConversationsFragment.DeleteBroadcastListDialogFragment fragment, final ContactRecord item) {
        this.fragment = fragment;
        this.item = item;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        Log.i(DeleteBroadcastListClickListener.tag);
        App.sendChatMessage(this.item.rawJid);
        App.sendFlagMessage(this.item.rawJid);
        ConversationsFragment.setBroadcastListDeletions(ConversationsFragment.getBroadcastListDeletions() + 1);
        this.fragment.dismiss();
    }
}
