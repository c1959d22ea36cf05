/*
 * Handles a click on one media attachment by opening it in its MediaView through openMessage,
 * always passing 0 as the third argument.
 */
package com.dalmelin;

import android.view.View;

import com.dalmelin.protocol.MediaAttachment;

class MediaItemClickListener
  implements View.OnClickListener
{
  final MediaView view;
  final MediaAttachment message;

  MediaItemClickListener(MediaView view1, MediaAttachment message1)
  {
    view = view1;
    message = message1;
  }

  @Override
  public void onClick(View view)
  {
	  MediaView.openMessage(this.view, message, 0);
  }
}
