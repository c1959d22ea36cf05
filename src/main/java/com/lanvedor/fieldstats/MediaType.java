/*
 * Re-exports eight FieldStatsMessageType constants under another class name. The fields are the
 * same enum objects, so comparing them with == against FieldStatsMessageType constants holds.
 */
package com.lanvedor.fieldstats;

/** The message content kinds, under the name the receive statistics use: they are {@link FieldStatsMessageType}s. */
public final class MediaType {
    public static final FieldStatsMessageType NONE = FieldStatsMessageType.NONE;
    public static final FieldStatsMessageType PHOTO = FieldStatsMessageType.PHOTO;
    public static final FieldStatsMessageType AUDIO = FieldStatsMessageType.AUDIO;
    /**
     * PTT, code 4, has no field here, so callers that need it use FieldStatsMessageType.PTT.
     */
    public static final FieldStatsMessageType VIDEO = FieldStatsMessageType.VIDEO;
    public static final FieldStatsMessageType CONTACT = FieldStatsMessageType.CONTACT;
    public static final FieldStatsMessageType LOCATION = FieldStatsMessageType.LOCATION;
    public static final FieldStatsMessageType DOCUMENT = FieldStatsMessageType.DOCUMENT;
    public static final FieldStatsMessageType URL = FieldStatsMessageType.URL;

    private MediaType() {
    }
}
