/*
 * Binder handed to clients of a bound GoogleDriveService, letting them reach the instance given at
 * construction through getService().
 */
package com.dalmelin.gdrive;

import android.os.Binder;

public final class GoogleDriveServiceBinder extends Binder {
    final GoogleDriveService service;

    public GoogleDriveServiceBinder(GoogleDriveService service) {
        this.service = service;
    }

    public final GoogleDriveService getService() {
        return this.service;
    }
}
