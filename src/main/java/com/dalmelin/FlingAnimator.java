/*
 * Drives a fling on a PhotoView frame by frame. fling seeds both velocities and posts this
 * runnable to the view. Each run pans by velocity times the seconds since the previous frame, then
 * moves each velocity toward zero. It reposts itself until both velocities reach zero, pan returns
 * false, or stop is called.
 */
package com.dalmelin;

class FlingAnimator implements Runnable {
   private boolean active;
   private float velocityX;
   private float velocityY;
   private boolean stopped;
   /**
    * -1 means no frame has run yet, so the first run pans by zero and only records the time.
    */
   private long lastFrameTime = -1L;
   private final PhotoView view;

   public FlingAnimator(PhotoView view) {
      this.view = view;
   }

   static boolean isActive(FlingAnimator animator) {
      return animator.active;
   }

   public void stop() {
      this.active = false;
      this.stopped = true;
   }

   public boolean fling(float velocityX, float velocityY) {
      // While a fling is active, a new one is refused and false is returned, so the running fling
      // keeps its velocities.
      if(!this.active) {
         this.lastFrameTime = -1L;
         this.velocityX = velocityX;
         this.velocityY = velocityY;
         this.stopped = false;
         this.active = true;
         this.view.post(this);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void run() {
      boolean debugMode = DialogToastActivity.debugMode;
      if(!this.stopped) {
         long now = System.currentTimeMillis();
         float elapsed;
         if(this.lastFrameTime != -1L) {
            elapsed = (float)(now - this.lastFrameTime) / 1000.0F;
         } else {
            elapsed = 0.0F;
         }

         boolean moved = PhotoView.pan(this.view, this.velocityX * elapsed, this.velocityY * elapsed);
         this.lastFrameTime = now;
         // slow both velocities down towards zero by the elapsed milliseconds
         elapsed *= 1000.0F;
         horizontal: {
            // Example: velocityX 1200 with 16 ms elapsed becomes 1184. A result below zero is
            // clamped to 0 instead of reversing direction.
            if(this.velocityX > 0.0F) {
               this.velocityX -= elapsed;
               if(!(this.velocityX < 0.0F)) {
                  break horizontal;
               }
               this.velocityX = 0.0F;
               if(!debugMode) {
                  break horizontal;
               }
            }
            this.velocityX += elapsed;
            if(this.velocityX > 0.0F) {
               this.velocityX = 0.0F;
            }
         }

         vertical: {
            if(this.velocityY > 0.0F) {
               this.velocityY -= elapsed;
               if(!(this.velocityY < 0.0F)) {
                  break vertical;
               }
               this.velocityY = 0.0F;
               if(!debugMode) {
                  break vertical;
               }
            }
            this.velocityY += elapsed;
            if(this.velocityY > 0.0F) {
               this.velocityY = 0.0F;
            }
         }

         // The fling also ends when pan reports no movement, and PhotoView is told that flinging
         // stopped.
         if(this.velocityX == 0.0F && this.velocityY == 0.0F || !moved) {
            this.stop();
            PhotoView.setFlinging(this.view, false);
         }

         if(!this.stopped) {
            this.view.post(this);
         }
      }
   }
}
