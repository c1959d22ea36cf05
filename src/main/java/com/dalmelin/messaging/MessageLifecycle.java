/*
 * Two callbacks, one for each way a waited-on request can end.
 */
package com.dalmelin.messaging;

/** A request the service waits on: completed when the server answers it, cancelled when the connection drops. */
interface MessageLifecycle {
    void complete();

    void cancel();
}
