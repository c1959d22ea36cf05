/*
 * Holds one location picker visit and writes it into the statistics logger under the
 * LOCATION_PICKER event type. updateFields sets EVENT first. It then writes the two providers, the
 * exit source, the places result and the hidden flag as number fields, and the detail and query
 * strings with setString. Next it sends the two counts, the picked index and the time through
 * logEvent under StatKeys, each only when it is non-null. EVENT is cleared last.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/**
 * A visit to the location picker: the places provider used ({@code fromType}) and the default one
 * ({@code toType}), how the user left ({@code locationSource}, a {@link LocationSourceType}), what the picker had of
 * nearby places ({@code groupType}, a {@link PlacesResultType}) with its detail ({@code groupId}), whether the places
 * list was hidden ({@code featureFts}), the last query ({@code messageId}), the number of searches ({@code requestCount})
 * and of places ({@code fieldCount}), the index of the place picked ({@code retryCount}) and the time spent in
 * milliseconds ({@code sendMsToEncrypt}).
 */
public final class GroupMessageEvent extends FieldStatsRecord {
    public Double fromType;
    public Double toType;
    public Double locationSource;
    public Double groupType;
    public String groupId;
    public Double featureFts;
    public String messageId;
    public Double requestCount;
    public Double fieldCount;
    public Double retryCount;
    public Double sendMsToEncrypt;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.LOCATION_PICKER.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.LOCATION_PICKER_PROVIDER, fromType);
        FieldStatsLogger.setNumber(context, FieldStat.LOCATION_PICKER_DEFAULT_PROVIDER, toType);
        FieldStatsLogger.setNumber(context, FieldStat.LOCATION_PICKER_SOURCE, locationSource);
        FieldStatsLogger.setNumber(context, FieldStat.LOCATION_PICKER_PLACES_RESULT, groupType);
        // groupId and messageId are Strings, so they are written with setString under the result
        // detail and query keys.
        FieldStatsLogger.setString(context, FieldStat.LOCATION_PICKER_RESULT_DETAIL, groupId);
        FieldStatsLogger.setNumber(context, FieldStat.LOCATION_PICKER_PLACES_HIDDEN, featureFts);
        FieldStatsLogger.setString(context, FieldStat.LOCATION_PICKER_QUERY, messageId);
        // Counts and times go through logEvent rather than setNumber, and one that is unset is
        // skipped rather than passed on as null.
        if (requestCount != null) {
            FieldStatsLogger.logEvent(context, StatKey.LOCATION_PICKER_SEARCH_C, requestCount);
        }
        if (fieldCount != null) {
            FieldStatsLogger.logEvent(context, StatKey.LOCATION_PICKER_PLACE_C, fieldCount);
        }
        // retryCount is written under LOCATION_PICKER_SELECTED_INDEX and sendMsToEncrypt under
        // LOCATION_PICKER_T, so these fields must hold the picked place's index and the time
        // spent.
        if (retryCount != null) {
            FieldStatsLogger.logEvent(context, StatKey.LOCATION_PICKER_SELECTED_INDEX, retryCount);
        }
        if (sendMsToEncrypt != null) {
            FieldStatsLogger.logEvent(context, StatKey.LOCATION_PICKER_T, sendMsToEncrypt);
        }
        // Clearing EVENT after the last logEvent closes this visit's record.
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
