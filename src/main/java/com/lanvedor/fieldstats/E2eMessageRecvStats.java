/*
 * Reports an E2E message receipt. It extends MessageReceiveEvent and takes the success flag, the
 * failure reason and messageMediaType from that parent rather than from its own fields.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class E2eMessageRecvStats extends MessageReceiveEvent {
    public Double retryCount;
    public Double destination;
    public Double ciphertextType;
    public Double ciphertextVersion;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.E2E_MESSAGE_RECV.getCode());
        // isSuccessful() and getFailureReason() are called when the record is logged, so the
        // parent's state must be set before logging.
        FieldStatsLogger.setNumber(context, FieldStat.E2E_SUCCESSFUL, isSuccessful());
        FieldStatsLogger.setNumber(context, FieldStat.E2E_FAILURE_REASON, getFailureReason());
        FieldStatsLogger.setNumber(context, FieldStat.RETRY_COUNT, retryCount);
        FieldStatsLogger.setNumber(context, FieldStat.E2E_DESTINATION, destination);
        FieldStatsLogger.setNumber(context, FieldStat.E2E_CIPHERTEXT_TYPE, ciphertextType);
        FieldStatsLogger.setNumber(context, FieldStat.E2E_CIPHERTEXT_VERSION, ciphertextVersion);
        FieldStatsLogger.setNumber(context, FieldStat.MESSAGE_MEDIA_TYPE, messageMediaType);
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
