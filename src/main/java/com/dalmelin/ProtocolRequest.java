/*
 * A MediaAttachment built from a Token made of the frame's name, true and the frame's value. It
 * keeps the frame and an optional JidSet, which is null when the one-argument constructor is used.
 */
package com.dalmelin;

import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

public class ProtocolRequest extends MediaAttachment {
   public ConnectionParams frame;
   public JidSet holder2;

   public ProtocolRequest(ConnectionParams frame) {
      this(frame, null);
   }

   public ProtocolRequest(ConnectionParams frame, JidSet holder) {
      super(new Token(frame.name, true, frame.value));
      this.frame = frame;
      this.holder2 = holder;
   }
}
