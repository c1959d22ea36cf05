package com.dalmelin.gdrive;

/** Marks an int that is how the entries of a backup's file list compare with the files on the phone (GoogleDriveHelper.getDialogTitle). */
public @interface RestoreMode {
}
