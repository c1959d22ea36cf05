package com.dalmelin.messaging;

/** The switches the messaging classes test on their branches; all off. */
public final class Flags {
    public static boolean a = false;
    public static boolean debug = false;
    public static boolean enabled = false;
    public static boolean fallThrough = false;

    private Flags() {
    }
}
