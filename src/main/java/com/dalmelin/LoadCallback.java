/*
 * Completion contract with success and failure outcomes, each with a variant carrying an optional
 * message.
 */
package com.dalmelin;

import android.support.annotation.Nullable;

public interface LoadCallback {
    void onComplete();

    void onCompleteWithMessage(@Nullable String str);

    void onFailure();

    void onFailureWithMessage(@Nullable String str);
}
