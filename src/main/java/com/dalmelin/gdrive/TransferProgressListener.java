/*
 * Lets a transfer ask whether it may continue and report progress as a long value.
 */
package com.dalmelin.gdrive;

public interface TransferProgressListener {
    boolean mayProceed();
    
    void reportProgress(long progress);
}
