/*
 * Adds upload byte counts to the service's running total and reports totals to the service
 * listener, but only while the owning UploadFileTask has overwrite set.
 */
package com.dalmelin.gdrive;

class DriveProgressListener implements ByteProgressListener {
    final UploadFileTask owner;

    DriveProgressListener(UploadFileTask task) {
        owner = task;
    }

    @Override
    public void onProgress(long byteCount){
        if(owner.overwrite) {
            GoogleDriveService.getUploadedBytes(owner.service).addAndGet(byteCount);
            // Only chunks of at least 10240 bytes trigger onProgressC; smaller chunks are still
            // added to the total.
            if(byteCount >= 10240) {
                GoogleDriveService.getListener(owner.service).onProgressC(GoogleDriveService.getUploadedBytes(owner.service).get(), GoogleDriveService.getTotalBytes(owner.service));
            }
        }
    }
}
