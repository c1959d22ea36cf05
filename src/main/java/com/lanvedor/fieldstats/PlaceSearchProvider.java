/*
 * Numbers the four place search services 1 to 4. The code fills the provider fields of place
 * searches and location picker visits.
 */
package com.lanvedor.fieldstats;

/** The service a search for nearby places went to. */
public enum PlaceSearchProvider {
    FACEBOOK(1),
    GOOGLE(2),
    FOURSQUARE(3),
    APPLE(4);

    private final int code;

    PlaceSearchProvider(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
