/*
 * Adapts GoogleDriveService.acceptFile to ProgressCallback. apply casts its argument to File, so a
 * non-File argument throws ClassCastException.
 */
package com.dalmelin.gdrive;

import android.support.annotation.NonNull;

import java.io.File;

final class DriveFileFilter implements ProgressCallback {
    public Boolean checkFile(@NonNull File file) {
        return GoogleDriveService.acceptFile(file);
    }

    @Override
    public Object apply(@NonNull Object o) {
        return checkFile((File) o);
    }

}
