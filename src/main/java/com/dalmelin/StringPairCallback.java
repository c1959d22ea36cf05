/*
 * Callback that receives a result as two strings, either of which may be null.
 */
package com.dalmelin;

import android.support.annotation.Nullable;

public interface StringPairCallback {
    void onResult(@Nullable String first, @Nullable String second);
}
