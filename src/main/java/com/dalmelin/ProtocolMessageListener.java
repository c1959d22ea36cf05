/*
 * Single-method callback that receives a MediaAttachment.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

interface ProtocolMessageListener {
   void onProtocolMessage(MediaAttachment var1);
}
