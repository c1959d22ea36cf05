/*
 * The camera's life follows the preview surface. surfaceCreated opens the camera. surfaceChanged
 * stops any preview, turns it with orientPreview, binds the surface and starts it again.
 * surfaceDestroyed stops a recording and releases everything. state goes from CLOSED to OPEN after
 * openCamera and to PREVIEW after startPreview, and focus taps need PREVIEW. capturing guards a
 * picture in progress, a non-null recorder means a video is being recorded, and the callback, when
 * set, hears every change. The static accessors at the end let the camera's callback classes read
 * and set these fields.
 */
package com.dalmelin.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.dalmelin.ConfigStore;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera's preview. It opens the back camera (or the front one, after {@link #handleClick()}) while its surface
 * is there, turns the preview with the screen, zooms with a pinch and focuses where it is tapped. It takes pictures
 * and records videos into the file it is given; {@link #toggle()} steps through the flash modes.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPEN = 1;
    private static final int STATE_PREVIEW = 2;

    private Camera camera;
    private int cameraId;
    private int state = STATE_CLOSED;
    /**
     * True from takePicture until setCapturingOf(false) or resetCameraStateOf. While it is set
     * there is no second picture, no focus and no camera switch.
     */
    private boolean capturing;
    private MediaRecorder recorder;
    private CameraCallback callback;
    private final ScaleGestureDetector scaleDetector;
    private final CameraOrientationWatcher orientationWatcher;
    /**
     * The preview rotation from orientPreview; it is added to the hint when recording starts.
     */
    private int displayOrientation;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        this.orientationWatcher = new CameraOrientationWatcher(this, context);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor());
                return true;
            }
        });
    }

    void setCameraCallback(CameraCallback callback) {
        this.callback = callback;
    }

    // ---- the camera device

    private void openCamera() {
        // An open camera is kept as it is, so releaseCamera must run before another id is opened.
        if (this.camera != null) {
            return;
        }
        try {
            this.camera = Camera.open(this.cameraId);
        } catch (RuntimeException e) {
            Log.w("camera " + this.cameraId + " cannot be opened: " + e);
            this.camera = null;
        }
        if (this.camera == null) {
            return;
        }
        this.state = STATE_OPEN;
        this.camera.setErrorCallback(new PreviewErrorCallback(this));
        Camera.Parameters parameters = this.camera.getParameters();
        List pictureSizes = parameters.getSupportedPictureSizes();
        if (pictureSizes != null && !pictureSizes.isEmpty()) {
            ArrayList sizes = new ArrayList(pictureSizes);
            // The picture size is whichever one SizeComparator puts first.
            Collections.sort(sizes, new SizeComparator(this));
            Camera.Size largest = (Camera.Size) sizes.get(0);
            parameters.setPictureSize(largest.width, largest.height);
        }
        List focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is used where supported; otherwise the camera's default mode
        // stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        this.camera.setParameters(parameters);
        // The zoom overlay learns the maximum only when a callback was set before the camera
        // opened.
        if (this.callback != null && parameters.isZoomSupported()) {
            this.callback.setScale(parameters.getMaxZoom());
        }
    }

    private void releaseCamera() {
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
        // State is set to closed even when no camera was open. capturing is cleared so that a
        // picture cut off by the release does not block the next one.
        this.state = STATE_CLOSED;
        this.capturing = false;
    }

    private void startPreview() {
        if (this.camera == null) {
            return;
        }
        try {
            // If starting fails, state stays OPEN and the shutter is not enabled.
            this.camera.startPreview();
            this.state = STATE_PREVIEW;
            if (this.callback != null) {
                this.callback.startPreview();
                this.callback.setPreviewEnabled(true);
            }
        } catch (RuntimeException e) {
            Log.w("camera preview cannot start: " + e);
        }
    }

    /** Turns the preview with the screen; the rotation to give the pictures is kept. */
    private void orientPreview() {
        if (this.camera == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraId, info);
        // getRotation gives 0 to 3 quarter turns; multiplying by 90 gives degrees.
        int degrees = getDisplay(this).getRotation() * 90;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's preview is mirrored, so its angle is taken the other way round.
            // For example, sensor 270 and screen 0 give (360 − 270) % 360 = 90.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // The + 360 keeps the result non-negative. For example, sensor 90 with screen 0 gives
            // 90, and with screen 90 (landscape) gives 0.
            result = (info.orientation - degrees + 360) % 360;
        }
        this.displayOrientation = result;
        this.camera.setDisplayOrientation(result);
        Camera.Parameters parameters = this.camera.getParameters();
        // The picture rotation gets no mirror step: for the front camera it is sensor plus screen,
        // so 270 + 90 gives 0.
        parameters.setRotation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360);
        this.camera.setParameters(parameters);
    }

    private static Display getDisplay(CameraView view) {
        return ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
        this.orientationWatcher.enable();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // While recording, the recorder owns the preview, so a surface change leaves it alone;
        // without a camera or a surface there is nothing to bind.
        if (this.camera == null || holder.getSurface() == null || this.recorder != null) {
            return;
        }
        try {
            // The preview is stopped first so that orientation and display are set on an idle
            // camera; when no preview was running, the call may throw and that is ignored.
            this.camera.stopPreview();
        } catch (RuntimeException ignored) {
            // not started
        }
        orientPreview();
        try {
            this.camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.w("camera preview display cannot be set: " + e);
            return;
        }
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.orientationWatcher.disable();
        // A recording is stopped first because the recorder holds the unlocked camera.
        if (this.recorder != null) {
            stopRecording();
        }
        releaseCamera();
        if (this.callback != null) {
            this.callback.stopPreview();
        }
    }

    // ---- touch: pinch to zoom, tap to focus

    private void zoomBy(float factor) {
        if (this.camera == null) {
            return;
        }
        Camera.Parameters parameters = this.camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        int max = parameters.getMaxZoom();
        // The pinch ratio is scaled to the zoom range and clamped to 0..max. For example, max 30,
        // zoom 10 and factor 1.1 give round(10 + 0.1 × 30) = 13.
        int zoom = Math.max(0, Math.min(max, Math.round(parameters.getZoom() + (factor - 1.0f) * max)));
        parameters.setZoom(zoom);
        this.camera.setParameters(parameters);
        if (this.callback != null) {
            this.callback.setZoom(zoom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        // A lift that ends no pinch counts as a tap; a pinch only zooms.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !this.scaleDetector.isInProgress()) {
            focusAt(event.getX(), event.getY());
            performClick();
        }
        // Always returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void focusAt(float x, float y) {
        // Taps are ignored until the preview runs, and while a picture is being taken.
        if (this.camera == null || this.state != STATE_PREVIEW || this.capturing) {
            return;
        }
        Camera.Parameters parameters = this.camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
            // the camera's focus areas run from -1000 to 1000 on both sides of the preview
            int cx = (int) (x / getWidth() * 2000 - 1000);
            int cy = (int) (y / getHeight() * 2000 - 1000);
            // The box is 200 by 200 around the point and clipped to ±1000, so it shrinks near an
            // edge: cx 950 gives 850..1000.
            Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100), Math.min(1000, cx + 100), Math.min(1000, cy + 100));
            ArrayList areas = new ArrayList();
            areas.add(new Camera.Area(area, 1000));
            parameters.setFocusAreas(areas);
            // Where auto is supported it replaces the continuous mode set in openCamera; nothing
            // in this class sets the mode back.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            this.camera.setParameters(parameters);
        }
        // The square is shown even when the camera takes no focus areas.
        if (this.callback != null) {
            this.callback.setFocusPoint(x, y);
        }
        try {
            // A focus run still going is cancelled so that the new run starts at the new point.
            this.camera.cancelAutoFocus();
            this.camera.autoFocus(new FocusCallback(this));
        } catch (RuntimeException e) {
            Log.w("camera cannot focus: " + e);
        }
    }

    // ---- what the camera screen asks

    /** Takes a picture; the callback hears the shutter and gets the data. */
    void takePicture(CaptureCallback captureCallback) {
        if (this.camera == null || this.capturing) {
            return;
        }
        // The flag is set before the call so that a second press while the camera works is
        // ignored; the callback classes clear it through setCapturingOf.
        this.capturing = true;
        if (this.callback != null) {
            this.callback.setPreviewEnabled(false);
        }
        try {
            this.camera.takePicture(new ShutterListener(this, captureCallback), null, new PictureTakenCallback(this, captureCallback));
        } catch (RuntimeException e) {
            Log.w("camera cannot take a picture: " + e);
            // On failure, capturing is cleared so that another picture can be tried.
            this.capturing = false;
        }
    }

    /** Records a video into the file, marked to be shown turned by the given angle. */
    void startRecording(File file, int orientationHint) {
        if (this.camera == null) {
            return;
        }
        try {
            // The camera is unlocked so MediaRecorder can use it; releaseRecorder locks it again.
            this.camera.unlock();
            this.recorder = new MediaRecorder();
            this.recorder.setCamera(this.camera);
            this.recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            this.recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            this.recorder.setProfile(CamcorderProfile.get(this.cameraId, CamcorderProfile.QUALITY_LOW));
            // The limit in bytes is blockSize times 1048576, so blockSize counts MiB.
            this.recorder.setMaxFileSize(ConfigStore.blockSize * 1048576L);
            this.recorder.setOutputFile(file.getAbsolutePath());
            // The caller's angle plus the preview's: a hint of 90 with a preview of 90 gives 180.
            this.recorder.setOrientationHint((orientationHint + this.displayOrientation) % 360);
            this.recorder.setPreviewDisplay(getHolder().getSurface());
            this.recorder.prepare();
            this.recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w("video recording cannot start: " + e);
            // Any failure during setup releases the recorder and relocks the camera, so
            // isRecording is false again.
            releaseRecorder();
        }
    }

    void stopRecording() {
        if (this.recorder == null) {
            return;
        }
        try {
            this.recorder.stop();
        } catch (RuntimeException e) {
            Log.w("video recording stopped without data: " + e);
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (this.recorder != null) {
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        }
        if (this.camera != null) {
            try {
                // lock may throw when the camera is already locked, and that is ignored.
                this.camera.lock();
            } catch (RuntimeException ignored) {
                // already locked
            }
        }
    }

    boolean isRecording() {
        return this.recorder != null;
    }

    /** A picture is being taken, or there is no camera to take one. */
    boolean isBusy() {
        // Also true without a camera, so callers treat both cases as "no picture now".
        return this.capturing || this.camera == null;
    }

    List getFlashModes() {
        return this.camera == null ? null : this.camera.getParameters().getSupportedFlashModes();
    }

    String getFlashMode() {
        return this.camera == null ? null : this.camera.getParameters().getFlashMode();
    }

    /** Steps to the camera's next flash mode (off, on, auto); the mode set. */
    String toggle() {
        List modes = getFlashModes();
        if (modes == null || modes.isEmpty()) {
            return null;
        }
        // The modes are stepped in this fixed order, skipping those the camera lacks. With off and
        // auto supported and off current, on is skipped and auto is set. A current mode outside
        // the order counts as off.
        String[] order = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_AUTO};
        String current = getFlashMode();
        int index = 0;
        for (int i = 0; i < order.length; i++) {
            if (order[i].equals(current)) {
                index = i;
            }
        }
        for (int step = 1; step <= order.length; step++) {
            String next = order[(index + step) % order.length];
            if (modes.contains(next)) {
                Camera.Parameters parameters = this.camera.getParameters();
                parameters.setFlashMode(next);
                this.camera.setParameters(parameters);
                return next;
            }
        }
        // Reached only when none of the three modes is supported; the mode is left unchanged.
        return current;
    }

    /** Switches between the back and the front camera. */
    void handleClick() {
        // No switch with a single camera, during a recording or while a picture is taken.
        if (Camera.getNumberOfCameras() < 2 || isRecording() || this.capturing) {
            return;
        }
        releaseCamera();
        // Cycles through all camera ids: with three cameras it goes 0, 1, 2, 0.
        this.cameraId = (this.cameraId + 1) % Camera.getNumberOfCameras();
        openCamera();
        // Called directly because the surface itself does not change; this binds the new camera
        // and starts its preview.
        surfaceChanged(getHolder(), 0, getWidth(), getHeight());
    }

    // ---- for the camera's callbacks

    static Camera getCameraOf(CameraView view) {
        return view.camera;
    }

    static Camera setCameraOf(CameraView view, Camera camera) {
        view.camera = camera;
        return camera;
    }

    static int getCameraIdOf(CameraView view) {
        return view.cameraId;
    }

    static SurfaceHolder getHolderOf(CameraView view) {
        return view.getHolder();
    }

    /** The screen the preview is turned to. */
    static Display getCameraInfoOf(CameraView view) {
        return getDisplay(view);
    }

    static int getStateOf(CameraView view) {
        return view.state;
    }

    static boolean getModeOf(CameraView view) {
        return view.recorder != null;
    }

    /** Whether the picture is taken with the front camera, so that it shows mirrored. */
    static boolean getOrientationOf(CameraView view) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(view.cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    static boolean setCapturingOf(CameraView view, boolean capturing) {
        view.capturing = capturing;
        // Clearing the flag enables the shutter again.
        if (!capturing && view.callback != null) {
            view.callback.setPreviewEnabled(true);
        }
        return capturing;
    }

    static CameraCallback getCameraCallback(CameraView view) {
        return view.callback;
    }

    /** After an error of the camera's media server: no picture is being taken any more. */
    static void resetCameraStateOf(CameraView view) {
        view.capturing = false;
        // With a camera, state goes back to OPEN, so focus taps wait until a preview runs again.
        view.state = view.camera == null ? STATE_CLOSED : STATE_OPEN;
    }

    static void clearSurfaceOf(CameraView view) {
        if (view.camera != null) {
            try {
                view.camera.stopPreview();
            } catch (RuntimeException ignored) {
                // not started
            }
        }
    }

    static void startPreviewOf(CameraView view) {
        view.startPreview();
    }

    static void reopenCameraOf(CameraView view) {
        // The same steps as handleClick, but the camera id stays the same.
        view.releaseCamera();
        view.openCamera();
        view.surfaceChanged(view.getHolder(), 0, view.getWidth(), view.getHeight());
    }
}
