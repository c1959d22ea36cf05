/*
 * Re-exposes a generated R.styleable array through a public holder that cannot be instantiated.
 */
package com.dalmelin;

/** The attributes the app's own views read from their layouts. */
public final class StyleableAttrs {
    /** The QR scanner's overlay: whether it draws the autofocus frame. */
    public static final int[] QrScannerOverlay = R.styleable.QrScannerOverlay;

    private StyleableAttrs() {
    }
}
