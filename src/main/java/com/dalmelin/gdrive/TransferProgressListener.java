package com.dalmelin.gdrive;

public interface TransferProgressListener {
    boolean isCancelled();
    
    void reportProgress(long progress);
}
