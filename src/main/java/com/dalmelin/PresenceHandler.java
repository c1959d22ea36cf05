/*
 * Handler that turns per-chat typing events into composing and paused notices on the connection.
 * Each message carries the jid as obj, arg1 equal to 1 when notices may be sent, and arg2 as the
 * media type. Codes 0 and 3 send composing and schedule follow-ups: 0 reschedules a code 2 stop
 * every 2.5 s, 3 queues a code 5 after 30 s. Codes 1, 2, 4 and 5 send paused, but only when no
 * newer start for that jid is still queued. Pending messages per jid act as the shared state, with
 * lastNotified holding the time of the last composing notice.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmelin.messaging.Flags;

import java.util.HashMap;

final class PresenceHandler extends Handler
{
  /**
   * Maps jid to the time its last composing notice was sent, for the 10 s refresh.
   */
  private final HashMap lastNotified = new HashMap();
  
  PresenceHandler(Looper looper)
  {
    super(looper);
  }
  
  private void handleStop(String jid, boolean send)
  {
    // Does nothing while a start (0 or 3) for this jid is still queued, since that start
    // supersedes this stop.
    if ((!hasMessages(0, jid)) && (!hasMessages(3, jid)))
    {
      // No paused notice while a code 5 is queued; the 30 s window of handleDelayedStop ends that
      // state instead.
      if ((!hasMessages(5, jid)) && (App.isConnected()) && (send)) {
        App.getConnection().send(Flags.createPaused(jid));
      }
      removeMessages(1, jid);
      removeMessages(2, jid);
    }
  }
  
  private void handleStart(String jid, boolean send, int media)
  {
    // Ignored while a stop (1 or 4) for this jid is queued.
    if ((!hasMessages(1, jid)) && (!hasMessages(4, jid)))
    {
      removeMessages(0, jid);
      notifyBlock:
      {
        // With no code 2 or 5 queued this is a new typing burst, so composing is sent at once and
        // its time recorded.
        if ((!hasMessages(2, jid)) && (!hasMessages(5, jid)))
        {
          if (!App.isConnected()) {
            break notifyBlock;
          }
          if (send) {
            App.getConnection().send(Flags.createComposing(jid, media));
          }
          lastNotified.put(jid, Long.valueOf(System.currentTimeMillis()));
          if (!DialogToastActivity.debugMode) {
            break notifyBlock;
          }
        }
        // While a stop is pending, repeat the notification once more than 10 seconds have passed.
        Long lastTime = (Long)lastNotified.get(jid);
        long l = System.currentTimeMillis();
        if ((lastTime != null) && (l - lastTime.longValue() > 10000L) && (App.isConnected())) {
          if (send) {
            App.getConnection().send(Flags.createComposing(jid, media));
          }
          lastNotified.put(jid, Long.valueOf(l));
        }
      }
      removeMessages(2, jid);
      // Rescheduling on every start means the stop fires 2.5 s after the last one; starts at 0 s
      // and 2 s give a stop at 4.5 s.
      sendMessageDelayed(obtainMessage(2, send ? 1 : 0, 0, jid), 2500L);
    }
  }
  
  private void handlePaused(String jid, boolean send, boolean force)
  {
    if ((!hasMessages(0, jid)) && (!hasMessages(3, jid)))
    {
      // Without force, paused is only sent when a code 5 is still queued; code 5 itself passes
      // force true.
      if ((!hasMessages(2, jid)) && (App.isConnected()) && (send) && ((force) || (hasMessages(5, jid)))) {
        App.getConnection().send(Flags.createPaused(jid));
      }
      // Clears queued delayed-stop and timeout messages for this jid.
      removeMessages(4, jid);
      removeMessages(5, jid);
    }
  }
  
  private void handleDelayedStop(String jid, boolean send, int media)
  {
    if ((!hasMessages(1, jid)) && (!hasMessages(4, jid)))
    {
      if ((!hasMessages(2, jid)) && (App.isConnected()) && (send)) {
        App.getConnection().send(Flags.createComposing(jid, media));
      }
      // Queues the 30 s timeout without removing earlier ones, so repeated calls leave several
      // queued.
      sendMessageDelayed(obtainMessage(5, send ? 1 : 0, 0, jid), 30000L);
    }
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    boolean bool1 = false;
    boolean bool2 = DialogToastActivity.debugMode;
    // Dispatches by code; arg1 equal to 1 becomes the send flag passed to each helper.
    switch (msg.what)
    {
    case 0: 
      handleStart((String)msg.obj, msg.arg1 == 1, msg.arg2);
      if (!bool2) {
        return;
      }
      // fall through
    case 3: 
      handleDelayedStop((String)msg.obj, msg.arg1 == 1, msg.arg2);
      if (!bool2) {
        return;
      }
      // fall through
    case 1: 
    case 2: 
      handleStop((String)msg.obj, msg.arg1 == 1);
      if (!bool2) {
        return;
      }
      // fall through
    case 4: 
      handlePaused((String)msg.obj, msg.arg1 == 1, false);
      if (!bool2) {
        return;
      }
      // fall through
    case 5: 
      String str = (String)msg.obj;
      if (msg.arg1 == 1) {
        bool1 = true;
      }
      handlePaused(str, bool1, true);
      return;
    default: 
      return;
    }
  }
}
