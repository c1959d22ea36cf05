/*
 * Sends events on behalf of one fixed source object to the SyncListener objects held in a
 * ListenerList. Code-and-message updates go to onSyncFinished and new/old value pairs go to
 * onSyncStarted. Each notification builds one Event, and every listener it reaches gets that same
 * instance.
 */
package org;

import java.io.Serializable;
import java.util.EventListener;

public class EventBroadcaster
implements Serializable
{
  
  private static final long serialVersionUID = -8017692739988399978L;
  private final ListenerList listeners = new ListenerList();
  private final Object source;

  public EventBroadcaster(Object source)
  {
    this.source = source;
  }

  public int getListenerCount()
  {
    return this.listeners.size();
  }

  public void notifyCodeChanged(int code, String message)
  {
    boolean traceOn = NtpSocketClient.traceEnabled;
    Event e = new Event(this.source, code, message);
    // The cast relies on entries being SyncListener, which is the only type addListener accepts;
    // if NtpSocketClient.traceEnabled was true on entry, the loop stops after the first listener.
    for (EventListener l : this.listeners) {
      ((SyncListener)l).onSyncFinished(e);
      if(traceOn)
        break;
    }
  }

  public void notifyValueChanged(String newValue, String oldValue)
  {
    boolean traceOn = NtpSocketClient.traceEnabled;
    Event e = new Event(this.source, newValue, oldValue);
    // Same walk as notifyCodeChanged, and the trace flag cuts it short after one listener in the
    // same way.
    for (EventListener l : this.listeners) {
      ((SyncListener)l).onSyncStarted(e);
      if(traceOn) break;
    }
  }

  public void addListener(SyncListener l)
  {
    this.listeners.addListener(l);
  }

  public void removeListener(SyncListener l)
  {
    this.listeners.removeListener(l);
  }
  
}
