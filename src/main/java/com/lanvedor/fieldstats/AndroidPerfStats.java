/*
 * Carries one performance measurement for a screen or list item. The name, item type, flags and
 * counts are written as fields, while each lifecycle timing and the weight is logged as a separate
 * keyed event only when it is non-null. As in the other records, updateFields sets EVENT first and
 * clears it last, so every value in between is written under the perf event code. It also reads,
 * and may invert, the shared FieldStatsState.toggled flag.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

import com.dalmelin.WAAppCompatActivity;

public final class AndroidPerfStats extends FieldStatsRecord {
    public String perfName;
    public String itemType;
    public Double firstInit;
    public Double fromSavedState;
    public Double appInitInBackground;
    public Double requiresInflate;
    public Double position;
    public Double count;
    public Double count2;
    public Double count3;
    public Double duration;
    public Double preCreate;
    public Double onCreate;
    public Double onStart;
    public Double onResume;
    public Double onCreateView;
    public Double onActivityCreated;
    public Double onLayout;
    public Double inflate;
    public Double fill;
    public Double refresh;
    public Double weight;

    @Override
    void updateFields(Context context) {
        // The flag is read once on entry, and the last line sets it to the inverse of this
        // snapshot rather than of whatever it holds by then.
        boolean result = FieldStatsState.toggled;

        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.ANDROID_PERF_EVENT.getCode());
        // The string fields and the Double tags are passed on without a null check, unlike the
        // timings below.
        FieldStatsLogger.setString(context, FieldStat.ANDROID_PERF_NAME, perfName);
        FieldStatsLogger.setNumber(context, FieldStat.ANDROID_PERF_TAG_FIRST_INIT, firstInit);
        FieldStatsLogger.setNumber(context, FieldStat.ANDROID_PERF_TAG_FROM_SAVED_STATE, fromSavedState);
        FieldStatsLogger.setNumber(context, FieldStat.ANDROID_PERF_TAG_APP_INIT_IN_BACKGROUND, appInitInBackground);
        FieldStatsLogger.setNumber(context, FieldStat.ANDROID_PERF_TAG_REQUIRES_INFLATE, requiresInflate);
        FieldStatsLogger.setString(context, FieldStat.ANDROID_PERF_TAG_ITEM_TYPE, itemType);
        FieldStatsLogger.setNumber(context, FieldStat.ANDROID_PERF_TAG_POSITION, position);
        FieldStatsLogger.setNumber(context, FieldStat.ANDROID_PERF_TAG_COUNT, count);
        FieldStatsLogger.setNumber(context, FieldStat.ANDROID_PERF_TAG_COUNT_2, count2);
        FieldStatsLogger.setNumber(context, FieldStat.ANDROID_PERF_TAG_COUNT_3, count3);
        // Each timing is optional: a null value leaves that key out of the event instead of
        // logging a value for it.
        if (duration != null) {
            FieldStatsLogger.logEvent(context, StatKey.ANDROID_PERF_DURATION, duration);
        }
        if (preCreate != null) {
            FieldStatsLogger.logEvent(context, StatKey.ANDROID_PERF_PRE_CREATE, preCreate);
        }
        if (onCreate != null) {
            FieldStatsLogger.logEvent(context, StatKey.ANDROID_PERF_ON_CREATE, onCreate);
        }
        if (onStart != null) {
            FieldStatsLogger.logEvent(context, StatKey.ANDROID_PERF_ON_START, onStart);
        }
        if (onResume != null) {
            FieldStatsLogger.logEvent(context, StatKey.ANDROID_PERF_ON_RESUME, onResume);
        }
        if (onCreateView != null) {
            FieldStatsLogger.logEvent(context, StatKey.ANDROID_PERF_ON_CREATE_VIEW, onCreateView);
        }
        if (onActivityCreated != null) {
            FieldStatsLogger.logEvent(context, StatKey.ANDROID_PERF_ON_ACTIVITY_CREATED, onActivityCreated);
        }
        if (onLayout != null) {
            FieldStatsLogger.logEvent(context, StatKey.ANDROID_PERF_ON_LAYOUT, onLayout);
        }
        if (inflate != null) {
            FieldStatsLogger.logEvent(context, StatKey.ANDROID_PERF_INFLATE, inflate);
        }
        if (fill != null) {
            FieldStatsLogger.logEvent(context, StatKey.ANDROID_PERF_FILL, fill);
        }
        if (refresh != null) {
            FieldStatsLogger.logEvent(context, StatKey.ANDROID_PERF_REFRESH, refresh);
        }
        if (weight != null) {
            FieldStatsLogger.logEvent(context, StatKey.WEIGHT, weight);
        }
        // EVENT is cleared only after every value has been written, the same order every record in
        // this package follows.
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
        // The flag changes only when WAAppCompatActivity.visibleFlag is true. For example, toggled
        // false on entry becomes true here, but stays false if visibleFlag is false.
        if (WAAppCompatActivity.visibleFlag) FieldStatsState.toggled = !result;
    }
}
