/*
 * Opens the conversation for the participant tapped in the contact list.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
  final ContactInfo info;

  ContactItemClickListener(ContactInfo info) {
    this.info = info;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
    // the first row is the list header
    int index = n - 1;
    // Position 0 is the header and maps to index -1, which is rejected, as are rows past the
    // adapter's last participant; position 3, for example, opens participant 2.
    if (index >= 0 && index < ContactInfo.getAdapter(this.info).getCount()) {
      ContactRecord contactRecord = ContactInfo.getAdapter(this.info).getParticipant(index);
      this.info.startActivity(Conversation.createIntent(contactRecord));
    }
  }
}
