package com.dalmelin.gdrive;

/** Marks an int that is an error code of a message store restore. */
public @interface DriveState {
}
