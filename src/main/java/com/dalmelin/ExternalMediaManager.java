package com.dalmelin;

/** The owner of {@link DriveUploadRunnable}, which uploads one file to Drive; nothing in the app calls more of it. */
class ExternalMediaManager {
}
