/*
 * Collects the figures of one call in public fields and writes them into the statistics logger
 * when updateFields runs. updateFields first sets the EVENT field to the CALL type code. It then
 * copies each number with setNumber and each string with setString, each under its own FieldStat
 * key, and ends by calling clear2 on EVENT. callOfferElapsedT is the one value that goes through
 * logEvent under a StatKey instead, and only when it is set. Every field is a Double or a String,
 * whatever it counts, so the whole record can travel as a bundle.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/**
 * A call: what the network, the connection and the audio were like, how the call went and ended, and the
 * rating the user gave it. It travels to the rating screen as a bundle of its fields, so it has only Double and
 * String fields.
 */
public final class Events$Call extends FieldStatsRecord {
    /**
     * Flags such as builtinAecAvailable and counts such as numberOfProcessors are Doubles too,
     * because the bundle this record travels in takes only Double and String fields.
     */
    public Double peerUserId;
    public Double callNetwork;
    public Double callNetworkSubtype;
    public Double xmppStatus;
    public Double builtinAecAvailable;
    public Double builtinAgcAvailable;
    public Double builtinNsAvailable;
    public String builtinAecImplementor;
    public String builtinAecUuid;
    public Double callFromUi;
    public Double callWakeupSource;
    public String callPeerPlatform;
    public String callPeerAppVersion;
    public Double peerXmppStatus;
    public Double callAndroidAudioMode;
    public Double longConnect;
    public Double numberOfProcessors;
    public Double callSide;
    public Double callResult;
    public Double callSetupErrorType;
    public Double callTermReason;
    public Double callRelayBindStatus;
    public Double userRating;
    /** The problems the user ticked on the rating screen (bit n: problem n), and what they wrote. */
    public Double userProblems;
    public String userDescription;
    public Double callOfferElapsedT;

    @Override
    void updateFields(Context context) {
        // The event type is written before any other value, and the EVENT field is cleared after
        // the last one, so the two calls enclose everything this call writes.
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.CALL.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.CALL_PEER_USER_ID, peerUserId);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_NETWORK, callNetwork);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_NETWORK_SUBTYPE, callNetworkSubtype);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_XMPP_STATUS, xmppStatus);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_BUILTIN_AEC_AVAILABLE, builtinAecAvailable);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_BUILTIN_AGC_AVAILABLE, builtinAgcAvailable);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_BUILTIN_NS_AVAILABLE, builtinNsAvailable);
        FieldStatsLogger.setString(context, FieldStat.CALL_BUILTIN_AEC_IMPLEMENTOR, builtinAecImplementor);
        FieldStatsLogger.setString(context, FieldStat.CALL_BUILTIN_AEC_UUID, builtinAecUuid);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_FROM_UI, callFromUi);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_WAKEUP_SOURCE, callWakeupSource);
        FieldStatsLogger.setString(context, FieldStat.CALL_PEER_PLATFORM, callPeerPlatform);
        FieldStatsLogger.setString(context, FieldStat.CALL_PEER_APP_VERSION, callPeerAppVersion);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_PEER_XMPP_STATUS, peerXmppStatus);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_ANDROID_AUDIO_MODE, callAndroidAudioMode);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_LONG_CONNECT, longConnect);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_NUMBER_OF_PROCESSORS, numberOfProcessors);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_SIDE, callSide);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_RESULT, callResult);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_SETUP_ERROR_TYPE, callSetupErrorType);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_TERM_REASON, callTermReason);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_RELAY_BIND_STATUS, callRelayBindStatus);
        FieldStatsLogger.setNumber(context, FieldStat.CALL_USER_RATING, userRating);
        // Unlike the fields above, the offer time goes through logEvent under a StatKey, and only
        // when it is non-null. The setNumber calls above get their values as they are, nulls
        // included.
        if (callOfferElapsedT != null) {
            FieldStatsLogger.logEvent(context, StatKey.CALL_OFFER_ELAPSED_T, callOfferElapsedT);
        }
        // Clears EVENT, the field set at the start, once every value of this call has been
        // written. A new value for this record must be written before this line.
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
