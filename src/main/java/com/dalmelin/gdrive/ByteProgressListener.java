/*
 * Single-method callback that receives a long count of uploaded bytes.
 */
package com.dalmelin.gdrive;

public interface ByteProgressListener {
    void onProgress(long bytesUploadedSoFar);
}
