/*
 * Statistics itself only nests Data, which is Serializable so it can be written whole. Its
 * counters are public fields updated directly; its getters either read one field or add several.
 * Totals cover the message service, media, google_drive and voip kinds and leave roaming out.
 * lastReset is final, so a fresh start needs a new Data.
 */
package com.dalmelin;

import java.io.Serializable;

/** The network usage that the settings screen shows; StatisticsManager counts it and keeps it in a file. */
public final class Statistics {

    private Statistics() {
    }

    /** Counters since the last reset: bytes by kind of traffic, messages and calls. */
    public static class Data implements Serializable {
        /**
         * A fixed UID keeps data written earlier readable after compatible changes, such as adding
         * a field.
         */
        private static final long serialVersionUID = 1L;

        public long tx_message_service_bytes;
        public long rx_message_service_bytes;
        public long tx_media_bytes;
        public long rx_media_bytes;
        public long tx_google_drive_bytes;
        public long rx_google_drive_bytes;
        public long tx_voip_bytes;
        public long rx_voip_bytes;
        /** Bytes sent or received while roaming, also counted under their kind. */
        public long tx_roaming_bytes;
        public long rx_roaming_bytes;
        public long tx_text_msgs;
        public long rx_text_msgs;
        public long tx_media_msgs;
        public long rx_media_msgs;
        public long tx_voip_calls;
        public long rx_voip_calls;
        /** Messages that arrived more than a second after they were sent, and their mean delay in ms. */
        public long rx_offline_msgs;
        public long rx_offline_delay;
        /** When the counters were last started afresh; Long.MIN_VALUE for never. */
        private final long lastReset;

        /** New counters; reset tells whether they replace counters that were lost. */
        public Data(boolean reset) {
            // Long.MIN_VALUE lies far before any real time from currentTimeMillis, so it marks
            // counters that were never started afresh.
            this.lastReset = reset ? System.currentTimeMillis() : Long.MIN_VALUE;
        }

        public long getLastReset() { return lastReset; }

        /**
         * Adds text and media messages; calls are counted apart.
         */
        public long getTotalMessagesSent() { return tx_text_msgs + tx_media_msgs; }

        public long getTotalMessagesReceived() { return rx_text_msgs + rx_media_msgs; }

        public long getMediaBytesSent() { return tx_media_bytes; }

        public long getMediaBytesReceived() { return rx_media_bytes; }

        public long getMessageBytesSent() { return tx_message_service_bytes; }

        public long getMessageBytesReceived() { return rx_message_service_bytes; }

        public long getOutgoingVoipCalls() { return tx_voip_calls; }

        public long getIncomingVoipCalls() { return rx_voip_calls; }

        public long getVoipBytesSent() { return tx_voip_bytes; }

        public long getVoipBytesReceived() { return rx_voip_bytes; }

        public long getTotalBytesSentToGoogleDrive() { return tx_google_drive_bytes; }

        public long getTotalBytesReceivedFromGoogleDrive() { return rx_google_drive_bytes; }

        public long getRoamingBytesSent() { return tx_roaming_bytes; }

        public long getRoamingBytesReceived() { return rx_roaming_bytes; }

        /**
         * Covers the four kinds only. For example, 100 message, 2000 media, 0 google_drive and 500
         * voip bytes give 2600; roaming bytes are left out because they are already among these.
         */
        public long getTotalBytesSent() {
            return tx_message_service_bytes + tx_media_bytes + tx_google_drive_bytes + tx_voip_bytes;
        }

        public long getTotalBytesReceived() {
            return rx_message_service_bytes + rx_media_bytes + rx_google_drive_bytes + rx_voip_bytes;
        }

        @Override
        public String toString() {
            // Log form, for example "tx 2600 rx 4100 msgs 3/5 calls 1/0": messages are
            // sent/received and calls are outgoing/incoming.
            return "tx " + getTotalBytesSent() + " rx " + getTotalBytesReceived() + " msgs " + getTotalMessagesSent()
                    + "/" + getTotalMessagesReceived() + " calls " + tx_voip_calls + "/" + rx_voip_calls;
        }
    }
}
