/*
 * Click listener that opens the media gallery for the chat shown in the chat-info screen. It
 * passes the chat's jid as an intent extra under a key built once when the class loads.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class MediaGalleryOpener implements View.OnClickListener {
    /**
     * Set once by the static block and reused on every click as the name of the jid extra.
     */
    private static final String extraKey;
    final ChatInfoActivity activity;

    MediaGalleryOpener(ChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, MediaGallery.class);
        intent.putExtra(extraKey, this.activity.getChatJid());
        this.activity.startActivity(intent);
    }

    static {
        // Builds the key by XORing each char with one of five values chosen by index % 5, then
        // running the interned string through GB.StartApp.
        char[] decodedKey = "".toCharArray();
        int length = decodedKey.length;
        for (int index = 0; length > index; index++) {
            char keyChar;
            switch (index % 5) {
                case 0:
                    keyChar = 'q';
                    break;
                case 1:
                    keyChar = '$';
                    break;
                case 2:
                    keyChar = '*';
                    break;
                case 3:
                    keyChar = '{';
                    break;
                default:
                    keyChar = 'Y';
                    break;
            }
            decodedKey[index] = (char) (keyChar ^ decodedKey[index]);
        }
        extraKey = GB.StartApp(new String(decodedKey).intern());
    }
}
