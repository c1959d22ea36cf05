/*
 * Immutable record of one protocol message: sender and recipient, body, media URL, thumbnail and
 * caption, an id, a Token, a Jid, a header table and an attachment list. Every field is final and
 * set only by the constructor, though the Hashtable and Vector can still be changed through their
 * references. Only the timestamp is private; it is read through the static getTimestamp, which
 * code in this package can call.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.Jid;
import com.dalmelin.protocol.Token;

import java.util.Hashtable;
import java.util.Vector;

public class ProtocolMessage {
   public final String body;
   public final String thumbnail;
   public final int id;
   public final Token connection;
   public final Jid key;
   private final long timestamp;
   public final Hashtable headers;
   public final String from;
   public final Vector attachments;
   public final String to;
   public final String caption;
   public final String mediaUrl;

   public ProtocolMessage(Token connection, long timestamp, int id, String from, String to, String body, String mediaUrl, String thumbnail, String caption, Jid key, Hashtable headers, Vector attachments) {
      this.connection = connection;
      this.timestamp = timestamp;
      this.id = id;
      this.from = from;
      this.to = to;
      this.body = body;
      this.mediaUrl = mediaUrl;
      this.thumbnail = thumbnail;
      this.caption = caption;
      this.key = key;
      this.headers = headers;
      this.attachments = attachments;
   }

   static long getTimestamp(ProtocolMessage message) {
      return message.timestamp;
   }
}
