/*
 * Records one contact-us session, including the FAQ search that may run inside it. updateFields
 * stamps EVENT with the session code. It then writes the exit state, the FAQ, email, log and
 * outage values, the free-text problem description and the three best FAQ result ids as fields.
 * Each timing and count is logged only when it is set, and EVENT is cleared last.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class ContactUsSessionStats extends FieldStatsRecord {
    public Double exitState;
    public Double faq;
    public Double automaticEmail;
    public Double logs;
    public Double outage;
    public Double outageEmail;
    public String problemDescription;
    public Double bestId;
    public Double bestId2;
    public Double bestId3;
    public Double contactUsTime;
    public Double menuFaqTime;
    public Double generatedC;
    public Double readC;
    public Double bestReadTime;
    public Double bestReadTime2;
    public Double bestReadTime3;
    public Double readTime;
    public Double screenshotC;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.CONTACT_US_SESSION.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.CONTACT_US_EXIT_STATE, exitState);
        FieldStatsLogger.setNumber(context, FieldStat.CONTACT_US_FAQ, faq);
        FieldStatsLogger.setNumber(context, FieldStat.CONTACT_US_AUTOMATIC_EMAIL, automaticEmail);
        FieldStatsLogger.setNumber(context, FieldStat.CONTACT_US_LOGS, logs);
        FieldStatsLogger.setNumber(context, FieldStat.CONTACT_US_OUTAGE, outage);
        FieldStatsLogger.setNumber(context, FieldStat.CONTACT_US_OUTAGE_EMAIL, outageEmail);
        // The description is the only string in this record and is passed on as given, without a
        // null check.
        FieldStatsLogger.setString(context, FieldStat.CONTACT_US_PROBLEM_DESCRIPTION, problemDescription);
        // The result ids use the SEARCH_FAQ_RESULTS fields, so the FAQ search data travels in the
        // same event as the session.
        FieldStatsLogger.setNumber(context, FieldStat.SEARCH_FAQ_RESULTS_BEST_ID, bestId);
        FieldStatsLogger.setNumber(context, FieldStat.SEARCH_FAQ_RESULTS_BEST_ID_2, bestId2);
        FieldStatsLogger.setNumber(context, FieldStat.SEARCH_FAQ_RESULTS_BEST_ID_3, bestId3);
        // Timings and counts are optional. For example, a session with only contactUsTime set logs
        // just the CONTACT_US_T key and none of the search keys.
        if (contactUsTime != null) {
            FieldStatsLogger.logEvent(context, StatKey.CONTACT_US_T, contactUsTime);
        }
        if (menuFaqTime != null) {
            FieldStatsLogger.logEvent(context, StatKey.CONTACT_US_MENU_FAQ_T, menuFaqTime);
        }
        if (generatedC != null) {
            FieldStatsLogger.logEvent(context, StatKey.SEARCH_FAQ_RESULTS_GENERATED_C, generatedC);
        }
        if (readC != null) {
            FieldStatsLogger.logEvent(context, StatKey.SEARCH_FAQ_RESULTS_READ_C, readC);
        }
        if (bestReadTime != null) {
            FieldStatsLogger.logEvent(context, StatKey.SEARCH_FAQ_RESULTS_BEST_READ_T, bestReadTime);
        }
        if (bestReadTime2 != null) {
            FieldStatsLogger.logEvent(context, StatKey.SEARCH_FAQ_RESULTS_BEST_READ_T_2, bestReadTime2);
        }
        if (bestReadTime3 != null) {
            FieldStatsLogger.logEvent(context, StatKey.SEARCH_FAQ_RESULTS_BEST_READ_T_3, bestReadTime3);
        }
        if (readTime != null) {
            FieldStatsLogger.logEvent(context, StatKey.SEARCH_FAQ_RESULTS_READ_T, readTime);
        }
        // The screenshot count is logged under a CONTACT_US key, even though it comes after the
        // search values.
        if (screenshotC != null) {
            FieldStatsLogger.logEvent(context, StatKey.CONTACT_US_SCREENSHOT_C, screenshotC);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
