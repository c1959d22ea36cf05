/*
 * Three small holders form a chain: a holder keeps a host, the host keeps its controller, and
 * update is called on that controller.
 */
package com.dalmelin;

/** Holds the screen whose controller {@link ActivityRunnable} brings up to date. */
class HostHolder {
    final Host host;

    HostHolder(Host host) {
        this.host = host;
    }

    /** A screen with a controller to update. */
    static class Host {
        final Controller controller;

        Host(Controller controller) {
            this.controller = controller;
        }
    }

    /** Brings a screen's state up to date. */
    interface Controller {
        void update();
    }
}
