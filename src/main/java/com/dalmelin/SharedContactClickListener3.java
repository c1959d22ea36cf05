/*
 * Opens a conversation with the shared contact: its jidUser, with a fixed string appended, is
 * passed together with the activity to ContactSharer.openConversation.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.ContactSharer;

class SharedContactClickListener3 implements View.OnClickListener {
  private static final String shareText = GB.StartApp(
	""
  );
  SharedContactClickListener3(ViewSharedContactActivity viewSharedContactActivity, unnamed.Param sharedContact) {
    activity = viewSharedContactActivity;
    contact = sharedContact;
  }
  @Override
  public void onClick(View view) {
      ContactSharer.openConversation(contact.jidUser + shareText, activity);
  }
  final ViewSharedContactActivity activity;
  final unnamed.Param contact;
}
