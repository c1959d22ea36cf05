/*
 * Contract for reporting long Drive work: step, progress and completion callbacks, each with one
 * int.
 */
package com.dalmelin.gdrive;

public interface ProgressListener {
    void onDone(int i);

    void onProgress(int i);

    void onStep(int i);
}
