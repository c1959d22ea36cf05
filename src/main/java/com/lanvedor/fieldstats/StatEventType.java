/*
 * Lists the kinds of event, with fixed codes from 1 to 26. ResultEvent, for example, writes
 * LOGIN's code (16) into the EVENT field. Codes come from the constructor argument and not from
 * the ordinal, so reordering changes nothing reported, and a new constant needs its own unused
 * number.
 */
package com.lanvedor.fieldstats;

/** The kinds of event the statistics record: an event's fields follow {@link FieldStat#EVENT} set to its code. */
public enum StatEventType {
    ADDRESSBOOK_SYNC(1),
    ANDROID_PERF_EVENT(2),
    BACKUP(3),
    CONTACT_US_SESSION(4),
    CRASH_LOG(5),
    E2E_MESSAGE_RECV(6),
    E2E_RETRY_AFTER_DELIVERY(7),
    GROUP_CREATE(8),
    PTT(9),
    PUSH_RECEIVE(10),
    RESTORE(11),
    UI_USAGE(12),
    CALL(13),
    CRYPTO_FAILURE(14),
    LOCATION_PICKER(15),
    LOGIN(16),
    MEDIA_DOWNLOAD(17),
    MEDIA_RECEIVE(18),
    MEDIA_SEND(19),
    MEDIA_UPLOAD(20),
    MEMORY_DUMP_UPLOAD(21),
    MUTE(22),
    PLACES_SEARCH(23),
    PREKEYS_FETCH(24),
    PROFILE_PHOTO(25),
    RECEIPT_ERROR(26);

    private final int code;

    StatEventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
