/*
 * Exposes an NTP-style packet: its originate, receive and send timestamps, its mode and version,
 * and the underlying DatagramPacket.
 */
package org;

import java.net.DatagramPacket;

public interface PacketChannel {
  
  void setSendClock(NtpTimestamp clock);
  
  NtpTimestamp getReceiveClock();
  
  void setMode(int mode);
  
  void setVersion(int version);
  
  NtpTimestamp getSendClock();
  
  NtpTimestamp getOriginateClock();
  
  DatagramPacket getDatagramPacket();
  
}
