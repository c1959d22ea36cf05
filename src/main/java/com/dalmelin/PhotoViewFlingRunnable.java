/*
 * Animates a fling on a PhotoView by translating it each frame and subtracting each step from the
 * remaining velocity. start schedules the first frame after 250 ms, each run posts itself again,
 * and stop ends the loop.
 */
package com.dalmelin;

class PhotoViewFlingRunnable implements Runnable
{
  private final PhotoView view;
  private float velocityY;
  private float velocityX;
  private boolean running;
  private boolean stopped;
  /**
   * Set only on the first frame after start, so dt in run is the time since that frame.
   */
  private long lastTime = -1L;

  public PhotoViewFlingRunnable(PhotoView view)
  {
    this.view = view;
  }

  public void stop() {
    this.running = false;
    this.stopped = true;
  }

  public boolean start(float velocityX, float velocityY) {
    boolean started = false;
    if (!this.running) {
      this.lastTime = -1L;
      this.velocityX = velocityX;
      this.velocityY = velocityY;
      this.stopped = false;
      this.running = true;
      this.view.postDelayed(this, 250L);
      started = true;
    }
    return started;
  }

   public void run()
  {
    if (this.stopped) {
      return;
    }

    long now = System.currentTimeMillis();

    float dt = 0.0F;
    if (this.lastTime != -1L) {
      dt = (float)(now - this.lastTime);
    }
    if (this.lastTime == -1L)
    {
      this.lastTime = now;
    }
    float dx;
    float dy;
    if (dt >= 100.0f && !DialogToastActivity.debugMode)
    {
      dx = this.velocityX;
      dy = this.velocityY;
    }
    else
    {
      // Before 100 ms each step is velocity*10/(100-dt): with 500 left at dt=0 the step is 50,
      // which leaves 450, and at dt=40 the step is 75. A step larger than the remainder is clamped
      // to it, and from 100 ms on the whole remainder is applied, which zeroes the velocity and
      // stops the fling.
      dx = this.velocityX / (100.0f - dt) * 10.0f;
      dy = this.velocityY / (100.0f - dt) * 10.0f;
      if ((Math.abs(dx) > Math.abs(this.velocityX)) || (dx == Float.NaN))
      {
        dx = this.velocityX;
      }
      if ((Math.abs(dy) > Math.abs(this.velocityY)) || (dy == Float.NaN))
      {
        dy = this.velocityY;
      }
    }
    PhotoView.translateBy(this.view, dx, dy);
    this.velocityX -= dx;
    this.velocityY -= dy;
    if ((this.velocityX == 0.0F) && (this.velocityY == 0.0F)) {
      stop();
    }
    if (!this.stopped)
      this.view.post(this);
  }
}
