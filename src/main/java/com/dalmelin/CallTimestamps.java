/*
 * Records the times of a call's milestones, with 0 meaning a milestone has not happened, and
 * converts between them and stage codes: getStage picks a code from whichever times are set, and
 * getTimestampFor reads the time back for a code.
 */
package com.dalmelin;

public class CallTimestamps {
   public long connectedAt;
   public long endedAt;
   public long mediaConnectedAt;
   public long unusedAt;

   public int getStage() {
	   // Precedence is media connection, then end, then connection; e.g. connectedAt=100,
	   // endedAt=200, mediaConnectedAt=0 gives 13, and all three at 0 gives 4.
	   int mGS = this.mediaConnectedAt > 0L ? 8 : (this.endedAt > 0L ? 13 : (this.connectedAt > 0L ? 5 : 4));
      return mGS;
   }

   /**
    * For stage 5 with connectedAt=0 and endedAt=900, the fall-through returns 900; any stage other
    * than 5, 13 or 8 returns 0.
    */
   public long getTimestampFor(int stage) {
      long l = 0L;
      boolean check;

      // An unset timestamp falls through to the next stage's timestamp.
      switch(stage) {
         case 5:
            check = this.connectedAt > 0L;
            if(check) {
               l = this.connectedAt;
               break;
            }
         case 13:
            check = this.endedAt > 0L;
            if(check) {
               l = this.endedAt;
               break;
            }
         case 8:
            check = this.mediaConnectedAt > 0L;
            if(check) {
               l = this.mediaConnectedAt;
            }
            break;
         default:
            break;
      }

      return l;
   }
}
