/*
 * Numbers search outcomes 1 to 4. An OperationResult of CANCEL has no constant here to map to.
 */
package com.lanvedor.fieldstats;

/**
 * How a search for nearby places ended. The constants stand in the order of {@link OperationResult}'s, whose
 * ordinal map the location picker reads a search's result through.
 */
public enum PlaceSearchResult {
    OK(1),
    FAILED_COMMUNICATION(2),
    FAILED_OUT_OF_QUOTA(3),
    FAILED_OTHER(4);

    private final int code;

    PlaceSearchResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
