package com.dalmelin.gdrive;

/** Marks an int that is an error code of a Drive backup or restore, as GoogleDriveHelper.getMessageForCode names them. */
public @interface ErrorCode {
}
