/*
 * Forwards a click on the unstar-all confirmation dialog to
 * StarredMessagesActivity.requestUnstarAll, whichever button this listener is attached to.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

class UnstarAllClickListener implements DialogInterface.OnClickListener {
  final StarredMessagesActivity$UnstarAllDialogFragment fragment;
  
  UnstarAllClickListener(StarredMessagesActivity$UnstarAllDialogFragment paramUnstarAllDialogFragment) {
    this.fragment = paramUnstarAllDialogFragment;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    FragmentActivity activity = this.fragment.getActivity();
    // The instanceof check skips the call when the fragment is detached, since getActivity then
    // returns null, or when another activity hosts it.
    if (activity instanceof StarredMessagesActivity)
      StarredMessagesActivity.requestUnstarAll((StarredMessagesActivity)activity); 
  }
}
