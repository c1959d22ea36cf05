/*
 * Coordinates worker threads by stage. awaitReady waits on up to two ConditionVariables; for stage
 * 3 it also waits, under the app-wide lock, until the shared sequence counter reaches targetCount.
 * release opens the second gate for stage 0, and for stage 3 it bumps the counter, wakes waiters
 * and unlocks. A stage 3 caller must call awaitReady and then release on the same thread, because
 * the lock taken in one is freed in the other.
 */
package com.dalmelin;

import android.os.ConditionVariable;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.concurrent.TimeUnit;

final class ThreadSyncGate {
   /**
    * Two decoded log prefixes: slot 0 is logged on interruption and slot 1 on a timed-out wait.
    */
   private static final String[] strings;
   final ConditionVariable startGate;
   final ConditionVariable secondGate;
   /**
    * Stage 0 opens secondGate on release, stage 1 waits on it, and stage 3 joins the counter wait.
    * Other values use only startGate.
    */
   final int stage;
   /**
    * Counter value that a stage 3 caller waits for.
    */
   final int targetCount;

   ThreadSyncGate(ConditionVariable startGate, ConditionVariable secondGate, int stage, int targetCount) {
      this.startGate = startGate;
      this.secondGate = secondGate;
      this.stage = stage;
      this.targetCount = targetCount;
   }

   public void awaitReady() {
      boolean debug = DialogToastActivity.debugMode;
      if(this.startGate != null) {
         // 180000 ms is three minutes; block returns after that even if the gate stays closed.
         this.startGate.block(180000L);
      }

      if(this.secondGate != null && 1 == this.stage) {
         this.secondGate.block(180000L);
      }

      if(3 != this.stage) {
         return;
      }

      // The lock stays held here; release() unlocks it on the same thread.
      App.getLock().lock();

      try {
         while(App.getSequenceCounter().get() < this.targetCount) {
            // Waits in 8-second slices. A timed-out slice logs the counter and the target, and
            // outside debug mode it ends the wait.
            if(!App.getConditionVariable().await(8L, TimeUnit.SECONDS)) {
               Log.e(strings[1] + App.getSequenceCounter().get() + " " + this.targetCount);
               if(!debug) {
                  break;
               }
            }
         }
      } catch (InterruptedException e) {
         // On interruption the wait ends with the lock still held, so release must still run.
         Log.e(strings[0]);
      }
   }

   public void release() {
      if(this.secondGate != null && this.stage == 0) {
         this.secondGate.open();
      }

      if(3 == this.stage) {
         // The counter is bumped even without the lock, but waiters are signalled and the lock
         // released only when this thread holds it.
         App.getSequenceCounter().getAndIncrement();
         if(App.getLock().isHeldByCurrentThread()) {
            App.getConditionVariable().signalAll();
            App.getLock().unlock();
         }
      }

   }

   static {
      // Two-pass decode of the log strings: XOR with a key that repeats every five positions, then
      // GB.StartApp. State -1 fills slot 0, and state 0 fills slot 1 and publishes the array.
      String[] target = new String[2];
      String encoded = "";
      int state = -1;
      String[] table = target;
      int index = 0;

      while(true) {
         char[] value = encoded.toCharArray();
         int length = value.length;
         for(int pos = 0; length > pos; ++pos) {
            char c = value[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 70;
               break;
            case 1:
               key = 47;
               break;
            case 2:
               key = 120;
               break;
            case 3:
               key = 105;
               break;
            default:
               key = 38;
            }

            value[pos] = (char)(key ^ c);
         }

         String decoded = GB.StartApp((new String(value)).intern());
         switch(state) {
         case 0:
            target[index] = decoded;
            strings = table;
            break;
         default:
            target[index] = decoded;
            index = 1;
            target = table;
            encoded = "";
            state = 0;
            continue;
         }

         break;
      }
   }
}
