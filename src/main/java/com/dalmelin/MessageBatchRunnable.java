/*
 * Runs a batch of MediaAttachment messages unless its PendingItemsTask has been cancelled,
 * choosing an action by each message's length field: 9 updates the message status through App, and
 * 11 enqueues the message.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

import java.util.ArrayList;
import java.util.Iterator;

class MessageBatchRunnable
  implements Runnable
{
  final PendingItemsTask task;
  final ArrayList messages;

  MessageBatchRunnable(PendingItemsTask task1, ArrayList messages1)
  {
    task = task1;
    messages = messages1;
  }

  @Override
  public void run()
  {
    boolean show = DialogToastActivity.debugMode;
    
    // Cancellation is checked once before the loop, not per message, so a cancel during the walk
    // does not stop it.
    if (!task.isCancelled())
    {
      Iterator messagesIterator = messages.iterator();
      
      while (messagesIterator.hasNext())
      {
        MediaAttachment message = (MediaAttachment) messagesIterator.next();
                
        // A message of length 9 skips the enqueue check and moves on to the next message.
        if (message.length == 9) {

          App.updateMessageStatus(message);
          if (!show) {
            continue;
          }

        }
				
        if (message.length == 11)
          App.enqueueMessage(message);
        
        if(show)
        	break;
      }
    }
  }
}
