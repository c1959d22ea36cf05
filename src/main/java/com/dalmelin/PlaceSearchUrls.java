/*
 * Builds the place-service addresses once, when the class loads, from one root. Every field except
 * facebookUrl ends in "?", so callers add query parameters directly after it.
 */
package com.dalmelin;

/**
 * Where the place search ({@link PlaceFinder}) and the place details ({@link PlaceInfo#downloadDetails()}) send their
 * requests. The search services cannot be had here: the setting {@code dalmelin.places.url} (a system property, the
 * root address of a place search server on this machine) points them at one; without it the requests go to
 * {@code places.example}, which no one answers, and a search fails as a communication failure.
 */
final class PlaceSearchUrls {
    static final String URL_SETTING = "dalmelin.places.url";

    /**
     * Read only once, so setting the property after the class has loaded has no effect.
     */
    private static final String root = System.getProperty(URL_SETTING, "http://places.example");

    /**
     * Unlike the others, the Facebook address is the bare root with its path kept apart in
     * facebookPath, so callers join the two themselves.
     */
    static final String facebookUrl = root;
    static final String facebookPath = "/facebook/search?";
    static final String googleUrl = root + "/google/search?";
    static final String googleDetailsUrl = root + "/google/details?";
    static final String foursquareUrl = root + "/foursquare/search?";

    private PlaceSearchUrls() {
    }
}
