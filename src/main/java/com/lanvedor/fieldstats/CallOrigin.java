package com.lanvedor.fieldstats;

/** Screens a call is started from, under the name the group screens use: they are {@link FieldStatsEvent3}s. */
public final class CallOrigin {
    public static final FieldStatsEvent3 GROUP_CHAT_INFO = FieldStatsEvent3.GROUP_CHAT_INFO;
    public static final FieldStatsEvent3 GROUP_CHAT_RECENT_LOCATION = FieldStatsEvent3.GROUP_CHAT_RECENT_LOCATION;

    private CallOrigin() {
    }
}
