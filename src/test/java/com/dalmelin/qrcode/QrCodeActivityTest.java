/*
 * Runs QrCodeActivity under Robolectric with a registered back camera and a MessageService that
 * only records what is delivered. Each test feeds preview frames drawn from a ZXing-encoded QR
 * code and inspects what the scanner sends. Setup must go in order: install the recording service,
 * register the camera, start the activity, press OK, grant the permission request, then fire the
 * surface callbacks and drain the main looper. A decoded session code is expected to send a node
 * with a sync child; other codes only show a toast.
 */
package com.dalmelin.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.protocol.ProtocolNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Scanning a QR code from the camera's frames to link a web session. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {
    private QrCodeActivity activity;
    /** What the app hands the chat connection. */
    private final List<Object> sent = new ArrayList<>();

    @Before
    public void openScannerWithTheCamera() {
        // Keeps every delivered msg.obj, so tests can look for login nodes without a chat
        // connection.
        App.setMessageService(new MessageService() {
            @Override
            public void deliverMessage(Message msg) {
                sent.add(msg.obj);
            }
        });
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Index 0 is the only camera registered, set as back-facing at 90 degrees.
        ShadowCamera.addCameraInfo(0, back);
        activity = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        // OK leaves the how-to screen and starts the permission request the next line picks up.
        activity.findViewById(R.id.ok).performClick();
        Intent permission = shadowOf(activity).getNextStartedActivity();
        // Granting with RESULT_OK is what makes the camera view visible, as checked right after.
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null);
        QrCodeView view = QrCodeActivity.getCameraView(activity);
        assertEquals(View.VISIBLE, view.getVisibility());
        SurfaceHolder holder = view.getHolder();
        // Calls surfaceCreated on every callback registered on the fake holder, so whatever the
        // activity does when its surface appears has run before the tests.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Drains tasks posted while the camera view came up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The web session logins handed to the chat connection. */
    private List<ProtocolNode> logins() {
        List<ProtocolNode> logins = new ArrayList<>();
        for (Object obj : sent) {
            // Only nodes with a sync child count as session logins; all other delivered objects
            // are ignored.
            if (obj instanceof ProtocolNode && ((ProtocolNode) obj).getChildByName("sync") != null) {
                logins.add(((ProtocolNode) obj).getChildByName("sync"));
            }
        }
        return logins;
    }

    @After
    public void unbindChatConnection() {
        // Cleared so this test's recording service receives nothing from later tests.
        App.setMessageService(null);
    }

    /** Hands the scanner one preview frame that shows the QR code of the text. */
    private void showFrame(String text) throws Exception {
        Camera camera = QrCodeActivity.getCameraView(activity).getCamera();
        Camera.Size size = QrCodeActivity.getCameraView(activity).getPreviewSize();
        // The code is drawn as a square on the shorter side; for a 640 by 480 preview that side is
        // 480.
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full-size luminance plane followed by a half-size colour plane, hence width *
        // height * 3 / 2 bytes; only luminance is filled, and the colour bytes stay 0.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Centres the code horizontally: with width 640 and side 480, cx runs 0 to 479 as
                // x runs 80 to 559, and pixels outside that range are white.
                int cx = x - (size.width - side) / 2;
                // Rows from side downward stay white, so the code sits at the top of the frame.
                boolean black = cx >= 0 && cx < side && y < side && code.get(cx, y);
                // In luminance 0 is black and 255 white; the cast makes 255 fit a signed byte.
                nv21[y * size.width + x] = black ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        // The frame is handled on the worker handler's looper, which is drained first; then the
        // main looper is drained for anything posted back from it.
        shadowOf(QrCodeActivity.getWorkerHandler(activity).getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScannedCodeAsksToLinkItsSession() throws Exception {
        // The text is three comma-separated parts; below, the first is read as ref, the second as
        // key, and the third as both the result and the client attribute.
        showFrame("1@ref,client-key,web-session-42");
        assertEquals("web-session-42", QrCodeActivity.getResultUrl(activity));
        // A good scan leaves the scanner open.
        assertFalse(activity.isFinishing());
        ProtocolNode login = logins().get(0);
        assertEquals("1@ref", login.getAttribute("ref"));
        assertEquals("client-key", login.getAttribute("key"));
        assertEquals("web-session-42", login.getAttribute("client"));
        // the linked session's answer stops in QrStatusCallback.onComplete: the vibrator is asked for under a hidden name
    }

    @Test
    public void aCodeOfAnotherKindIsRefusedOnceAndScanningGoesOn() throws Exception {
        showFrame("not a session code");
        // The toast must equal the invalid-code string formatted with an empty argument.
        assertEquals(activity.getString(R.string.invalid_qr_code, ""), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Even after 4 seconds of clock time and a drained looper, the same invalid text gives no
        // second toast, so the refusal is not just held back by a delay of that length.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        shadowOf(Looper.getMainLooper()).idle();
        showFrame("not a session code");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(QrCodeActivity.getResultUrl(activity));
        assertTrue(logins().isEmpty());
    }

    @Test
    public void theHowToAnimationRunsUntilOkThenTheScanFrameShows() {
        // A separate fresh activity, on which OK has not yet been pressed, so the how-to screen is
        // still up.
        QrCodeActivity other = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        QrEducationView education = (QrEducationView) ((ViewGroup) other.findViewById(R.id.education)).getChildAt(0);
        QrCodeOverlay frame = (QrCodeOverlay) ((ViewGroup) other.findViewById(R.id.overlay)).getChildAt(0);
        assertTrue(education.isShown());
        assertTrue(education.getAnimation() instanceof QrEducationAnimation);
        // The how-to animation is already running at setup, before any tap.
        assertTrue(education.getAnimation().hasStarted());
        assertFalse(frame.isShown());
        other.findViewById(R.id.ok).performClick();
        assertFalse(education.isShown());
        assertTrue(frame.isShown());
        // After OK the scan frame shows, running its own OverlayAnimation.
        assertTrue(frame.getAnimation() instanceof OverlayAnimation);
    }

    @Test
    public void refusingTheCameraClosesTheScanner() {
        QrCodeActivity other = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        other.findViewById(R.id.ok).performClick();
        // Refuses the permission request that the OK press started.
        shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(other.isFinishing());
    }

    @Test
    public void aSessionThatIsNotLinkedInTimeIsReported() throws Exception {
        showFrame("1@ref,client-key,web-session-43");
        // Advances the clock 33 seconds with nothing delivered back, then drains the main looper
        // so any pending timeout for the link fires before the dialog check.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(33));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
