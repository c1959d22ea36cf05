/*
 * The constants are declared in the order a read passes through them, so their ordinals follow
 * that order.
 */
package com.dalmelin;

/** Where reading an encrypted media stream stands: in its data, at its closing MAC, or at its end. */
enum StreamStats implements ReadState {
    DATA_REMAINING, MAC_REMAINING, FINISHED
}
