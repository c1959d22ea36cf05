/*
 * The constants are declared in the order a session moves through them: not started, running,
 * ended.
 */
package com.dalmelin;

/** Where a {@link TimerSession} stands. */
enum TimerState {
    NOT_INITIATED, RUNNING, ENDED
}
