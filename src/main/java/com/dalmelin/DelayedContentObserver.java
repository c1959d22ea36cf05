/*
 * Watches a content URI and turns change notifications into at most one pending refresh on its own
 * background thread. Changes that arrive while the static observing flag is set are only logged.
 * setObserving counts nested callers and, when the count returns to zero, posts
 * RegisterContactsObserverTask 5 s later. It also keeps an integer mode in shared preferences,
 * cached statically after the first read. saveMode derives a separate stored value from two flags.
 * Preference names and log texts come from the prefNames table built at class load.
 */
package com.dalmelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class DelayedContentObserver extends ContentObserver {
   private static final String[] prefNames;
   /**
    * Set when the setObserving count leaves zero and cleared when it returns to zero; while set,
    * onChange drops changes.
    */
   private static boolean observing;
   /**
    * Nesting count for setObserving; static, so shared by every instance.
    */
   private static int observerCount;
   /**
    * Reusing one runnable instance is what lets removeCallbacks cancel an earlier pending copy.
    */
   private final Runnable refreshTask;
   /**
    * Static cache for getMode; -1 means not yet read from preferences.
    */
   private static int mode;
   private final Runnable delayedTask;
   private final Handler handler;
    
    public DelayedContentObserver() {
          // With no handler passed, onChange runs on whatever thread delivers the change;
          // scheduleRefresh then moves the work to this.handler.
          super((Handler) null);
          this.delayedTask=new TrimCacheTask(this);
          this.refreshTask=new ObserverRunnable(this);
           // Priority 10 is Android's background priority; the thread must be started before
           // getLooper is called, or there is no looper to bind to.
           final HandlerThread ht = new HandlerThread(prefNames[7], 10);
           ht.start();
           this.handler = new Handler(ht.getLooper());
    }
    
    /**
     * Static accessor that lets other classes queue a refresh through the private scheduleRefresh.
     */
    static void requestRefresh(DelayedContentObserver observer) {
          observer.scheduleRefresh();
    }
    
    // Derives a new stored value from the current one; some combinations leave it unchanged.
    private void saveMode(boolean enabled, boolean updateUi) {
        // With updateUi true, a stored 0 always returns. A stored 1 returns unless enabled is true
        // and debugMode is off, in which case it writes 0. A stored 2 writes 0 unless debugMode is
        // set. Any other value writes 1, or 2 under debugMode.
        int newMode = 0;
        final boolean debugMode = DialogToastActivity.debugMode;
        String prefsKey = prefNames[2];
        
        SharedPreferences waPrefs = App.getApplication().getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        
        if(null != waPrefs) {
            String str1 = prefNames[3];
            // The value is read under prefNames[3] and written under prefNames[6].
            int currentMode = waPrefs.getInt(str1, 0);
            if(updateUi) {
                switch(currentMode) {
                    case 0:
                        return;
                    case 1:
                        if(!enabled || debugMode)
                            return;
                        break;
                    case 2:
                        if(debugMode)
                            return;
                        break;
                    default:
                        newMode = 1;
                        break;
                }
            }
            // Every updateUi false call comes here. Enabled without debugMode writes 1; anything
            // else writes 2 unless the stored value is already 1. For example, stored 0 with
            // enabled false writes 2.
            if(!updateUi || debugMode) {
                if(enabled && !debugMode) {
                    newMode = 1;
                } else {
                    if(currentMode == 1)
                        return;
                    newMode = 2;
                }
            }

            // A false result from commit is only logged; the write is not retried.
            if(!waPrefs.edit().putInt(prefNames[6], newMode).commit()) {
                Log.e(prefNames[4] + newMode + prefNames[5]);
            }
        }
    }
    
    static Runnable getDelayedTask(DelayedContentObserver observer) {
          return observer.delayedTask;
    }
        
    /**
     * Removing before posting keeps at most one refresh queued: three changes before the thread
     * gets to run produce one run. synchronized keeps the remove/post pair together across
     * concurrent onChange calls.
     */
    synchronized private void scheduleRefresh() { 
         handler.removeCallbacks(this.refreshTask);
         handler.post(this.refreshTask);
    }
        
    public int getMode() {
        // The first call reads prefNames[1] from preferences file prefNames[0], defaulting to 0;
        // later calls on any instance return the cached static value.
        if(mode == -1) {
            String n = prefNames[0];
            mode = App.getApplication().getSharedPreferences(n, Context.MODE_PRIVATE).getInt(prefNames[1], 0);
        }

        return mode;
    }
        
    public void setMode(int newMode) {
          // This local shadows the static field; the class-qualified assignment below is what
          // updates the cache.
          int mode = this.getMode();
          Log.i(prefNames[11] + newMode + prefNames[12] + mode + "");
          // Equal values skip both the cache update and the write. The cache is set before commit,
          // so getMode returns the new value even if commit fails.
          if(mode != newMode) {
              DelayedContentObserver.mode = newMode;
              SharedPreferences.Editor editor = App.getApplication().getSharedPreferences(prefNames[8], Context.MODE_PRIVATE).edit();
              editor.putInt(prefNames[10], newMode);
              String msg = editor.commit()?null:prefNames[9];
              if(null != msg) {
                  Log.e(msg);
              }
          }
    }
    
    public void applyMode(boolean state) {
          // Selects saveMode's updateUi path, which depends on the stored value.
          this.saveMode(state, true);
    }
    
    public synchronized void setObserving(boolean state) {
        final boolean debugMode = DialogToastActivity.debugMode;
        // Calls are meant to be paired. The first true call (count 0 to 1) sets observing and
        // unregisters this observer. The false call that brings the count back to 0 clears the
        // flag and posts the task 5000 ms later. With debugMode set, a true call falls through and
        // decrements again.
        if(state) {
           if(observerCount == 0) {
              observing = true;
              App.getApplication().getContentResolver().unregisterContentObserver(this);
           }
            
           ++observerCount;
           if(!debugMode) {
              return;
           }
         }
         
         if(--observerCount == 0) {
            observing = false;
            App.instance.getHandler().postDelayed(new RegisterContactsObserverTask(this), 5000L);
         }
      }
    
    public void updateModeSilently(boolean b) {
          // Selects saveMode's path that ignores the stored value, except that it keeps a stored 1
          // when enabled is false.
          this.saveMode(b, false);
    }
    
    @Override
    public void onChange(boolean selfChange) {
          // Nothing happens while App.me is null.
          if(App.me != null) {
            if(observing) {
               Log.i(prefNames[13]);
            } else {
               this.scheduleRefresh();
            }
          }
    }
    
    static {
        // Each of the 14 entries is XORed char by char with a five-value key cycle, then passed to
        // GB.StartApp and interned. Code above reads them by index, so their order matters.
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] str = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for(int i = 0; i < chars.length; i++) {
                int key;
                switch(i%5) {
                    case 0: {
                        key = 33;
                    } break;
                    case 1: {
                        key = 110;
                    } break;
                    case 2: {
                        key = 23;
                    } break;
                    case 3: {
                        key = 55;
                    } break;
                    default: {
                        key = 5;
                    }
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            str[n] = GB.StartApp(new String(chars).intern());
        }
        prefNames = str;
        mode = -1;
    }
}
