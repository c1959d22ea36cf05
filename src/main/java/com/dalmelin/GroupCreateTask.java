/*
 * Runnable that waits 300 ms, then sends a group creation request carrying the subject, photo path
 * and participants. It then records two field stats events: a creation counter and a
 * GroupCreateStats entry with the screen's entry point.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.GroupCreateStats;
import com.lanvedor.fieldstats.StatKey;

import java.util.Vector;

class GroupCreateTask implements Runnable {
    final NewGroup activity;
    private static final String extraName;
    final String subject;
    final String photoPath;
    final Vector participantsMap;

    GroupCreateTask(NewGroup newGroup, String str, String str2, Vector vector) {
        this.activity = newGroup;
        this.subject = str;
        this.photoPath = str2;
        this.participantsMap = vector;
    }

    public void run() {
        try {
            // An interrupt during this pause skips the request and both stats events, because the
            // catch swallows it.
            Thread.sleep(300);
            App.sendRequest(new CreateGroupCallback(this, this.subject, this.photoPath, this.participantsMap, 14));
            FieldStatsLogger.logEventInt(App.getApplication(), StatKey.GROUP_CREATE_C, Integer.valueOf(1));
            GroupCreateStats groupCreateStats = new GroupCreateStats();
            // The entry point is the intent's int extra under extraName, or 0 if absent, widened
            // to double for the stats field.
            groupCreateStats.entryPoint = (double) this.activity.getIntent().getIntExtra(GroupCreateTask.extraName, 0);
            FieldStatsLogger.logEvent(App.getApplication(), groupCreateStats);
        } catch (InterruptedException ignored) {
        }
    }

    static {
        // Builds one string from XOR keys chosen by index mod 5 and GB.StartApp, and stores it in
        // extraName.
        String[] strArr = new String[1];
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        int i2 = 0;
        while (length > i2) {
            char c = chars[i2];
            int i3 = i2 % 5;
            chars[i2] = (char) ((i3 != 0 ? i3 != 1 ? i3 != 2 ? i3 != 3 ? 'Z' : '&' : '\u0016' : 'Q' : '\n') ^ c);
            i2++;
        }
        char[] manipulateChars = chars;
        strArr[i] = GB.StartApp(new String(manipulateChars).intern());
        extraName = strArr[i];
    }
}
