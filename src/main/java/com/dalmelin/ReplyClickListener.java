/*
 * Opens the reply-with-message dialog on the VoIP screen when clicked, but only if
 * VoipActivity.canReply allows it for that activity.
 */
package com.dalmelin;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
  final VoipActivity activity;
  
  ReplyClickListener(VoipActivity paramVoipActivity) {
    this.activity = paramVoipActivity;
  }
  
  public void onClick(View paramView) {
    if (VoipActivity.canReply(this.activity))
      (new VoipActivity$ReplyWithMessageDialogFragment()).show(this.activity.getSupportFragmentManager(), null);
  }
}
