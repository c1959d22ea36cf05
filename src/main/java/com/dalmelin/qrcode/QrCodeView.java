/*
 * Ties the camera's life to the surface: surfaceCreated hands the opening to an
 * OpenCameraRunnable, posted to the thread handler or run inline, and surfaceDestroyed releases
 * the camera. The static accessors let the package's helpers (the runnable, the error and
 * autofocus callbacks) read and replace the view's camera and handler, so the camera field is
 * shared between the UI thread and the camera thread. Every report to the CameraStateListener goes
 * through mainHandler, so the listener runs on the main looper whichever thread opened the camera.
 * setThreadHandler only affects an opening if it is called before the surface is created.
 */
package com.dalmelin.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.lanvedor.util.Log;

import java.util.List;

/**
 * The camera preview of the QR code scanners. While its surface is there it holds the back camera, opened on the
 * thread handler it is given (else on the UI thread), shows the preview turned with the screen and keeps focusing;
 * it tells its callback when the preview has started or when the camera cannot be had. The scanners take the
 * frames through a preview callback on {@link #getCamera()}; their size is {@link #getPreviewSize()}.
 */
public class QrCodeView extends SurfaceView implements SurfaceHolder.Callback {
    /** The switches the scanners' never-taken branches test; off. */
    public static boolean fallThrough;
    public static boolean flowFlag;

    /**
     * One listener instance, bound to this view, is handed to every autoFocus call.
     */
    final Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
    /**
     * Bound to the main looper, so whatever it posts runs on the UI thread even when the camera
     * work happens on the thread handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null while the surface is gone, before opening finishes and after opening failed.
     */
    private Camera camera;
    /**
     * Null until startPreview has run once.
     */
    private Camera.Size previewSize;
    private Handler threadHandler;
    private CameraStateListener cameraCallback;

    public QrCodeView(Context context) {
        this(context, null);
    }

    public QrCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registering here makes the surface lifecycle drive opening and releasing the camera.
        getHolder().addCallback(this);
    }

    public void setCameraCallback(CameraStateListener callback) {
        this.cameraCallback = callback;
    }

    /** The thread the camera is opened on; without one it is the UI thread. */
    public void setThreadHandler(Handler handler) {
        this.threadHandler = handler;
    }

    public Camera getCamera() {
        return this.camera;
    }

    /**
     * Returns the same object as getCamera().
     */
    public Camera getCameraInstance() {
        return this.camera;
    }

    public Camera.Size getPreviewSize() {
        return this.previewSize;
    }

    /**
     * The package's helper classes reach the view's private state only through these static
     * accessors.
     */
    static Handler getHandler(QrCodeView view) {
        return view.threadHandler;
    }

    static Camera getCamera(QrCodeView view) {
        return view.camera;
    }

    static void setCamera(QrCodeView view, Camera camera) {
        view.camera = camera;
    }

    static SurfaceHolder getSurfaceHolder(QrCodeView view) {
        return view.getHolder();
    }

    /** Opens the back camera; the callback hears of it when there is none to be had. */
    static void openCamera(QrCodeView view) {
        // Camera.open() throws a RuntimeException when the camera is busy or unavailable and
        // returns null when there is no back-facing camera; both cases end in the failure report
        // below.
        try {
            view.camera = Camera.open();
        } catch (RuntimeException e) {
            Log.w("qrcode camera cannot be opened: " + e);
            view.camera = null;
        }
        if (view.camera == null) {
            notifyCameraFailed(view);
            return;
        }
        // Camera errors from here on reach CameraErrorHandler, which is given the view.
        view.camera.setErrorCallback(new CameraErrorHandler(view));
        Camera.Parameters parameters = view.camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is set only when the camera lists it, because setParameters rejects an
        // unsupported mode; otherwise the camera keeps its default mode.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            view.camera.setParameters(parameters);
        }
    }

    static void releaseCamera(QrCodeView view) {
        // The field is cleared before stopping, so the started report posted by startPreview sees
        // no camera and is not delivered after a release.
        Camera camera = view.camera;
        view.camera = null;
        if (camera != null) {
            // Dropping the one-shot callback first keeps a pending frame from reaching a scanner
            // after release.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }
    }

    /** Opens the camera again: on the thread handler, where there is one, else at once. */
    static void reopenCamera(QrCodeView view) {
        if (view.threadHandler != null) {
            view.threadHandler.post(new OpenCameraRunnable(view));
        } else {
            openCamera(view);
        }
    }

    static void notifyCameraFailed(QrCodeView view) {
        // The callback is read when the post runs, not when the failure happens.
        view.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view.cameraCallback != null) {
                    view.cameraCallback.onFailed();
                }
            }
        });
    }

    /** Starts the preview of the opened camera, turned with the screen, and its focusing. */
    public void startPreview() {
        // Camera id 0 is read for its sensor orientation.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // getRotation() gives 0 to 3 for ROTATION_0 to ROTATION_270, so multiplying by 90 gives
        // degrees.
        int degrees = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
        // With a sensor at 90: portrait gives (90 - 0 + 360) % 360 = 90, landscape gives 0, and
        // 270 gives (90 - 270 + 360) % 360 = 180; the +360 keeps the value non-negative.
        this.camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
        this.camera.startPreview();
        // Read after the preview has started, from the parameters the camera is actually using.
        this.previewSize = this.camera.getParameters().getPreviewSize();
        // A focus failure is only logged; the preview runs on without focusing.
        try {
            this.camera.autoFocus(this.autoFocusCallback);
        } catch (RuntimeException e) {
            Log.w("qrcode camera cannot focus: " + e);
        }
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checking camera here skips the report when the camera was released before this
                // post ran.
                if (cameraCallback != null && camera != null) {
                    cameraCallback.onStarted();
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (this.threadHandler != null) {
            this.threadHandler.post(new OpenCameraRunnable(this));
        } else {
            // Without a thread handler the camera is opened synchronously on the UI thread during
            // surfaceCreated.
            new OpenCameraRunnable(this).run();
        }
    }

    /**
     * Size changes neither restart the preview nor re-read its size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Release runs directly on the UI thread, not on the thread handler.
        releaseCamera(this);
    }
}
