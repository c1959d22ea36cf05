/*
 * Mutable holder for a session's retry count, pending flag, extras map and start and end times.
 */
package com.dalmelin;

import java.util.HashMap;

final class SessionState
{
  int retryCount;
  boolean pending;
  HashMap extras;
  long endTime;
  long startTime;
  
  private SessionState() {}

  SessionState(Object marker) {
    this();
  }
}
