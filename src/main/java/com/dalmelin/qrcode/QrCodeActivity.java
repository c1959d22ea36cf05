/*
 * Runs a camera-based QR scanner screen: onCreate limits the shared MultiFormatReader to QR codes,
 * starts a worker HandlerThread, and either shows a one-time education panel or starts the camera.
 * Camera frames reach decodeFrame, which decodes the central part of the YUV preview, skips text
 * equal to the last one seen, and checks new text with App.loadCachedConfig. An unknown code shows
 * a toast and scanning resumes after 3 seconds; a known one shows progress, stores its extra as
 * resultUrl and posts resetRunnable 32 seconds later. The static accessors give other classes in
 * the package access to private state, and onDestroy undoes the thread and SessionManager listener
 * set up in onCreate.
 */
package com.dalmelin.qrcode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.NotFoundException;
import com.dalmelin.App;
import com.dalmelin.AsyncStatusCallback;
import com.dalmelin.DialogToastActivity;
import com.dalmelin.R;
import com.dalmelin.RandomTokenHolder;
import com.dalmelin.RequestPermissionActivity;
import com.dalmelin.SessionManager;
import com.dalmelin.LayoutUtils;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QrCodeActivity extends DialogToastActivity {
   /**
    * Request code for the permission screen; startCamera sends it, and onActivityResult handles
    * only results that carry it.
    */
   private static int zxingCode = 1;
   /**
    * Set from the extra field of an accepted code's RandomTokenHolder and read through
    * getResultUrl.
    */
   private String resultUrl;
   /**
    * Last decoded text; a frame that yields the same text again is not looked up again, so one
    * code held in view is handled once.
    */
   private String lastText;
   /**
    * Shared reader whose hints are set in onCreate; it is reset after every decode attempt.
    */
   private MultiFormatReader decoder;
   private TextView hintView;
   private QrCodeView cameraView;
   private HandlerThread handlerThread;
   /**
    * Bound to handlerThread's looper in onCreate and handed out through getWorkerHandler.
    */
   private Handler workerHandler;
   /**
    * Loaded from shared preferences in onCreate, defaulting to true; while true, onCreate does not
    * start the camera.
    */
   private boolean showEducation;
   private boolean paused3;
   private Runnable resetRunnable;
   private AsyncStatusCallback cameraListener;
   private Camera.PreviewCallback previewCallback;
   /**
    * Filled in the static initializer; its indices give preference keys, log text, intent extra
    * keys and the permission name.
    */
   private static final String[] strings;

   /**
    * The helpers created here receive this activity, so they exist before onCreate runs.
    */
   public QrCodeActivity() {
      this.decoder = new MultiFormatReader();
      this.showEducation = true;
      this.resetRunnable = new TimeoutRunnable(this);
      this.cameraListener = new QrStatusCallback(this);
      this.previewCallback = new QrPreviewCallback(this);
   }

   /**
    * These static bridges expose private methods and fields to other classes in the package;
    * restartCamera runs the permission check in startCamera again.
    */
   static void decodeFrame(QrCodeActivity activity, byte[] data) {
      activity.decodeFrame(data);
   }

   static void refreshUi(QrCodeActivity activity) {
      activity.refreshUi();
   }

   static void restartCamera(QrCodeActivity activity) {
      activity.startCamera();
   }

   static Handler getWorkerHandler(QrCodeActivity activity) {
      return activity.workerHandler;
   }

   static QrCodeView getCameraView(QrCodeActivity activity) {
      return activity.cameraView;
   }

   static Camera.PreviewCallback getPreviewCallback(QrCodeActivity activity) {
      return activity.previewCallback;
   }

   static String getResultUrl(QrCodeActivity activity) {
      return activity.resultUrl;
   }

   static void setLastText(QrCodeActivity activity, String text) {
      activity.lastText = text;
   }

   static boolean getShowEducation(QrCodeActivity activity) {
      return activity.showEducation;
   }

   static void setShowEducation(QrCodeActivity activity, boolean show) {
      activity.showEducation = show;
   }

   static boolean isPaused(QrCodeActivity activity) {
      return activity.paused3;
   }

   static void setPaused(QrCodeActivity activity, boolean paused) {
      activity.paused3 = paused;
   }

   /**
    * Posts RequestPreviewRunnable to the UI thread, so callers that are not on the UI thread can
    * use it.
    */
   private void refreshUi() {
      this.runOnUiThread(new RequestPreviewRunnable(this));
   }

   /**
    * When QrCodeView.fallThrough is false, one of three outcomes follows a frame: refreshUi right
    * away when nothing new was decoded, a delayed RefreshUiRunnable after an unknown code, or no
    * refresh at all after a known code.
    */
   private void decodeFrame(byte[] data) {
      boolean viewFlag = QrCodeView.fallThrough;
      Camera.Size size = this.cameraView.getPreviewSize();
      // Crop to the central 3/4 of each side, or the full side when 3/4 is under 320 pixels: a
      // 640x480 preview gives 480x360 at offset 80,60, while 320x240 stays 320x240 at 0,0 because
      // 240 and 180 are both under 320.
      int codeWidth = size.width * 3 / 4;
      if (codeWidth < 320) {
         codeWidth = size.width;
      }

      int codeHeight = size.height * 3 / 4;
      if (codeHeight < 320) {
         codeHeight = size.height;
      }

      int left = (size.width - codeWidth) / 2;
      int top = (size.height - codeHeight) / 2;
      // The buffer is read at the full preview size, but only the cropped window supplies
      // luminance; false means no horizontal flip.
      PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, left, top, codeWidth, codeHeight, false);
      Result rawResult = null;
      if (source != null) {
         BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

         try {
            rawResult = this.decoder.decodeWithState(bitmap);
         } catch (NotFoundException e) {
            // nothing decoded from this frame
         } finally {
            // Reset in finally so that state from this attempt does not carry into the next frame,
            // whether or not a code was found.
            this.decoder.reset();
         }
      }

      if (rawResult != null) {
         String resultText = rawResult.getText();
         Log.i(strings[5] + resultText);

         handled: {
            // Null text, or a repeat of lastText, skips the lookup and goes straight to refreshUi.
            if (resultText != null && !resultText.equals(this.lastText)) {
               this.lastText = resultText;
               RandomTokenHolder sync = App.loadCachedConfig(rawResult.getText());

               invalidCode: {
                  // Unknown code: a toast is shown, and the refresh comes from a runnable posted 3
                  // seconds later instead of right away.
                  if (sync == null) {
                     App.showToastText(this, this.getString(R.string.invalid_qr_code, new Object[]{strings[6]}), 0);
                     this.cameraView.postDelayed(new RefreshUiRunnable(this), 3000L);
                     if (!viewFlag) {
                        break invalidCode;
                     }
                  }

                  // Known code: progress is shown on the UI thread and resetRunnable is posted 32
                  // seconds later; no refresh is requested here.
                  this.runOnUiThread(new ShowProgressRunnable(this));
                  this.resultUrl = sync.extra;
                  this.cameraView.postDelayed(this.resetRunnable, 32000L);
               }

               if (!viewFlag) {
                  break handled;
               }
            }

            this.refreshUi();
         }

         // Every decoded result returns here, so the trailing refreshUi runs only for frames that
         // gave no result.
         if (!viewFlag) {
            return;
         }
      }

      this.refreshUi();
   }

   private void startCamera() {
      // A nonzero answer for the permission named by strings[13] hides the camera view and opens
      // RequestPermissionActivity for a result with code zxingCode; onActivityResult shows the
      // view again.
      if (App.checkPermission((Context) this, strings[13]) != 0) {
         this.cameraView.setVisibility(View.GONE);
         this.startActivityForResult((new Intent(this, RequestPermissionActivity.class)).putExtra(strings[8], R.drawable.permission_cam).putExtra(strings[14], R.string.permission_cam_access_on_wa_web_connect_request).putExtra(strings[11], R.string.permission_cam_access_on_wa_web_connect).putExtra(strings[12], new String[]{strings[9]}).putExtra(strings[10], true), zxingCode);
         if (!QrCodeView.fallThrough) {
            return;
         }
      }

      this.cameraView.setVisibility(View.VISIBLE);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      boolean viewFlag = QrCodeView.fallThrough;
      // Result code 0 from the permission screen closes this activity, any other result for
      // zxingCode shows the camera view, and other request codes go to super.
      if (requestCode == zxingCode) {
         if (resultCode == 0) {
            this.finish();
            if (!viewFlag) {
               return;
            }
         }

         this.cameraView.setVisibility(View.VISIBLE);
         if (!viewFlag) {
            return;
         }
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   protected void onCreate(Bundle state) {
      Log.i(strings[3]);
      // Requested before super.onCreate and setContentView, because window features must be
      // requested before content is added.
      this.supportRequestWindowFeature(5);
      super.onCreate(state);
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      this.setContentView((ViewGroup)LayoutUtils.inflate(this.getLayoutInflater(), R.layout.qr_code, null, false));
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.setSupportProgressBarIndeterminateVisibility(false);
      // 只识别二维码
      Map<DecodeHintType, Object> hints = new HashMap<>();
      ArrayList<BarcodeFormat> barcodeFormatList = new ArrayList<>();
      barcodeFormatList.add(BarcodeFormat.QR_CODE);
      hints.put(DecodeHintType.POSSIBLE_FORMATS, barcodeFormatList);
      this.decoder.setHints(hints);
      // The thread must be started before its looper is used for workerHandler; onDestroy quits
      // it.
      this.handlerThread = new HandlerThread(strings[1]);
      this.handlerThread.start();
      this.workerHandler = new Handler(this.handlerThread.getLooper());
      SharedPreferences prefs = this.getSharedPreferences(strings[2], 0);
      this.showEducation = prefs.getBoolean(strings[0], true);
      this.cameraView = (QrCodeView)this.findViewById(R.id.camera);
      this.cameraView.setCameraCallback(new QrCameraListener(this));
      this.hintView = (TextView)this.findViewById(R.id.hint);
      this.hintView.setText(Html.fromHtml(this.getString(R.string.qr_code_hint, new Object[]{strings[4]})));
      this.findViewById(R.id.ok).setOnClickListener(new DismissEducationListener(this));
      // Education mode shows the panel and shade, hides the overlay and camera, and returns
      // without calling startCamera; the listener is registered on both paths.
      if (this.showEducation) {
         this.findViewById(R.id.education).setVisibility(View.VISIBLE);
         this.findViewById(R.id.shade).setVisibility(View.VISIBLE);
         this.findViewById(R.id.overlay).setVisibility(View.GONE);
         this.cameraView.setVisibility(View.GONE);
         if (!QrCodeView.fallThrough) {
            SessionManager.addListener(this.cameraListener);
            return;
         }
      }

      this.findViewById(R.id.education).setVisibility(View.GONE);
      this.findViewById(R.id.shade).setVisibility(View.GONE);
      this.findViewById(R.id.overlay).setVisibility(View.VISIBLE);
      this.startCamera();
      SessionManager.addListener(this.cameraListener);
   }

   @Override
   protected void onDestroy() {
      Log.i(strings[7]);
      super.onDestroy();
      this.handlerThread.quit();
      // Removes the listener that onCreate adds on either of its paths.
      SessionManager.removeListener(this.cameraListener);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean KeyDown;
      // With App.mode equal to 3 and key code 25, SessionManager.checkSetupFile runs and the
      // activity finishes; both branches call super.onKeyDown and return its answer.
      if (App.mode == 3 && keyCode == 25) {
         SessionManager.checkSetupFile(this.getBaseContext());
         this.finish();
         KeyDown = super.onKeyDown(keyCode, event);
      } else {
         KeyDown = super.onKeyDown(keyCode, event);
      }
      return KeyDown;
   }

   static {
      // 解码混淆字符串
      String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[15];
      // Each character is XORed with a key chosen by its position modulo 5, cycling 79, 77, 29,
      // 65, 30; position 7 uses 7 % 5 = 2, so key 29. The result is interned and passed through
      // GB.StartApp.
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
               case 0:
                  key = 79;
                  break;
               case 1:
                  key = 77;
                  break;
               case 2:
                  key = 29;
                  break;
               case 3:
                  key = 65;
                  break;
               default:
                  key = 30;
                  break;
            }
            chars[pos] = (char) (key ^ chars[pos]);
         }
         decoded[index] = GB.StartApp(new String(chars).intern());
      }
      strings = decoded;
      // Sets zxingCode to 1 again, the same value as its declaration.
      zxingCode = 1;
   }
}
