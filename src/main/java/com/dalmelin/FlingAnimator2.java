/*
 * Turns a PhotoView's rotation toward a target angle by posting itself to the view once per frame.
 * Each frame moves position by the elapsed milliseconds times speed, and speed is set to
 * target/300, so a fresh animation takes about 300 ms. finishAnimation rounds the rotation to a
 * whole value and marks the view settled, and the finished flag then stops run from posting again.
 */
package com.dalmelin;

class FlingAnimator2
  implements Runnable
{
  private long lastTime;
  
  private boolean finished;
  
  private final PhotoView view;
  
  private boolean running;
  
  private float target;
  
  private float position;
  
  private float speed;
  
  public FlingAnimator2(PhotoView view)
  {
    this.view=view;
  }
  
  public void finishAnimation() {
    this.running = false;
    this.finished = true;
    PhotoView.setRotationOf(this.view, Math.round(PhotoView.getRotationOf(this.view)));
    PhotoView.setSettled(this.view, true);
    this.view.requestLayout();
    this.view.invalidate();
  }
  
  public void startAnimation(float amount) {
    if (this.running) {
      // While running and with debugMode off, the new amount is added to the target and speed is
      // recomputed, with no second post, because the frame loop is already queued.
      this.target+=(amount);
      if(!DialogToastActivity.debugMode)
      {
        this.speed=(this.target/300.0F);
        this.finished=(false);
        this.running=(true);
        return;
      }
    }
    this.target=(amount);
    this.position=(0.0F);
    // -1 marks the first frame, which measures no elapsed time and so moves by zero.
    this.lastTime=(-1L);
    this.view.post(this);
    this.speed=(this.target/300.0F);
    this.finished=(false);
    this.running=(true);
  }
  
  @Override
  public void run() {
    if (this.finished)
      return; 
    if (this.position != this.target) {
      long now = System.currentTimeMillis();
      float delta = 0.0F;
      if (this.lastTime != -1L)
        delta = (float)(now - this.lastTime); 
      boolean overshoot = false;
      delta *= this.speed;
      // For example, with position 80, target 90 and delta 15 the step would pass 90, so delta is
      // cut to 10. A negative target gives a negative speed, which the second test covers.
      if (this.position < this.target && this.position + delta > this.target)
        overshoot = true;
      if (this.position > this.target && this.position + delta < this.target)
        overshoot = true;
      // clamp the last step so the target is hit exactly
      if (overshoot)
        delta = this.target - this.position; 
      this.view.stepRotation(delta, false);
      this.position += delta;
      if (this.position == this.target)
        finishAnimation(); 
      this.lastTime = now;
    } 
    if (!this.finished)
      this.view.post(this); 
  }
}
