/*
 * Runnable that unregisters the captured LocationListener through
 * LocationHelper.removeLocationUpdates, so the removal can be handed off and happen when it runs.
 */
package com.dalmelin;

import android.location.LocationListener;

final class RemoveLocationListener implements Runnable {
    final LocationHelper presenter;
    final LocationListener listener;

    RemoveLocationListener(LocationHelper presenter, LocationListener listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.presenter.removeLocationUpdates(this.listener);
    }
}
