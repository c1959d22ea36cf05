/*
 * Each address is built once, when the class loads, from the root, so a later change to the
 * property has no effect. A root without a trailing slash gets one, so that every path joins it
 * with exactly one slash.
 */
package com.dalmelin;

/**
 * Where the registration server answers. Its root address is the setting {@code dalmelin.registration.url}
 * (this machine when it is not set); each request goes to a path under it.
 */
public final class RegistrationUrls {

    static final String root = root(System.getProperty("dalmelin.registration.url", "http://localhost/"));

    public static final String featureFlagsUrl = root + "flags";
    public static final String requestCodeUrl = root + "code";
    public static final String submitCodeUrl = root + "verify";
    public static final String registerAccountUrl = root + "register";

    private static String root(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    private RegistrationUrls() {
    }
}
