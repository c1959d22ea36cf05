/*
 * One call per progress step of the file being written.
 */
package com.dalmelin.gdrive;

/** Told how far a file being written has come, in percent, as FileCipher encrypts it. */
public interface FileAcceptor {
    void onProgress(int percent);
}
