/*
 * Merges the stored contact entries with freshly loaded ones, saves the result, and sends the
 * merged list for one chat with a flag and a version string.
 */
package com.dalmelin;

import java.util.ArrayList;
import java.util.List;

final class ContactSyncRunnable implements Runnable {
    final String chatJid;
    final boolean broadcast;

    ContactSyncRunnable(String chatJid, boolean broadcast) {
        super();
        this.chatJid = chatJid;
        this.broadcast = broadcast;
    }


    @Override
public void run() {
        int flag;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // Loaded entries come first. Stored entries equal to a loaded one are removed, and the
        // rest are appended, so no entry appears twice.
        App.contactStore.loadInto(arrayList2);
        ArrayList arrayList3 = App.contactStore.getEntries();
        arrayList3.removeAll(arrayList2);
        arrayList2.addAll(arrayList3);
        App.contactStore.saveEntries(arrayList2);
        List mergedList = App.mergeLists(arrayList2, arrayList, true);
        StringBuilder sb = new StringBuilder().append(Integer.toString(App.contactStore.getVersion()));
        if (this.broadcast) {
            // Broadcast sends use flag 8, and all others use flag 2.
            flag = 8;
        } else {
            flag = 2;
        }
        // The contact store version followed directly by the message store sync state. For
        // example, version 7 and state abc give 7abc.
        String hash = sb.append(App.messageStore.getSyncState()).toString();
        App.sendMessagesWithFlag(this.chatJid, mergedList, flag, this.broadcast, hash);
    }
}
