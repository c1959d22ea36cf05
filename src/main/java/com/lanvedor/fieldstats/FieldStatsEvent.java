/*
 * Serves two purposes. Its static report hands a ScreenView straight to
 * FieldStatsReporter.reportSimpleEvent, with no record or Context involved. An instance is a
 * record whose updateFields writes a RECEIPT_ERROR event with its code. The ScreenView constants
 * are the very objects ScreenView holds, so either name can be passed to report.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

import com.dalmelin.FieldStatsReporter;

/**
 * A receipt the app could not use, with its {@link ReceiptErrorType} code, recorded like a
 * {@link ReceiptErrorEvent}. The screens whose use the statistics count stand here too, under the names the settings
 * and contacts screens use: they are {@link ScreenView}s, and a use of one is counted through here too.
 */
public final class FieldStatsEvent extends FieldStatsRecord {
    public static final ScreenView FAQ = ScreenView.FAQ;
    public static final ScreenView PROFILE = ScreenView.PROFILE;
    public static final ScreenView ACCOUNT = ScreenView.ACCOUNT;
    public static final ScreenView NEW_GROUP = ScreenView.NEW_GROUP;
    public static final ScreenView CONTACT_US = ScreenView.CONTACT_US;
    public static final ScreenView ABOUT = ScreenView.ABOUT;
    public static final ScreenView DELETE_ACCOUNT = ScreenView.DELETE_ACCOUNT;
    public static final ScreenView BACKUP_CONVERSATIONS = ScreenView.BACKUP_CONVERSATIONS;
    public static final ScreenView TELL_A_FRIEND = ScreenView.TELL_A_FRIEND;

    public Double code;

    /** Counts a use of a screen. */
    public static void report(ScreenView screen) {
        FieldStatsReporter.reportSimpleEvent(screen);
    }

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.RECEIPT_ERROR.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.RECEIPT_ERROR_CODE, code);
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
