/*
 * Callbacks a call screen provides so call logic can reach its activity, ask whether a call is
 * active, and drive the UI: show controls, an ended state, an error, hide everything, or refresh
 * from the current CallInfo and CallState.
 */
package com.dalmelin;

import android.app.Activity;

import com.lanvedor.Voip;
import com.lanvedor.Voip.CallInfo;
import com.lanvedor.Voip.CallState;

public abstract interface CallScreenCallbacks
{
  public abstract Activity getActivity();
  
  public abstract void hideCallUi();
  
  public abstract boolean isInCall();
  
  public abstract void showCallControls();
  
  public abstract void showCallEnded();
  
  public abstract void showError(String message);
  
  public abstract void updateCallInfo(Voip.CallInfo callInfo);
  
  public abstract void updateCallState(Voip.CallState callState, Voip.CallInfo callInfo);
}
