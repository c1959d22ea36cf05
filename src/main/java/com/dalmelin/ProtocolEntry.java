/*
 * Pairs a media attachment with a mutable integer count.
 */
package com.dalmelin;

class ProtocolEntry {
  com.dalmelin.protocol.MediaAttachment protocol;
  ProtocolEntry(com.dalmelin.protocol.MediaAttachment MediaAttachment2, int n) {
    protocol = MediaAttachment2;
    count = n;
  }
  int count;
}
