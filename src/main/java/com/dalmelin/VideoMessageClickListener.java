/*
 * Click listener that refuses video capture during an active call with a toast, leaving the
 * attachment dialog open; otherwise it dismisses that dialog and starts capture.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.Voip;

class VideoMessageClickListener implements View.OnClickListener
{
  final Conversation conversation;
  
  VideoMessageClickListener(Conversation paramConversation)
  {
    this.conversation = paramConversation;
  }
  
  public void onClick(View paramView)
  {
    if (Voip.isCallActive())
    {
      App.showToastResId(this.conversation, R.string.error_video_messages_disabled_during_call, 0);
      return;
    }
    Conversation.getAttachmentDialog(this.conversation).dismiss();
    Conversation.startVideoCapture(this.conversation);
  }
}
