/*
 * Animates a PhotoView's scale linearly toward a target. It reposts itself on the view each frame
 * until the target is reached or passed, then snaps exactly to the target. start is refused while
 * an animation runs. stop ends the loop at its next run.
 */
package com.dalmelin;

class PhotoViewZoomAnimator
implements Runnable {
    private boolean finished;
    private float pivotX;
    private float pivotY;
    private boolean running;
    private long startTime;
    private float startValue;
    private float stepPerMs;
    private float targetValue;
    private final PhotoView view;
    private boolean increasing;

    public PhotoViewZoomAnimator(PhotoView photoView) {
        this.view = photoView;
    }

    public void stop() {
        this.running = false;
        this.finished = true;
    }

    // Animates from startScale to targetScale over 200 ms
    public boolean start(float startScale, float targetScale, float centerX, float centerY) {
        boolean started = false;
        if (this.running) return started;
        this.pivotX = centerX;
        this.pivotY = centerY;
        this.targetValue = targetScale;
        this.startTime = System.currentTimeMillis();
        this.startValue = startScale;
        this.increasing = this.targetValue > this.startValue;
        // Linear rate per millisecond. For example, 1.0 to 3.0 gives 2.0 / 200 = 0.01 per ms, so
        // 3.0 is reached after 200 ms.
        this.stepPerMs = (this.targetValue - this.startValue) / 200.0f;
        this.running = true;
        this.finished = false;
        this.view.post(this);
        return true;
    }

    @Override
    public void run() {
        if (this.finished) return;
        long elapsed = System.currentTimeMillis() - this.startTime;
        // Scale comes from elapsed wall-clock time, so dropped frames do not stretch the total
        // duration.
        float scale = this.startValue + (float)elapsed * this.stepPerMs;
        PhotoView.setScale(this.view, scale, this.pivotX, this.pivotY, true);
        // The animation is done once the value equals or crosses the target in its direction of
        // travel. Zooming in to 3.0, a computed 3.04 counts as passed and is replaced by exactly
        // 3.0.
        if (scale == this.targetValue || this.increasing == scale > this.targetValue) {
            PhotoView.setScale(this.view, this.targetValue, this.pivotX, this.pivotY, true);
            this.stop();
        }
        if (this.finished) return;
        this.view.post(this);
    }
}
