/*
 * Tracks one outstanding request in a shared static map and resolves it through either
 * handle(code) or run(). The constructor registers the request under its key, or under its start
 * time when the key is null. It also schedules a timer task on the shared Timer. Both completion
 * paths call unregister, which removes the map entry and cancels that timer task. They then post
 * successTask to the app handler and, when a target is set, record a count for the target's
 * username.
 */
package com.dalmelin;

import android.app.Activity;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.CredentialPair;
import com.dalmelin.protocol.IntHandler;
import com.lanvedor.util.Log;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;

public class PendingRequest3 implements IntHandler, Runnable {
   public Activity activity;
   public String key;
   public CredentialPair target;
   public Hashtable params;
   public boolean persistent = false;
   public boolean cancelled = false;
   public boolean finished = false;
   /**
    * Shared by all instances; keys are either the request key or the start time in milliseconds
    * written as a string.
    */
   public static HashMap pending;
   private Runnable resumeTask = new BlockStatusRunnable(this);
   private PendingTaskTimerTask timeoutTask;
   public Long startTime;
   /**
    * One Timer, and so one background thread, runs the timeout task of every request.
    */
   private static Timer timer;
   private Runnable successTask = new BlockRequestRunnable(this);
   private static final String[] strings;

   // Decodes the string constants.
   static {
      String[] decoded = new String[3];
      for (int n = 0; n < decoded.length; n++) {
         char[] chars = "".toCharArray();
         for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
               mask = 57;
               break;
            case 1:
               mask = 8;
               break;
            case 2:
               mask = 120;
               break;
            case 3:
               mask = 60;
               break;
            default:
               mask = 12;
            }
            chars[i] = (char) (chars[i] ^ mask);
         }
         decoded[n] = GB.StartApp(new String(chars).intern());
      }
      strings = decoded;
      pending = new HashMap();
      timer = new Timer();
   }

   public PendingRequest3(Activity activity, String key, Hashtable params, boolean persistent, CredentialPair target) {
      this.key = key;
      this.activity = activity;
      this.persistent = persistent;
      this.params = params;
      this.target = target;
      // With no key, the start time becomes the map key, so two keyless requests created in the
      // same millisecond share one entry and the later one replaces the earlier.
      if(key == null) {
         this.startTime = System.currentTimeMillis();
         pending.put("" + this.startTime, this);
         if(DialogToastActivity.debugMode) {
            pending.put(key, this);
         }
      } else {
         pending.put(key, this);
      }

      this.timeoutTask = new PendingTaskTimerTask(this);
      // A separate timer task is kept per request so unregister can cancel exactly this one; it
      // runs once, 20000 ms after construction.
      timer.schedule(this.timeoutTask, 20000L);
   }

   /**
    * Finds the entry with the same key rule the constructor used; the cancelled timer task belongs
    * to the removed entry, so nothing is cancelled if the entry is already gone.
    */
   private void unregister() {
      PendingRequest3 request;
      if(this.key == null) {
         request = (PendingRequest3)pending.remove("" + this.startTime);
      } else {
         request = (PendingRequest3)pending.remove(this.key);
      }

      if(request != null) {
         request.timeoutTask.cancel();
      }

   }

   @Override
   public void handle(int code) {
      Log.i(strings[2] + code + strings[1] + this.key);
      this.unregister();
      App.instance.getHandler().post(this.successTask);
      if(this.target != null) {
         // The received code is stored as the count, while run() always stores 200.
         SessionManager.putCount(this.target.username, code);
      }

   }

   @Override
   public void run() {
      Log.i(strings[0]);
      this.finished = true;
      // Persistent requests are added to BlockListManager's pending entries; non-persistent ones
      // are removed from them.
      if(this.persistent) {
         BlockListManager.addPending(this.key);
         if(DialogToastActivity.debugMode) {
            BlockListManager.removePending(this.key);
         }
      } else {
         BlockListManager.removePending(this.key);
      }

      this.unregister();
      App.instance.getHandler().post(this.successTask);
      if(this.target != null) {
         SessionManager.putCount(this.target.username, 200);
      }

   }

   static Runnable getResumeTask(PendingRequest3 request) {
      return request.resumeTask;
   }
}
