/*
 * Callback that reports either completion, with two ints and strings, or an error code.
 */
package com.dalmelin.gdrive;

public interface DriveCallback
{
    void onComplete(final int p0, final int p1, final String[] p2);

    void onError(final int p0);
}
