/*
 * Click handler for a gallery item that opens the conversation for the message's remote JID. It
 * passes the message's store row id and a parcelable wrapping its key as two intent extras, and
 * starts the activity from the adapter's fragment.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class OpenConversationListener2 implements View.OnClickListener {

    final LinkGalleryAdapter host;
    final com.dalmelin.protocol.MediaAttachment   message;

    private static final String[] extraKeys;

    static
    {
        // Both extra keys are produced the same way: characters XOR-ed with a cycled five-value
        // key, then passed through GB.StartApp.
        char chars[] = "".toCharArray();
        for(int index = 0, length = chars.length; length > index; index++)
            chars[index] = (char)(chars[index] ^ new int[]{105, 5, 80, 97, 49}[index % 5]);
        extraKeys = new String[]{GB.StartApp(new String(chars).intern()), null};
        chars = "".toCharArray();
        for(int index = 0, length = chars.length; length > index; index++)
            chars[index] = (char)(chars[index] ^ new int[]{105, 5, 80, 97, 49}[index % 5]);
        extraKeys[1] = GB.StartApp(new String(chars).intern());
    }

    OpenConversationListener2(LinkGalleryAdapter host, com.dalmelin.protocol.MediaAttachment message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        long id = App.messageStore.getRowId(message);
        Intent intent = Conversation.createIntent(message.key.remoteJid);
        intent.putExtra(extraKeys[0], id);
        // The key is wrapped in a Parcelable so it can travel inside the intent.
        intent.putExtra(extraKeys[1], new ProtocolInfoParcelable(message.key));
        host.fragment.startActivity(intent);
    }
}
