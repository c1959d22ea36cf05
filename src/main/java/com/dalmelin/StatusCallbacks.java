/*
 * Load callback for the message store restorer. A completion that carries a message shows dialog
 * 107 on the restorer's activity, and a plain failure calls startRestoreNow(false). The other two
 * callbacks throw IllegalStateException, so this instance can only be driven through
 * onCompleteWithMessage and onFailure.
 */
package com.dalmelin;

import android.support.annotation.Nullable;

import com.gb.atnfas.GB;

class StatusCallbacks implements LoadCallback {
  private static final String[] messages = new String[]{
	GB.StartApp(""), GB.StartApp("")
  };
  StatusCallbacks(MessageStoreRestorer dialogHostActivity) {
    owner = dialogHostActivity;
  }
  @Override
  public void onComplete() {
    throw new IllegalStateException(messages[0]);
  }
  @Override
  public void onCompleteWithMessage(@Nullable String error) {
    MessageStoreRestorer.getActivity(owner).showDialog(107);
  }
  @Override
  public void onFailure() {
    owner.startRestoreNow(false);
  }
  @Override
  public void onFailureWithMessage(@Nullable String error) {
    throw new IllegalStateException(messages[1]);
  }
  final MessageStoreRestorer owner;
}
