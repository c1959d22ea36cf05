/*
 * Updates the profile screen only when the profile it shows is the current user's own. run
 * compares the screen's jid with the user's id followed by a fixed suffix. On a match it passes
 * App.appVersion to ProfileInfoActivity.showStatus.
 */
package com.dalmelin;

import android.text.TextUtils;

import com.gb.atnfas.GB;

class ProfileRefreshRunnable implements Runnable
{
    /**
     * This suffix is appended to the user id to build the jid that run compares against.
     */
    private static final String strings;
    final ProfileInfoActivity activity;
    final String jid;
    
    static {
        // XOR-decodes the obfuscated suffix string
        final char[] charArray = "".toCharArray();
        final int length = charArray.length;
        for (int i = 0; length > i; ++i) {
            final char c = charArray[i];
            int n4;
            switch (i % 5) {
                case 0: {
                    n4 = 35;
                    break;
                }
                case 1: {
                    n4 = 23;
                    break;
                }
                case 2: {
                    n4 = 88;
                    break;
                }
                case 3: {
                    n4 = 83;
                    break;
                }
                default: {
                    n4 = 24;
                    break;
                }
            }
            charArray[i] = (char)(n4 ^ c);
        }
        strings = GB.StartApp(new String(charArray).intern());
    }
    
    ProfileRefreshRunnable(final ProfileInfoActivity activity, final String jid) {
        this.activity = activity;
        this.jid = jid;
    }
    
    @Override
    public void run() {
        // TextUtils.equals counts two nulls as equal and a single null as unequal, so a null jid
        // never matches the built string.
        if (TextUtils.equals(this.jid, App.getMyUserId() + ProfileRefreshRunnable.strings)) {
            ProfileInfoActivity.showStatus(this.activity, App.appVersion);
        }
    }
}
