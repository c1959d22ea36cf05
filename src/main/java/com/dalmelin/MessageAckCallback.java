/*
 * Signal decryption callback that stores decrypted bytes on a media message and then writes the
 * message back to the message store.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;
import org.whispersystems.libsignal.DecryptionCallback;

final class MessageAckCallback implements DecryptionCallback {
   private final StartupFlag key;
   private static final String logTag = GB.StartApp("".intern());
   private final ContactRecord info;
   private final MediaAttachment message;
   final MessageDecryptTask owner;

   public MessageAckCallback(MessageDecryptTask owner, MediaAttachment message, StartupFlag key, ContactRecord info) {
      this.owner = owner;
      this.message = message;
      this.key = key;
      this.info = info;
   }

   @Override
   public void handlePlaintext(byte[] data) {
      // Existing content is kept; the plaintext is set only when the message has none.
      if(!this.message.hasContent()) {
         Log.i(logTag);
         this.message.setData(data);
      }

      // The store update runs even when existing content was kept.
      App.messageStore.updateMessage(this.message, -1, this.key.enabled, this.info.unreadCount);
   }
}
