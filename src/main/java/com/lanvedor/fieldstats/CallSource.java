package com.lanvedor.fieldstats;

/** Screens a call is started from, under the name the calls tab uses: they are {@link FieldStatsEvent3}s. */
public final class CallSource {
    public static final FieldStatsEvent3 SELECT_CONTACT = FieldStatsEvent3.SELECT_CONTACT;

    private CallSource() {
    }
}
