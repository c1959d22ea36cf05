/*
 * Writes one nearby-places search under the PLACES_SEARCH event type. The providers, result,
 * detail, sequence number, cache flag and query are written as fields. The place count and the
 * time then go through logEvent, each only when set, and EVENT is cleared last.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/**
 * A search for nearby places: the provider asked ({@code fromType}) and the default one ({@code toType}), the
 * {@link PlaceSearchResult} ({@code messageType}) and its detail ({@code platform}), the search's sequence number
 * ({@code elapsedT}), whether it came from the cache ({@code featureFts}), the query ({@code messageId}), the number of
 * places found ({@code retryCount}) and how long it took in milliseconds ({@code sendMsToEncrypt}).
 */
public final class MessageSendEvent extends FieldStatsRecord {
    public Double fromType;
    public Double toType;
    public Double messageType;
    public String platform;
    public Double elapsedT;
    public Double featureFts;
    public String messageId;
    public Double retryCount;
    public Double sendMsToEncrypt;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.PLACES_SEARCH.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.PLACES_SEARCH_PROVIDER, fromType);
        FieldStatsLogger.setNumber(context, FieldStat.PLACES_SEARCH_DEFAULT_PROVIDER, toType);
        // messageType holds a PlaceSearchResult code and platform holds its detail string.
        // elapsedT goes out as PLACES_SEARCH_SEQUENCE_NUMBER.
        FieldStatsLogger.setNumber(context, FieldStat.PLACES_SEARCH_RESULT, messageType);
        FieldStatsLogger.setString(context, FieldStat.PLACES_SEARCH_RESULT_DETAIL, platform);
        FieldStatsLogger.setNumber(context, FieldStat.PLACES_SEARCH_SEQUENCE_NUMBER, elapsedT);
        FieldStatsLogger.setNumber(context, FieldStat.PLACES_SEARCH_FROM_CACHE, featureFts);
        FieldStatsLogger.setString(context, FieldStat.PLACES_SEARCH_QUERY, messageId);
        // retryCount is written as PLACES_SEARCH_PLACE_C and sendMsToEncrypt as PLACES_SEARCH_T.
        // Either one is left out when it is null.
        if (retryCount != null) {
            FieldStatsLogger.logEvent(context, StatKey.PLACES_SEARCH_PLACE_C, retryCount);
        }
        if (sendMsToEncrypt != null) {
            FieldStatsLogger.logEvent(context, StatKey.PLACES_SEARCH_T, sendMsToEncrypt);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
