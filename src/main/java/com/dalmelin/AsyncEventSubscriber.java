/*
 * Registers itself with the default greenrobot EventBus when built, then copies each posted
 * NetworkSnapshot's roaming flag into StatisticsManager on a background thread.
 */
package com.dalmelin;

import de.greenrobot.event.EventBus;

final class AsyncEventSubscriber {
    AsyncEventSubscriber() {
        EventBus eb = EventBus.getDefault();

        eb.register(this);
    }

    public void onEventAsync(NetworkSnapshot e) {
        StatisticsManager.setRoaming(e.roaming);
    }
}
