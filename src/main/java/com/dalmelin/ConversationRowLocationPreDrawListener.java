/*
 * One-shot pre-draw listener. On the first pre-draw of the location row's map view it unregisters
 * itself and posts a LaunchPoller to that view. It returns true so the frame still draws.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;

class ConversationRowLocationPreDrawListener
        implements ViewTreeObserver.OnPreDrawListener {
    final ConversationRowLocation location;

    ConversationRowLocationPreDrawListener(ConversationRowLocation location) {
        this.location = location;
    }

    @Override
    public boolean onPreDraw() {
        // Removing the listener before posting means later frames do not post further pollers.
        ConversationRowLocation.getMapView(location).getViewTreeObserver().removeOnPreDrawListener(this);
        ConversationRowLocation.getMapView(location).post(new LaunchPoller(this));
        return true;
    }
}
