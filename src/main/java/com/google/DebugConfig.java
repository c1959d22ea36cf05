/*
 * Holds one package-wide static boolean; the private constructor blocks instances.
 */
package com.google;

/** The switch the node chain code tests on its branches; off. */
final class DebugConfig {
    static boolean enabled = false;

    private DebugConfig() {
    }
}
