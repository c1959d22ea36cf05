/*
 * Carries no codes. PlaceSearchResult matches its first four constants, and CANCEL has no
 * counterpart there.
 */
package com.lanvedor.fieldstats;

/** How a search for nearby places ended, as the location picker maps it (see {@link PlaceSearchResult}). */
public enum OperationResult {
    OK, FAILED_COMMUNICATION, FAILED_OUT_OF_QUOTA, FAILED_OTHER, CANCEL
}
