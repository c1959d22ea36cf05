/*
 * updateCallState receives the previous state together with the current info, so listeners can
 * react to each transition.
 */
package com.dalmelin;

import com.lanvedor.Voip;

/** What the voice service tells the call screen: each change of the call's state, and the call's figures each second. */
interface CallListener {
    void updateCallState(Voip.CallState previous, Voip.CallInfo info);

    void onCallInfoUpdated(Voip.CallInfo info);
}
