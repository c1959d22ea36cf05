package org;

import java.net.DatagramPacket;

public interface PacketChannel {
  
  void setClock(NtpTimestamp clock);
  
  NtpTimestamp getClock();
  
  void setMode(int mode);
  
  void setVersion(int version);
  
  NtpTimestamp getSendClock();
  
  NtpTimestamp getReceiveClock();
  
  DatagramPacket getDatagramPacket();
  
}
