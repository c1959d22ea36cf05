/*
 * Click listener that opens the conversation with the current call's peer, looked up in
 * App.contactStore; when Voip gives no peer jid, the click does nothing.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.Voip;

class VoipOpenChatListener implements View.OnClickListener {
    final VoipActivity activity;

    VoipOpenChatListener(VoipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String jid = Voip.getPeerJid();
        if (jid != null) {
            this.activity.startActivity(Conversation.createIntent(App.contactStore.getContact(jid)));
        }
    }
}
