/*
 * Callback reporting a status change with a flag, completion, or an error string.
 */
package com.dalmelin;

public interface StatusCallback2 {
    void onStatusChanged(String str, boolean flag);

    void onDone2();

    void onError(String str);
}
