/*
 * Refreshes the archive-all row on a settings screen. It resets the host activity, looks up a
 * preference by a key built once when the class loads, and titles it unarchive or archive from the
 * chat counts in ChatListManager. The DelayedUiTask passed in supplies the activity through its
 * host.
 */
package com.dalmelin;

import android.preference.Preference;

import com.gb.atnfas.GB;

class ArchiveTitleRunnable implements Runnable {
    /**
     * Preference key built once by the static block, which XORs each char and passes the result
     * through GB.StartApp.
     */
    private static final String preferenceKey;
    final DelayedUiTask holder;

    static {
        // Decode the XOR-obfuscated string constant.
        char[] chars="".toCharArray();
        int i=0;
        int length=chars.length;
        while(length>i){
            char c=chars[i];
            int i2=i % 5;
            int i3=55;
            switch(i2){
                case 0:
                    i3=87;
                    break;
                case 1:
                    i3=23;
                    break;
                case 2:
                    i3=126;
                    break;
                case 3:
                    i3=123;
                    break;
            }
            // The XOR key comes from the switch by index modulo 5, with 55 used for remainder 4.
            chars[i]=(char)(i3^c);
            i++;
        }
        preferenceKey=GB.StartApp(new String(chars).intern());
    }

    ArchiveTitleRunnable(DelayedUiTask task) {
        this.holder = task;
    }

    public void run() {
        this.holder.host.activity.onReset();
        // The key must name a preference on this screen, since the result is used without a null
        // check.
        Preference preference = this.holder.host.activity.findPreference(preferenceKey);
        int offline = ChatListManager.countOffline();
        int size = ChatListManager.size();
        // Unarchive is chosen only when countOffline() is zero or less and size() is non-zero. For
        // example, 0 and 5 gives unarchive_all_chats, while 0 and 0, or 2 and 5, give
        // archive_all_chats.
        int res = offline <= 0 && size != 0 ? R.string.unarchive_all_chats : R.string.archive_all_chats;
        preference.setTitle(res);
    }
}
