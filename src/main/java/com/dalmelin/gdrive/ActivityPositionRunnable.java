/*
 * Runnable that passes its stored position to GoogleDriveActivity.setLastProgressFor, using the
 * activity held by the DriveTransferListener it was built from.
 */
package com.dalmelin.gdrive;

class ActivityPositionRunnable implements Runnable {
    final int position;
    final DriveTransferListener owner;

    ActivityPositionRunnable(DriveTransferListener transfer, int lastPosition) {
        owner = transfer;
        position = lastPosition;
    }

    @Override
    public void run() {
        GoogleDriveActivity.setLastProgressFor(owner.activity, position);
    }
}
