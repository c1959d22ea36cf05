/*
 * Supplies Apache HttpClient's per-route connection limit, returning two for every route whatever
 * route is passed.
 */
package com.dalmelin.gdrive;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

class DriveConnPerRoute implements ConnPerRoute {
    final AccountBackupStore connections;

    DriveConnPerRoute(AccountBackupStore connections) {
        this.connections = connections;
    }

    /**
     * The route argument is never read, so every host gets the same cap of two.
     */
    public int getMaxForRoute(HttpRoute route) {
        return 2;
    }
}
