/*
 * Tailing input stream over the file being uploaded; it reports the file as still being written
 * for as long as MediaUploadTask.isUploaded is false for the owning task.
 */
package com.dalmelin;

import com.lanvedor.util.TailingFileInputStream;

import java.io.File;
import java.io.FileNotFoundException;

class LockedFileStream extends TailingFileInputStream {
  LockedFileStream(MediaUploadTask uploadTask, File file) throws FileNotFoundException {
    super(file);
    owner = uploadTask;
  }
  @Override
  public boolean isBeingWritten() {
    return !MediaUploadTask.isUploaded(owner);
  }
  final MediaUploadTask owner;
}
