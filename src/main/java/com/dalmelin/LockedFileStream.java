package com.dalmelin;

import com.lanvedor.util.TailingFileInputStream;

import java.io.File;
import java.io.FileNotFoundException;

class LockedFileStream extends TailingFileInputStream {
  LockedFileStream(FileUploadTask uploadTask, File file) throws FileNotFoundException {
    super(file);
    owner = uploadTask;
  }
  @Override
  public boolean isComplete() {
    return !FileUploadTask.isUploaded(owner);
  }
  final FileUploadTask owner;
}
