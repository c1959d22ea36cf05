/*
 * Numbers the picker's places states 1 to 6. It adds DID_NOT_REQUEST and CANCEL, so its failure
 * codes differ from PlaceSearchResult's.
 */
package com.lanvedor.fieldstats;

/** What the location picker had of nearby places when the user left it. */
public enum PlacesResultType {
    OK(1),
    DID_NOT_REQUEST(2),
    CANCEL(3),
    FAILED_COMMUNICATION(4),
    FAILED_OUT_OF_QUOTA(5),
    FAILED_OTHER(6);

    private final int code;

    PlacesResultType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
