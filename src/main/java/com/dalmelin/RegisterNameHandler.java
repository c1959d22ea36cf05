/*
 * Handler bound to the given looper that asks RegisterName to show its stale warning for any
 * message, whatever its what code.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RegisterNameHandler extends Handler
{
  final RegisterName owner;

  RegisterNameHandler(RegisterName activity, Looper looper)
  {
	  super(looper);
    this.owner = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    RegisterName.callShowStaleWarning(owner);
  }
}
