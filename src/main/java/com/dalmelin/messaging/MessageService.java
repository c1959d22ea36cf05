/*
 * Runs the background messaging connection as an Android service and decides when the connection
 * may be dialled, kept alive, retried or torn down. connect() is the single entry to dialling: it
 * resolves hosts through DnsCacheStore, checks three StateTrackers, the network state and the
 * session, and then hands everything to the MessageReceiver set by setCallback. startSession
 * supplies the session credentials and the MessageListener2 that receives connection events.
 * Requests wait in two maps until the peer completes them or a reset cancels them. Four
 * AlarmManager schedules drive the timing: a ten-minute keep-alive broadcast, a four-minute
 * repeating retry broadcast, a one-minute network recheck, and a back-off wakeup that restarts the
 * service. Helper classes in the package reach the private methods through the static ...For
 * accessors.
 */
package com.dalmelin.messaging;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.FieldStatsReporter;
import com.dalmelin.SessionManager;
import com.dalmelin.WAAppCompatActivity;
import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.ProtocolException2;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageService extends Service {
   private static final String messageAction;
   private static final String retryAction;
   private static final String alarmAction;
   /**
    * Result of the last network check in updateNetworkState; readyLatch is counted down once per
    * check, awaitReady blocks on it, and shutdown replaces it so that a later wait covers a fresh
    * check.
    */
   private static final AtomicBoolean readyFlag = new AtomicBoolean();
   private static CountDownLatch readyLatch;
   private boolean started;
   private HandlerThread handlerThread;
   private Handler workerHandler;
   private boolean stopped;
   /**
    * Guards the connection transitions in connect, disconnect, onNetworkChange, resetConnection,
    * updatePrimaryFlag and shutdown, so that flag changes and transport notifications are never
    * interleaved.
    */
   private final Object sendLock = new Object();
   /**
    * Set only by startSession; several methods call it without a null check, so they need
    * startSession to have run first.
    */
   private MessageListener2 transport;
   /**
    * Set by setCallback and cleared by shutdown; connect checks it, but deliverMessage,
    * stopCallback and restart call it directly.
    */
   private MessageReceiver callback;
   private final ServiceBinder binder = new ServiceBinder(this);
   /**
    * connect dials only while this is set, unless the call asks for a reset, which sets it;
    * updatePrimaryFlag sets it to the negation of the push setting.
    */
   private final StateTracker connectFlag;
   /**
    * Set on each reset dial and cleared on the first offline pass afterwards, so
    * App.updateNetworkStatus is requested once per reset.
    */
   private final StateTracker secondaryFlag;
   /**
    * connect goes on to dial only while this is set; disconnect() clears it, and the error,
    * network-change and shutdown paths set it again.
    */
   private final StateTracker readyFlagState;
   private final MessageServiceHandler mainHandler;
   private final Handler callbackHandler;
   /**
    * Raw HashMaps from request key to MessageLifecycle; each is read and written only while
    * holding its own monitor.
    */
   private final Map pendingCallbacks;
   private final Map pendingMessages;
   private final DnsCacheStore dispatcher;
   private String sessionId;
   private byte[] sessionKey;
   private AtomicInteger counter;
   /**
    * Stops scheduleWakeup from arming a second back-off alarm; it is cleared on entry to the
    * strings[28] branch of onStartCommand.
    */
   private boolean alarmScheduled;
   private boolean online;
   /**
    * -1 means unknown; connect will not dial while the type is -1 or the service is offline.
    */
   private int networkType;
   /**
    * Guards currentDelay and baseDelay, the back-off state read by nextDelay and reset by
    * resetBackoff.
    */
   private final Object timeLock;
   private long currentDelay;
   private long baseDelay;
   private final Random random;
   private final BroadcastReceiver triggerReceiver;
   private final BroadcastReceiver stopReceiver;
   private final BroadcastReceiver pingReceiver;
   private ConnectionThread pollThread;
   private static final String[] strings;


   private void setStarted(boolean started) {
      this.started = started;
   }

   /**
    * Returns the back-off to its start, so the next nextDelay call yields 0 and scheduleWakeup
    * starts the service at once.
    */
   private void resetBackoff() {
      synchronized(this.timeLock) {
         Log.i(strings[49]);
         this.currentDelay = 0L;
         this.baseDelay = 10000L;
      }
   }

   private boolean isAlarmScheduled() {
      boolean scheduled = false;
      // stopReceiver serves as the lock for every keep-alive alarm operation; the flags are
      // FLAG_ONE_SHOT and FLAG_NO_CREATE, so the lookup returns null when no alarm is pending and
      // never creates one.
      synchronized(this.stopReceiver) {
         if(PendingIntent.getBroadcast(this, 0, this.buildMessageIntent(), 1610612736) != null) {
            scheduled = true;
         }

         Log.i(strings[61] + scheduled);
         return scheduled;
      }
   }

   private void cancelAlarm() {
      synchronized(this.stopReceiver) {
         Log.i(strings[19]);
         PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, this.buildMessageIntent(), 1610612736);
         if(pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager)this.getSystemService(strings[18]);
            // Cancelling the PendingIntent as well as the alarm makes later FLAG_NO_CREATE lookups
            // return null, so isAlarmScheduled then reports false.
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
         }

      }
   }

   private void cancelRetryAlarm() {
      Log.i(strings[21]);
      AlarmManager alarmManager = (AlarmManager)this.getSystemService(strings[20]);
      Intent intent = new Intent(retryAction);
      // FLAG_NO_CREATE means this only cancels an existing retry alarm and never creates one.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 536870912);
      if(pendingIntent != null) {
         alarmManager.cancel(pendingIntent);
      }

   }

   private Intent buildMessageIntent() {
      Intent intent = new Intent(messageAction);
      // Limits the keep-alive broadcast to the package named by strings[5].
      return intent.setPackage(strings[5]);
   }

   private void completePendingMessage(ConnectionParams key) {
      Log.i(strings[6] + key);
      MessageLifecycle lifecycle;
      // The entry is removed under the lock but completed outside it; an unknown key or a repeated
      // completion does nothing.
      synchronized(this.pendingMessages) {
         lifecycle = (MessageLifecycle)this.pendingMessages.remove(key);
      }

      if(lifecycle != null) {
         lifecycle.complete();
      }
   }

   private void addPendingMessage(ConnectionParams key, MessageLifecycle lifecycle) {
      synchronized(this.pendingMessages) {
         this.pendingMessages.put(key, lifecycle);
      }
   }

   private void clearPendingMessages() {
      boolean branchFlag = MessageUtil.branchFlag;
      synchronized(this.pendingMessages) {
         for(Map.Entry entry : (Set<Map.Entry>)this.pendingMessages.entrySet()) {
            ((MessageLifecycle)entry.getValue()).cancel();
            // With branchFlag true only the first lifecycle is cancelled, but clear() below still
            // drops every entry.
            if(branchFlag) {
               break;
            }
         }

         this.pendingMessages.clear();
      }
   }

   private void clearPendingMessagesAndRestart() {
      synchronized(this.stopReceiver) {
         Log.i(strings[7]);
         // Only re-arms an alarm that is already pending; scheduleKeepAlive cancels it and sets a
         // new one ten minutes out, which pushes the deadline back. The lock is re-entrant, so the
         // nested calls are fine.
         boolean scheduled = this.isAlarmScheduled();
         if(scheduled) {
            this.scheduleKeepAlive();
         }

      }
   }

   private void resetConnection(ProtocolException2 error) {
      // Error path: notify the transport, mark the connection as not established, cancel every
      // waiting request, and restart nextId at 0.
      synchronized(this.sendLock) {
         this.transport.onConnectionError(error);
         this.readyFlagState.set(true);
         this.clearPendingCallbacks();
         this.clearPendingMessages();
         this.counter.set(0);
      }
   }

   private void completePendingCallback(String key) {
      MessageLifecycle lifecycle;
      synchronized(this.pendingCallbacks) {
         lifecycle = (MessageLifecycle)this.pendingCallbacks.remove(key);
      }

      if(lifecycle != null) {
         lifecycle.complete();
      }
   }

   private void addPendingCallback(String key, MessageLifecycle lifecycle) {
      synchronized(this.pendingCallbacks) {
         this.pendingCallbacks.put(key, lifecycle);
      }
   }

   private void clearPendingCallbacks() {
      boolean branchFlag = MessageUtil.branchFlag;
      synchronized(this.pendingCallbacks) {
         for(Map.Entry entry : (Set<Map.Entry>)this.pendingCallbacks.entrySet()) {
            ((MessageLifecycle)entry.getValue()).cancel();
            if(branchFlag) {
               break;
            }
         }

         this.pendingCallbacks.clear();
      }
   }

   // Fibonacci back-off; once the delay passes two days, two days is returned
   private long nextDelay() {
      long delay = 172800000L;
      synchronized(this.timeLock) {
         if(this.currentDelay <= 172800000L) {
            // Trace from the reset state (base 10000, current 0): the calls return 0, 10000,
            // 10000, 20000, 30000, 50000 ms, and so on, each being the previous current value.
            this.baseDelay += this.currentDelay;
            this.currentDelay = this.baseDelay - this.currentDelay;
            delay = this.baseDelay - this.currentDelay;
         }

         return delay;
      }
   }

   private void setNetworkType(int type) {
      try {
         // Reporting the same type again does nothing; a real change drops the live connection
         // before the new type is recorded and reported.
         if(type != this.networkType) {
            Log.i(strings[53] + this.networkType + strings[54] + type);
            if(this.callback != null) {
               this.callback.disconnect(true);
            }

            this.networkType = type;
            FieldStatsReporter.reportNetworkState(this);
         }
      } catch (NullPointerException e) {
         throw e;
      }
   }

   private void setOnline(boolean online) {
      boolean branchFlag = MessageUtil.branchFlag;

      // On a change, coming online dials with a reset and going offline disconnects the receiver;
      // with branchFlag false it then records the value and returns. A repeated online value falls
      // to connect(false, true), which pings when the connection is already established.
      if(this.online != online) {
         update: {
            if(online) {
               Log.i(strings[4]);
               this.connect(true, false, null, null);
               if(!branchFlag) {
                  break update;
               }
            }

            Log.i(strings[3]);
            if(this.callback != null) {
               this.callback.disconnect(true);
            }
         }

         this.online = online;
         if(!branchFlag) {
            return;
         }
      }

      if(online) {
         this.connect(false, true, null, null);
      }
   }

   private void connect(boolean reset, boolean ping, String reason, String[] hosts) {
      boolean branchFlag = MessageUtil.branchFlag;
      boolean active = false;
      synchronized(this.sendLock) {
         // Hosts are resolved on every call, even when connect returns before dialling.
         ArrayList addresses = this.dispatcher.resolve(hosts);
         boolean ready = this.readyFlagState.isSet();
         // The established case: optionally ping the receiver, and make sure a keep-alive alarm
         // exists when push is enabled.
         if(!ready) {
            if(ping) {
               Log.i(strings[58]);
               this.callback.ping();
            }

            if(App.isPushEnabled(this) && !this.isAlarmScheduled()) {
               this.scheduleKeepAlive();
            }
            return;
         }

         checkConnectFlag: {
            // A reset dial sets both flags; a plain call goes on only if connectFlag is already
            // set.
            if(reset) {
               this.connectFlag.set(true);
               this.secondaryFlag.set(true);
               if(!branchFlag) {
                  break checkConnectFlag;
               }
            }

            if(!this.connectFlag.isSet()) {
               return;
            }
         }

         checkNetwork: {
            // Offline or an unknown type: the first pass after a reset clears secondaryFlag and
            // requests a network status update, and with branchFlag false it leaves the block and
            // still dials; later passes log and return.
            if(this.online && this.networkType != -1) {
               break checkNetwork;
            }

            if(this.connectFlag.isSet() && this.secondaryFlag.isSet()) {
               this.secondaryFlag.set(false);
               Log.i(strings[59] + this.online + "" + this.networkType + "");
               App.updateNetworkStatus();
               if(!branchFlag) {
                  break checkNetwork;
               }
            }

            Log.i(strings[57]);
            return;
         }

         if(this.started && this.transport != null && this.callback != null && !this.stopped) {
            // The active value is recorded through App.setLocked and then passed to the receiver
            // along with the session id, the session key, the reason and the resolved addresses.
            if(App.isActive() || SessionManager.hasConfirmedSession()) {
               active = true;
            }

            App.setLocked(active);
            this.callback.connect(this.sessionId, this.sessionKey, reason, active, App.isUpgraded, addresses);
         }
      }
   }

   private void refreshPrimaryFlag() {
      this.updatePrimaryFlag();
   }

   private void releaseTransport() {
      this.transport.release();
   }

   private void disconnect() {
      // Runs in this order: clear readyFlagState, notify transport.onConnected, arm the keep-alive
      // if push is on, reset the back-off, recompute connectFlag, then start the four-minute retry
      // alarm.
      synchronized(this.sendLock) {
         this.readyFlagState.set(false);
         this.transport.onConnected();
         if(App.isPushEnabled(this)) {
            this.scheduleKeepAlive();
         }

         this.resetBackoff();
         this.updatePrimaryFlag();
         this.scheduleRepeatingAlarm();
      }
   }

   private void onNetworkChange(boolean reconnect) {
      // Teardown: mark the connection not established, notify the transport, cancel all requests,
      // reset the id counter, and cancel the retry and keep-alive alarms.
      synchronized(this.sendLock) {
         this.readyFlagState.set(true);
         this.transport.onDisconnected();
         this.clearPendingCallbacks();
         this.clearPendingMessages();
         this.counter.set(0);
         this.cancelRetryAlarm();
         this.cancelAlarm();
         if(reconnect) {
            NetworkInfo info = ((ConnectivityManager)this.getSystemService(strings[62])).getActiveNetworkInfo();
            // With a connected network a back-off wakeup is armed, and with branchFlag false the
            // method returns. Otherwise connectFlag is set, so the next plain connect dials.
            if(info != null && info.isConnected()) {
               this.scheduleWakeup();
               if(!MessageUtil.branchFlag) {
                  return;
               }
            }

            this.connectFlag.set(true);
         }

      }
   }

   private void updatePrimaryFlag() {
      synchronized(this.sendLock) {
         StateTracker tracker = this.connectFlag;
         boolean pushEnabled = App.isPushEnabled(this);
         // Example: with push enabled the flag becomes false, so a connect call without a reset
         // returns early.
         tracker.set(!pushEnabled);
      }
   }

   private void updateNetworkState(boolean skipRecheck) {
      boolean branchFlag = MessageUtil.branchFlag;
      ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(strings[40]);
      NetworkInfo info = connectivityManager.getActiveNetworkInfo();
      Log.i(strings[44] + info + strings[45] + skipRecheck);
      App.updateNetworkStatus();
      if(info == null) {
         // The message posted to callbackHandler has what 0, arg1 the network type (-1 when there
         // is no network) and arg2 a 0 or 1 usable value.
         this.callbackHandler.sendMessage(Message.obtain(this.callbackHandler, 0, -1, 0));
         if(!branchFlag) {
            readyFlag.set(false);
            readyLatch.countDown();
            return;
         }
      }

      boolean connected = info.getState() == NetworkInfo.State.CONNECTED;

      boolean portalResult;
      if(connected) {
         portalResult = CaptivePortalActivity.hasInternetAccess(info);
      } else {
         portalResult = false;
      }

      int type = info.getType();
      int usable;
      // usable is 1 only when the network is connected and hasInternetAccess returned false.
      if(connected && !portalResult) {
         usable = 1;
      } else {
         usable = 0;
      }

      this.callbackHandler.sendMessage(Message.obtain(this.callbackHandler, 0, type, usable));
      if(connected && portalResult) {
         // Connected with hasInternetAccess true: a recheck broadcast is armed for 60 s later and
         // the method returns without touching readyLatch, so awaitReady keeps waiting until a
         // later pass. When skipRecheck is true the code falls through and reports true.
         if(!skipRecheck) {
            Intent intent = new Intent(alarmAction);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager)this.getSystemService(strings[41]);
            // Alarm type 2 is ELAPSED_REALTIME_WAKEUP, matching the elapsedRealtime base. API 23+
            // uses setExactAndAllowWhileIdle so the alarm also fires in Doze, KitKat+ uses
            // setExact, and older releases use set.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               alarmManager.setExactAndAllowWhileIdle(2, SystemClock.elapsedRealtime() + 60000L, pendingIntent);
               if(!branchFlag) {
                  Log.i(strings[42]);
                  return;
               }
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
               alarmManager.setExact(2, SystemClock.elapsedRealtime() + 60000L, pendingIntent);
               if(branchFlag) {
                  alarmManager.set(2, SystemClock.elapsedRealtime() + 60000L, pendingIntent);
               }
            } else {
               alarmManager.set(2, SystemClock.elapsedRealtime() + 60000L, pendingIntent);
            }

            Log.i(strings[42]);
            return;
         }
      } else {
         Intent intent = new Intent(alarmAction);
         // The FLAG_NO_CREATE lookup cancels a pending recheck only if one exists.
         PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, intent, 536870912);
         if(pendingIntent != null) {
            Log.i(strings[43]);
            ((AlarmManager)this.getSystemService(strings[39])).cancel(pendingIntent);
         }
      }

      readyFlag.set(portalResult);
      readyLatch.countDown();
   }

   private void startPolling() {
      try {
         // The started flag makes this idempotent: only the first call creates and starts a
         // ConnectionThread.
         if(!this.started) {
            Log.i(strings[60]);
            this.setStarted(true);
            this.pollThread = new ConnectionThread(this, this.mainHandler);
            this.pollThread.start();
         }
      } catch (NullPointerException e) {
         throw e;
      }
   }

   private void shutdown() {
      Log.i(strings[55]);
      // The transport is notified only if the connection was established; the receiver teardown
      // follows, and the fresh latch makes any later awaitReady wait for a new network check.
      if(this.started) {
         this.setStarted(false);
         synchronized(this.sendLock) {
            if(!this.readyFlagState.isSet()) {
               this.transport.onDisconnected();
            }

            this.readyFlagState.set(true);
         }

         if(this.callback != null) {
            this.unregisterReceiver(this.triggerReceiver);
            this.handlerThread.quit();

            try {
               this.handlerThread.join();
            } catch (InterruptedException e) {
               Log.w(strings[56]);
               // Restores the interrupt status that join consumed.
               Thread.currentThread().interrupt();
            }

            this.handlerThread = null;
            this.workerHandler = null;
            readyLatch = new CountDownLatch(1);
            readyFlag.set(false);
            this.callback.close();
            this.callback = null;
            if(!MessageUtil.branchFlag) {
               return;
            }
         }

         this.pollThread.quit();
      }
   }

   /**
    * Whichever arrives second, the session or the receiver, triggers onReady: here when a receiver
    * already exists, otherwise in setCallback.
    */
   public void startSession(String sessionId, byte[] sessionKey, MessageListener2 listener) {
      try {
         this.sessionId = sessionId;
         this.sessionKey = sessionKey;
         this.transport = listener;
         this.connect(true, false, null, null);
         if (this.callback != null) {
            listener.onReady();
         }
      } catch (NullPointerException e) {
         throw e;
      }
   }

   /**
    * Replaces the credentials used by the next dial without dialling.
    */
   public void setSession(String sessionId, byte[] sessionKey) {
      this.sessionId = sessionId;
      this.sessionKey = sessionKey;
   }

   static String getRetryAction() {
      return retryAction;
   }

   private void scheduleRepeatingAlarm() {
      Log.i(strings[16]);
      AlarmManager alarmManager = (AlarmManager) this.getSystemService(strings[17]);
      Intent intent = new Intent(retryAction);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
      // Any earlier retry alarm is cancelled first; the new one fires about 15 s from now and then
      // about every 4 min, and inexact timing lets the system batch it.
      alarmManager.cancel(pendingIntent);
      alarmManager.setInexactRepeating(2, SystemClock.elapsedRealtime() + 15000L, 240000L, pendingIntent);
   }

   static String getMessageAction() {
      return messageAction;
   }

   private void scheduleWakeup() {
      boolean branchFlag = MessageUtil.branchFlag;
      // At most one back-off wakeup is pending at a time.
      if(this.alarmScheduled) {
         Log.i(strings[9]);
         return;
      }

      AlarmManager alarmManager = (AlarmManager)this.getSystemService(strings[12]);
      long now = SystemClock.elapsedRealtime();
      Intent intent = (new Intent(this, MessageService.class)).setAction(strings[8]).putExtra(strings[13], true);
      long delay = this.nextDelay();
      if(delay != 0L) {
         // Random wait around the back-off delay
         long wait = this.random.nextLong() % delay + delay / 2L;
         Log.i(strings[11] + wait);
         PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(2, now + wait, pendingIntent);
            if(!branchFlag) {
               this.alarmScheduled = true;
               return;
            }
         }

         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(2, now + wait, pendingIntent);
            if(branchFlag) {
               alarmManager.set(2, now + wait, pendingIntent);
            }
         } else {
            alarmManager.set(2, now + wait, pendingIntent);
         }

         this.alarmScheduled = true;
      } else {
         Log.i(strings[10]);
         // A zero delay, which is the first value after a back-off reset, starts the service at
         // once instead of arming an alarm.
         this.startService(intent);
      }
   }

   @Override
   public IBinder onBind(Intent intent) {
      return this.binder;
   }

   @Override
   public void onDestroy() {
      try {
         super.onDestroy();
         Log.i(strings[73]);
         if(this.started) {
            // Runs shutdown only when polling was started.
            this.shutdown();
         }
      } catch (NullPointerException e) {
         throw e;
      }
   }

   @Override
   public void onCreate() {
      super.onCreate();
      Log.i(strings[50]);
      // Both receivers are registered with a broadcast permission string, so only senders that
      // hold it reach them.
      this.registerReceiver(this.pingReceiver, new IntentFilter(retryAction), strings[52], null);
      this.registerReceiver(this.stopReceiver, new IntentFilter(messageAction), strings[51], null);
   }

   public static void launch(Context context) {
      // Each launch helper only builds an intent with its own action and extras and starts the
      // service; onStartCommand does the work.
      Intent intent = (new Intent(context, MessageService.class)).setAction(strings[72]);
      context.startService(intent);
   }

   public static void launchWithFlag(Context context, boolean value) {
      Intent intent = (new Intent(context, MessageService.class)).setAction(strings[74]);
      Intent withExtra = intent.putExtra(strings[75], value);
      context.startService(withExtra);
   }

   public static void launchSync(Context context, boolean first, boolean second, boolean third, String text, String[] values) {
      Intent intent = (new Intent(context, MessageService.class)).setAction(strings[36]);
      Intent withExtras = intent.putExtra(strings[33], first).putExtra(strings[34], second).putExtra(strings[38], third).putExtra(strings[37], text);
      context.startService(withExtras.putExtra(strings[35], values));
   }

   public static void launchHeartbeat(Context context) {
      Intent intent = (new Intent(context, MessageService.class)).setAction(strings[66]);
      context.startService(intent);
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      // Every path returns 1, which is START_STICKY. With branchFlag false the first matching
      // action returns; an unmatched action returns without any effect.
      boolean branchFlag = MessageUtil.branchFlag;

      try {
         // For a known brand the service does nothing at all.
         if(App.isKnownBrand()) {
            Log.w(strings[23]);
            return 1;
         }
      } catch (NullPointerException e) {
         throw e;
      }

      String action;
      if(intent != null) {
         action = intent.getAction();
      } else {
         action = null;
      }

      // A null intent, as after a sticky restart, or a missing action only starts polling.
      if(action == null) {
         this.startPolling();
         if(!branchFlag) {
            return 1;
         }
      }

      if(action.equals(strings[22])) {
         this.shutdown();
         this.stopped = true;
         this.stopSelf();
         if(!branchFlag) {
            return 1;
         }
      }

      if(action.equals(strings[26])) {
         this.stopped = false;
         this.startPolling();
         if(!branchFlag) {
            return 1;
         }
      }

      if(action.equals(strings[28])) {
         this.alarmScheduled = false;
         this.startPolling();
         // This branch reads its connection options from the extras; resetDelay restarts the
         // back-off before connect runs.
         boolean resetDelay = intent.getBooleanExtra(strings[31], false);
         boolean reset = intent.getBooleanExtra(strings[29], false);
         boolean ping = intent.getBooleanExtra(strings[24], false);
         String reason = intent.getStringExtra(strings[32]);
         String[] hosts = intent.getStringArrayExtra(strings[25]);
         if(resetDelay) {
            this.resetBackoff();
         }

         this.connect(reset, ping, reason, hosts);
         if(!branchFlag) {
            return 1;
         }
      }

      if(!action.equals(strings[27])) {
         return 1;
      }

      this.startPolling();
      if(intent.getBooleanExtra(strings[30], false)) {
         this.refreshPrimaryFlag();
      }

      return 1;
   }

   public String nextId() {
      StringBuilder builder = new StringBuilder();
      // Ids are the counter in hex, so the 27th id, counter 26, is "1a"; resetConnection and
      // onNetworkChange restart the counter at 0.
      String hex = Integer.toHexString(this.counter.getAndIncrement());
      return builder.append("").append(hex).toString();
   }

   public Future sendMessage(ConnectionParams key, Message message) {
      try {
         if (key == null) {
            throw new NullPointerException(strings[48]);
         }
         ResultFuture future = new ResultFuture();
         MessageLifecycle lifecycle = future;
         // The future is registered before the message goes out, so a fast reply that completes
         // the key finds it; a duplicate key replaces the earlier entry.
         addPendingMessage(key, lifecycle);
         deliverMessage(message);
         return future;
      } catch (NullPointerException e) {
         throw e;
      }
   }

   public Future sendCallbackMessage(String key, Message message) {
      try {
         if (key == null) {
            throw new NullPointerException(strings[68]);
         }
         ResultFuture future = new ResultFuture();
         MessageLifecycle lifecycle = future;
         addPendingCallback(key, lifecycle);
         deliverMessage(message);
         return future;
      } catch (NullPointerException e) {
         throw e;
      }
   }

   public void deliverMessage(Message msg) {
      Log.i(strings[15] + MessageUtil.getType(msg));
      boolean urgent = MessageUtil.isUrgent(msg);
      // An urgent message is sent before any reconnect steps and the others after them;
      // Message.obtain(msg) gives the receiver its own copy.
      if(urgent) {
         this.callback.send(Message.obtain(msg));
      }

      // A message that needs a reconnect pushes back the keep-alive, resets the back-off and dials
      // with a reset.
      if(MessageUtil.requiresReconnect(msg)) {
         this.clearPendingMessagesAndRestart();
         this.resetBackoff();
         this.connect(true, false, null, null);
      }

      if(!urgent) {
         this.callback.send(Message.obtain(msg));
      }
   }

   public void resumeCallback() {
      try {
         if(this.callback != null) {
            this.callback.resume();
            if(!MessageUtil.branchFlag) {
               return;
            }
         }

         Log.i(strings[14]);
      } catch (NullPointerException e) {
         throw e;
      }
   }

   public void stopCallback() {
      App.postIfReady(strings[67]);
      this.callback.stop();
   }

   public void restart() {
      App.postIfReady(strings[2]);
      // Runs in this order: reset the receiver, push back the keep-alive, reset the back-off,
      // redial with a reset, then ping.
      this.callback.reset();
      this.clearPendingMessagesAndRestart();
      this.resetBackoff();
      this.connect(true, false, null, null);
      this.callback.ping();
   }

   private void setCallback(MessageReceiver callback) {
      this.callback = callback;
      // The current network type is recorded first, so the first network broadcast compares
      // against it.
      NetworkInfo info = ((ConnectivityManager)this.getSystemService(strings[70])).getActiveNetworkInfo();
      if(info != null) {
         this.networkType = info.getType();
      }

      this.handlerThread = new HandlerThread(strings[69]);
      this.handlerThread.start();
      this.workerHandler = new Handler(this.handlerThread.getLooper());
      // Both registrations deliver on the new handler thread. registerReceiver returns the current
      // sticky intent for the strings[71] filter, and when there is none a DelayedResetTask is
      // posted instead.
      this.registerReceiver(this.triggerReceiver, new IntentFilter(alarmAction), null, this.workerHandler);
      IntentFilter filter = new IntentFilter(strings[71]);
      Intent sticky = this.registerReceiver(this.triggerReceiver, filter, null, this.workerHandler);
      if(sticky == null) {
         this.workerHandler.post(new DelayedResetTask(this));
      }

      this.connect(true, false, null, null);
      if(this.transport != null) {
         this.transport.onReady();
      }

      FieldStatsReporter.reportNetworkState(this);
   }

   static boolean awaitReady() {
      try {
         Log.i(strings[46]);
         // Blocks until updateNetworkState counts down the latch; an interrupt is rethrown
         // unchecked through sneakyThrow.
         readyLatch.await();
         boolean ready = readyFlag.get();
         StringBuilder builder = (new StringBuilder()).append(strings[47]).append(ready);
         String text = builder.toString();
         Log.i(text);
         return ready;
      } catch (InterruptedException e) {
         throw MessageService.<RuntimeException>sneakyThrow(e);
      }
   }

   /**
    * Static accessors that let helper classes in the package reach private state and methods.
    */
   static MessageReceiver getCallback(MessageService service) {
      return service.callback;
   }

   static Handler getWorkerHandler(MessageService service) {
      return service.workerHandler;
   }

   private void processMessage(Message message) {
      try {
         int type = MessageUtil.getType(message);
         // Type 67 pushes back the keep-alive before the transport gets the message.
         if(type == 67) {
            this.clearPendingMessagesAndRestart();
         }
      } catch (NullPointerException e) {
         throw e;
      }

      this.transport.handleMessage(message);
   }

   static String getAlarmAction() {
      return alarmAction;
   }

   private void flushTransport() {
      this.transport.flush();
   }

   private void resetTransport() {
      this.transport.reset();
   }

   private void scheduleKeepAlive() {
      boolean branchFlag = MessageUtil.branchFlag;
      synchronized(this.stopReceiver) {
         Log.i(strings[0]);
         AlarmManager alarmManager = (AlarmManager)this.getSystemService(strings[1]);
         Intent intent = this.buildMessageIntent();
         // FLAG_ONE_SHOT; cancelling first means each call replaces the pending keep-alive with
         // one ten minutes (600000 ms) from now. With branchFlag true the later set calls also
         // run, each replacing the alarm for the same PendingIntent.
         PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 1073741824);
         alarmManager.cancel(pendingIntent);
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(2, SystemClock.elapsedRealtime() + 600000L, pendingIntent);
            if(!branchFlag) {
               return;
            }
         }

         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(2, SystemClock.elapsedRealtime() + 600000L, pendingIntent);
            if(!branchFlag) {
               return;
            }
         }

         alarmManager.set(2, SystemClock.elapsedRealtime() + 600000L, pendingIntent);
      }
   }

   static void cancelAlarmFor(MessageService messageService) {
      messageService.cancelAlarm();
   }

   static void refreshPrimaryFlagFor(MessageService messageService) {
      messageService.refreshPrimaryFlag();
   }

   static void disconnectFor(MessageService messageService) {
      messageService.disconnect();
   }

   static void rescheduleFor(MessageService messageService) {
      messageService.clearPendingMessagesAndRestart();
   }

   static void resetTransportFor(MessageService messageService) {
      messageService.resetTransport();
   }

   static void flushTransportFor(MessageService messageService) {
      messageService.flushTransport();
   }

   static void releaseTransportFor(MessageService messageService) {
      messageService.releaseTransport();
   }

   static void updateNetworkStateFor(MessageService messageService, boolean skipRecheck) {
      messageService.updateNetworkState(skipRecheck);
   }

   static void onNetworkChangeFor(MessageService messageService, boolean reconnect) {
      messageService.onNetworkChange(reconnect);
   }

   static void setNetworkTypeFor(MessageService messageService, int type) {
      messageService.setNetworkType(type);
   }

   static void handleMessageFor(MessageService messageService, Message message) {
      try {
         // Any Exception from processMessage is discarded here, so it does not reach the caller.
         messageService.processMessage(message);
      } catch (Exception e) {
      }
   }

   static void setCallbackFor(MessageService messageService, MessageReceiver messageReceiver) {
      messageService.setCallback(messageReceiver);
   }

   static void completePendingMessageFor(MessageService messageService, ConnectionParams connectionParams) {
      messageService.completePendingMessage(connectionParams);
   }

   static void resetConnectionFor(MessageService messageService, ProtocolException2 protocolException2) {
      messageService.resetConnection(protocolException2);
   }

   static void completePendingCallbackFor(MessageService messageService, String str) {
      messageService.completePendingCallback(str);
   }

   static void setOnlineFor(MessageService messageService, boolean online) {
      messageService.setOnline(online);
   }

   public MessageService() {
      boolean branchFlag = MessageUtil.branchFlag;
      this.dispatcher = new DnsCacheStore(this);
      this.mainHandler = new MessageServiceHandler(this, Looper.getMainLooper());
      this.counter = new AtomicInteger();
      this.online = false;
      // Starts offline with an unknown network type and the back-off at its reset state;
      // readyFlagState starts set, so the first connect can dial.
      this.networkType = -1;
      this.timeLock = new Object();
      this.currentDelay = 0L;
      this.baseDelay = 10000L;
      this.random = new Random();
      this.connectFlag = new StateTracker(3, strings[63], true);
      this.secondaryFlag = new StateTracker(3, strings[64], false);
      this.readyFlagState = new StateTracker(3, strings[65], true);
      this.pendingCallbacks = new HashMap();
      this.pendingMessages = new HashMap();
      this.stopped = false;
      this.triggerReceiver = new NetworkStateReceiver(this);
      this.callbackHandler = new Handler(new MessageServiceCallback(this));
      this.stopReceiver = new DisconnectReceiver(this);
      this.pingReceiver = new PingReceiver(this);
      // Flips the shared MessageUtil.branchFlag when the activity flag is set, which changes the
      // paths taken by every method that reads it.
      if(WAAppCompatActivity.visibleFlag) {
         MessageUtil.branchFlag = !branchFlag;
      }

   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // At the call site T is inferred as RuntimeException, so no throws clause is needed there;
      // the cast is unchecked, so the original exception is thrown unchanged.
      throw (T) thrown;
   }

   // Strings are stored XOR-encoded with a five-value key
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; chars.length > index; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 14;
            break;
         case 1:
            key = 27;
            break;
         case 2:
            key = 41;
            break;
         case 3:
            key = 126;
            break;
         default:
            key = 28;
         }

         chars[index] = (char)(key ^ chars[index]);
      }

      // The XORed text is interned, and what GB.StartApp returns is the value stored.
      return GB.StartApp(new String(chars).intern());
   }

   static {
      String[] decoded = new String[76];
      for(int index = 0; index < decoded.length; ++index) {
         decoded[index] = decode("");
      }

      strings = decoded;
      // Each action name is the class's canonical name followed by a decoded suffix; readyLatch is
      // created here so the first awaitReady has a latch to wait on.
      alarmAction = MessageService.class.getCanonicalName() + decode("");
      messageAction = MessageService.class.getCanonicalName() + decode("");
      retryAction = MessageService.class.getCanonicalName() + decode("");
      readyLatch = new CountDownLatch(1);
   }
}
