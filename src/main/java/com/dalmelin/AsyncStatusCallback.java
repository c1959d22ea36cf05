/*
 * Callback contract through which an asynchronous operation reports its integer progress and its
 * completion.
 */
package com.dalmelin;

public interface AsyncStatusCallback {
    void onComplete();
    void onProgress(int progress);
}
