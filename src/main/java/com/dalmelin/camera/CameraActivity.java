/*
 * Runs a full-screen camera screen. lockControls takes a still photo and startCapture records
 * video; the result is shown in a preview where the user can crop, rotate, caption and send it, or
 * go back to the live camera. Before building the layout, onCreate checks app readiness, library
 * loading, a shortcut-creation request and free storage. Listener and callback objects reach back
 * into the activity through the package-level static accessors, so fields such as capturing,
 * photoRotation, cropRect, videoFile and recordStartTime are shared state. resetCamera undoes
 * either preview by deleting the temporary files and reattaching the camera view.
 */
package com.dalmelin.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.ConfigStore;
import com.dalmelin.ContactPicker;
import com.dalmelin.ContactRecord;
import com.dalmelin.ConversationTextEntry;
import com.dalmelin.DialogToastActivity;
import com.dalmelin.EmojiPopupWindow;
import com.dalmelin.LengthInputFilter;
import com.dalmelin.LengthLimitWatcher;
import com.dalmelin.Main;
import com.dalmelin.PhotoView;
import com.dalmelin.R;
import com.dalmelin.TextEmojiLabel;
import com.dalmelin.VideoView;
import com.dalmelin.LayoutUtils;
import com.lanvedor.util.ApplicationException;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.WhatsAppLibLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraActivity extends DialogToastActivity
{
  // Selects alternative branches throughout the class; zero on the normal path.
  public static int branchFlag;
  /**
   * Lookup table filled by the static block. Its indexes are used across the class for log text,
   * system setting names, intent extras and the flash mode names compared in updateFlashIcon.
   */
  private static final String[] STRINGS;
  private ImageButton flashButton;
  private View switchCameraButton;
  private boolean capturing;
  private TextEmojiLabel titleView;
  private CameraView cameraView;
  private File videoFile;
  private long recordStartTime;
  private View cameraLayout;
  private ImageButton emojiButton;
  private View rotateButton;
  private PhotoView photoView;
  private Uri photoUri;
  private AutofocusOverlay autofocusOverlay;
  private ImageView shutterButton;
  private View cropButton;
  private File photoFile;
  private ViewGroup cameraHolder;
  private TextView recordingTimeView;
  private ContactRecord contact;
  private ProgressBar recordingProgress;
  private View previewLayout;
  private ZoomOverlay zoomOverlay;
  /**
   * Rotation applied to the previewed photo. showPreview stores a multiple of 90 in the range 0 to
   * 270, and resetCamera sets it back to 0.
   */
  private int photoRotation;
  /**
   * Crop rectangle returned by the crop activity in onActivityResult; resetCamera clears it to
   * null.
   */
  private Rect cropRect;
  private CameraOrientationListener orientationListener;
  private EmojiPopupWindow emojiPopup;
  private ConversationTextEntry captionEntry;
  private View slideUpToCancel;
  private ShutterOverlay shutterOverlay;
  /**
   * Defaults to true and is overwritten from an intent extra in onCreate. When it is false,
   * recording shows the slide-up hint, and a kept video is sent or handed to the picker without a
   * preview.
   */
  private boolean previewAfterCapture = true;
  /**
   * Runs on the main looper so that the message sent by startCapture can update views.
   */
  private Handler handler = new RecordingTimerHandler(this, Looper.getMainLooper());

  /**
   * Registered on previewLayout at the end of onCreate and removed in onDestroy.
   */
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);

  // Decodes the string table.
  static
  {
    // Each entry is transformed character by character, and the result is stored at the same index
    // of STRINGS.
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int key;
        // The key cycles through five values by character position, so characters 0 and 5 of an
        // entry share the same key.
        switch (pos % 5)
        {
          case 0:
            key = 92;
            break;
          case 1:
            key = 114;
            break;
          case 2:
            key = 23;
            break;
          case 3:
            key = 108;
            break;
          default:
            key = 6;
            break;
        }
        // XOR with the same key is its own inverse, so the step is reversible per character.
        chars[pos] = (char) (key ^ chars[pos]);
      }
      // The interned result is passed through GB.StartApp, and that return value is what the table
      // holds.
      decoded[index] = GB.StartApp(new String(chars).intern());
    }
    STRINGS = decoded;
  }

  /**
   * Package-level static accessors like this one let listener and callback classes read and write
   * the activity's private fields and call its private methods.
   */
  static int setPhotoRotation(CameraActivity activity, int rotation)
  {
      activity.photoRotation = rotation;
      return rotation;
  }

  static View getPreviewLayout(CameraActivity activity)
  {
      return activity.previewLayout;
  }

  static void showPreview(CameraActivity activity, Uri uri)
  {
      activity.showPreview(uri);
  }

  static void updateFlashIcon(CameraActivity activity, String flashMode)
  {
      activity.updateFlashIcon(flashMode);
  }

  static void stopRecording(CameraActivity activity, boolean keep)
  {
      activity.stopRecording(keep);
  }

  static void fadeView(CameraActivity activity, boolean show, View view)
  {
      activity.fadeView(show, view);
  }

  static boolean isPreviewAfterCapture(CameraActivity activity)
  {
      return activity.previewAfterCapture;
  }

  /**
   * Returns the value it stores, so a caller can assign and test in one expression.
   */
  static boolean setCapturing(CameraActivity activity, boolean value)
  {
      activity.capturing = value;
      return value;
  }

  static PhotoView getPhotoView(CameraActivity activity)
  {
      return activity.photoView;
  }

  static TextView getRecordingTimeView(CameraActivity activity)
  {
      return activity.recordingTimeView;
  }

  static ProgressBar getRecordingProgress(CameraActivity activity)
  {
      return activity.recordingProgress;
  }

  static int getPhotoRotation(CameraActivity activity)
  {
      return activity.photoRotation;
  }

  static ShutterOverlay getShutterOverlay(CameraActivity activity)
  {
      return activity.shutterOverlay;
  }

  static EmojiPopupWindow getEmojiPopup(CameraActivity activity)
  {
      return activity.emojiPopup;
  }

  static Rect getCropRect(CameraActivity activity)
  {
      return activity.cropRect;
  }

  static File getVideoFile(CameraActivity activity)
  {
      return activity.videoFile;
  }

  static CameraView getCameraView(CameraActivity activity)
  {
      return activity.cameraView;
  }

  static long getRecordStartTime(CameraActivity activity)
  {
      return activity.recordStartTime;
  }

  static AutofocusOverlay getAutofocusOverlay(CameraActivity activity)
  {
      return activity.autofocusOverlay;
  }

  static boolean isCapturing(CameraActivity activity)
  {
      return activity.capturing;
  }

  static ZoomOverlay getZoomOverlay(CameraActivity activity)
  {
      return activity.zoomOverlay;
  }

  static ImageView getShutterButton(CameraActivity activity)
  {
      return activity.shutterButton;
  }

  static ImageButton getEmojiButton(CameraActivity activity)
  {
      return activity.emojiButton;
  }

  static void lockControls(CameraActivity activity)
  {
      activity.lockControls();
  }

  static Handler getHandler(CameraActivity activity)
  {
      return activity.handler;
  }

  static ConversationTextEntry getCaptionEntry(CameraActivity activity)
  {
      return activity.captionEntry;
  }

  static void updateFlashButton(CameraActivity activity)
  {
      activity.updateFlashButton();
  }

  static ContactRecord getContact(CameraActivity activity)
  {
      return activity.contact;
  }

  static void resetCamera(CameraActivity activity)
  {
      activity.resetCamera();
  }

  static void startCapture(CameraActivity activity)
  {
      activity.startCapture();
  }

  static View getSlideUpToCancel(CameraActivity activity)
  {
      return activity.slideUpToCancel;
  }

  /**
   * Only a mode equal to STRINGS[22] or STRINGS[21] gets the off or on icon. Any other mode,
   * including null, falls through to the auto icon, because equals is called on the table entry. A
   * nonzero branchFlag lets a match fall through, so the auto icon is set last.
   */
  private void updateFlashIcon(String flashMode)
  {
      int i1 = branchFlag;
      if (STRINGS[22].equals(flashMode))
      {
          flashButton.setImageResource(R.drawable.btn_flash_off);
          if (i1 == 0)
              return;
      }
      if (STRINGS[21].equals(flashMode))
      {
          flashButton.setImageResource(R.drawable.btn_flash_on);
          if (i1 == 0)
              return;
      }
      flashButton.setImageResource(R.drawable.btn_flash_auto);
  }

  /**
   * Acts only when the visibility actually changes, so calling it repeatedly with the same value
   * does not restart the animation. The final visibility is set before the 300 ms alpha animation
   * starts, so the animation is purely visual.
   */
  private void fadeView(boolean show, View view)
  {
      Animation animation;
      if (show && view.getVisibility() != View.VISIBLE)
      {
          view.setVisibility(View.VISIBLE);
          animation = new AlphaAnimation(0.0F, 1.0F);
          animation.setDuration(300L);
          view.startAnimation(animation);
          if (branchFlag == 0)
              return;
      }
      if (!show && view.getVisibility() != View.GONE)
      {
          view.setVisibility(View.GONE);
          animation = new AlphaAnimation(1.0F, 0.0F);
          animation.setDuration(300L);
          view.startAnimation(animation);
      }
  }

  private void lockControls()
  {
      Log.i(STRINGS[0]);
      // The shutter, switch and flash buttons are disabled before takePicture, so a second capture
      // cannot start while the first is saving; resetCamera enables them again.
      shutterButton.setEnabled(false);
      switchCameraButton.setEnabled(false);
      flashButton.setEnabled(false);
      cameraView.takePicture(new PhotoSaveCallback(this));
  }

  /**
   * Switches from the live camera to the photo preview. The thumbnail is loaded from the saved
   * image, the camera view is detached, and crop, rotate, send and cancel are wired to listeners
   * that capture the same uri.
   */
  private void showPreview(Uri uri)
  {
      Log.i(STRINGS[6]);
      if (contact == null)
      {
          titleView.setText(R.string.camera_photo_preview_title);
      }
      photoUri = uri;
      // Kept so that resetCamera can delete the saved photo if the user discards it.
      photoFile = new File(GB.ChangeFile(uri.getPath()));
      Bitmap thumbnail;
      try
      {
          // A decode failure, including running out of memory, shows the camera-failed toast and
          // finishes the activity.
          thumbnail = MediaUtils.loadThumbnail(uri);
      }
      catch (OutOfMemoryError | IOException | ApplicationException e)
      {
          Log.errorWithException(STRINGS[7], e);
          App.showToastResId(this, R.string.camera_failed, 1);
          finish();
          thumbnail = null;
      }
      if (thumbnail == null)
      {
          Log.e(STRINGS[4]);
          App.showToastResId(this, R.string.camera_failed, 1);
          finish();
      }
      cameraHolder.removeView(cameraView);
      previewLayout.setVisibility(View.VISIBLE);
      cropButton.setVisibility(View.VISIBLE);
      rotateButton.setVisibility(View.VISIBLE);
      cameraLayout.setVisibility(View.GONE);
      findViewById(R.id.video_holder).setVisibility(View.GONE);
      photoView.setVisibility(View.VISIBLE);
      photoView.setZoomable(true);
      photoView.setPhoto(thumbnail);
      // Rotation is corrected only when an orientation listener exists, the system setting named
      // by STRINGS[5] reads 0 (0 is also the default when it is missing), and the listener has a
      // known orientation rather than -1.
      if (orientationListener != null
              && Settings.System.getInt(getContentResolver(), STRINGS[5], 0) == 0
              && orientationListener.orientation != -1)
      {
          int i1;
          if (Build.VERSION.SDK_INT < 8)
          {
              // Converts the display rotation, in quarter turns, to its complement; devices below
              // API 8 use the older getOrientation call. For example, rotation 1 gives i1 = 3.
              i1 = (4 - getWindowManager().getDefaultDisplay().getOrientation()) % 4;
              if (branchFlag != 0)
                  i1 = (4 - getWindowManager().getDefaultDisplay().getRotation()) % 4;
          }
          else
          {
              i1 = (4 - getWindowManager().getDefaultDisplay().getRotation()) % 4;
          }
          // The quarter-turn difference becomes degrees. For example, listener orientation 2 with
          // i1 = 3 gives (2 - 3) * 90 % 360 = -90.
          photoRotation = (orientationListener.orientation - i1) * 90 % 360;
          // Java's % keeps the sign of the dividend, so -90 is shifted to 270 here.
          if (photoRotation < 0)
              photoRotation += 360;
          photoView.rotate(photoRotation, false);
      }
      cropButton.setOnClickListener(new CropImageClickListener(this, uri));

      rotateButton.setOnClickListener(new RotateClickListener(this));
      findViewById(R.id.ok).setOnClickListener(new SendCaptionClickListener(this, uri));
      findViewById(R.id.cancel).setOnClickListener(new CloseClickListener(this));
  }

  /**
   * Starts video recording into a new media file of type 3. It locks the screen orientation for
   * the duration, computes the rotation to record with, starts the timer handler and hides the
   * controls that must not change mid-recording.
   */
  private void startCapture()
  {
      int i1 = branchFlag;
      Log.i(STRINGS[2]);
      videoFile = MediaUtils.initMediaDir(this, (byte)3, STRINGS[3]);
      int i2;
      if (Build.VERSION.SDK_INT < 8)
      {
          i2 = getWindowManager().getDefaultDisplay().getOrientation();
          if (i1 != 0)
              i2 = getWindowManager().getDefaultDisplay().getRotation();
      }
      else
      {
          i2 = getWindowManager().getDefaultDisplay().getRotation();
      }
      // Configuration orientation 1 is portrait and 2 is landscape. Display rotation 0 or 1 locks
      // the normal variant (1 portrait, 0 landscape), and any other rotation locks the reverse
      // variant (9 or 8). For example, portrait with rotation 2 requests 9.
      switch (getResources().getConfiguration().orientation)
      {
          case 1:
              if ((i2 == 0) || (i2 == 1))
              {
                  setRequestedOrientation(1);
                  if (i1 == 0)
                      break;
              }
              setRequestedOrientation(9);
              if (i1 == 0)
                  break;
              // falls through to the landscape handling
          case 2:
              if ((i2 == 0) || (i2 == 1))
              {
                  setRequestedOrientation(0);
                  if (i1 != 0)
                      setRequestedOrientation(8);
              }
              else
              {
                  setRequestedOrientation(8);
              }
              break;
      }
      // Stays 0 unless the same conditions as in showPreview hold. For example, display rotation 0
      // gives i4 = 0, and listener orientation 3 gives i3 = 270.
      int i3 = 0;
      if (orientationListener != null
              && Settings.System.getInt(getContentResolver(), STRINGS[1], 0) == 0
              && orientationListener.orientation != -1)
      {
          int i4 = (4 - i2) % 4;
          i3 = (orientationListener.orientation - i4) * 90 % 360;
          if (i3 < 0)
              i3 += 360;
      }
      cameraView.setKeepScreenOn(true);
      cameraView.startRecording(videoFile, i3);
      // Message 0 starts the handler's recording-time updates.
      handler.sendEmptyMessage(0);
      recordingTimeView.setVisibility(View.VISIBLE);
      recordingProgress.setVisibility(View.VISIBLE);
      if (!previewAfterCapture)
          slideUpToCancel.setVisibility(View.VISIBLE);
      switchCameraButton.setVisibility(View.GONE);
      flashButton.setVisibility(View.GONE);
      // Set after recording starts. onPause uses it for its one-second threshold, and
      // showVideoPreview uses it as the fallback duration.
      recordStartTime = System.currentTimeMillis();
      if ((previewAfterCapture) && (contact == null))
          titleView.setText("");
  }

  /**
   * Ends recording, releases the orientation lock with -1 and optionally vibrates. If keep is
   * false, it deletes the file and finishes. If keep is true, it shows the preview, sends the file
   * to the preset contact, or opens ContactPicker with the file, in that order of preference.
   */
  private void stopRecording(boolean keep)
  {
      int i1 = branchFlag;

      Log.i(STRINGS[12] + keep);
      cameraView.stopRecording();
      setRequestedOrientation(-1);
      try
      {
          // The two-argument getInt throws SettingNotFoundException when the setting is absent;
          // that case is only logged and there is no vibration.
          if (Settings.System.getInt(getContentResolver(), STRINGS[13]) != 0)
          {
              Vibrator vibrator = (Vibrator)getSystemService(STRINGS[17]);
              vibrator.vibrate(75L);
          }
      }
      catch (Settings.SettingNotFoundException e)
      {
          Log.errorWithException(STRINGS[16], e);
      }
      if (keep)
      {
          if (previewAfterCapture)
          {
              showVideoPreview();
              if (i1 == 0)
                  return;
          }

          if (contact != null)
          {
              try
              {
                  MediaUtils.sendFile(this, contact.rawJid, videoFile, (byte)3, 0, false, null);
              }
              catch (IOException e)
              {
                  String str = e.getMessage();
                  // An IOException message containing STRINGS[14] produces the no-disc-space
                  // notice; any other failure shows the share-failed toast. Either way, the file
                  // is still passed to the media scanner and the activity finishes.
                  if ((str != null) && (e.getMessage().contains(STRINGS[14])))
                  {
                      App.notifySessionStatus(this, getString(R.string.error_no_disc_space));
                      if (i1 != 0)
                          App.showToastResId(getBaseContext(), R.string.share_failed, 0);
                  }
                  else
                  {
                      App.showToastResId(getBaseContext(), R.string.share_failed, 0);
                  }
                  Log.e(STRINGS[15] + e.toString());
              }
              MediaUtils.notifyMediaScanner(this, Uri.fromFile(videoFile));
              finish();
              if (i1 == 0)
                  return;
          }

          // Without a preset contact, the file Uri goes to ContactPicker as an extra, and the
          // activity finishes without waiting for a choice.
          Intent pickerIntent = new Intent(getBaseContext(), ContactPicker.class);
          pickerIntent.setType(STRINGS[18]);
          pickerIntent.putExtra(STRINGS[11], Uri.fromFile(videoFile));
          pickerIntent.putExtra(STRINGS[19], true);
          startActivity(pickerIntent);
          MediaUtils.notifyMediaScanner(this, Uri.fromFile(videoFile));
          finish();
          if (i1 == 0)
              return;
      }
      videoFile.delete();
      finish();
  }

  /**
   * Builds the result returned for a shortcut-creation request: a launch intent plus a label and
   * icon under the shortcut extras. The launch flags start the camera in a fresh task that is kept
   * out of recents and history.
   */
  private Intent createShortcutIntent()
  {
      Intent launchIntent = new Intent(this, CameraActivity.class);
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      Intent shortcut = new Intent();
      shortcut.putExtra(STRINGS[9], launchIntent);
      shortcut.putExtra(STRINGS[10], getString(R.string.camera_shortcut));
      shortcut.putExtra(STRINGS[8], Intent.ShortcutIconResource.fromContext(this, R.drawable.launcher_camera));
      return shortcut;
  }

  /**
   * Hides the flash button when the camera reports no mode list or at most one mode, since there
   * is nothing to toggle; otherwise it shows the button with the current mode's icon.
   */
  private void updateFlashButton()
  {
      List flashModes = cameraView.getFlashModes();
      if ((flashModes == null) || (flashModes.size() <= 1))
      {
          flashButton.setVisibility(View.GONE);
          if (branchFlag == 0)
              return;
      }

      flashButton.setVisibility(View.VISIBLE);
      updateFlashIcon(cameraView.getFlashMode());
  }

  /**
   * Replaces the camera with a video player for the recorded file. seekTo(1) lets the first frame
   * show before playback. The seek bar, time labels and play toggle are wired to the same
   * VideoView.
   */
  private void showVideoPreview()
  {
      Log.i(STRINGS[25]);
      if (contact == null)
      {
          titleView.setText(R.string.camera_video_preview_title);
      }
      cameraHolder.removeView(cameraView);
      cameraLayout.setVisibility(View.GONE);
      previewLayout.setVisibility(View.VISIBLE);
      cropButton.setVisibility(View.GONE);
      rotateButton.setVisibility(View.GONE);
      photoView.setVisibility(View.GONE);
      View videoholder = findViewById(R.id.video_holder);
      videoholder.setVisibility(View.VISIBLE);
      VideoView video = (VideoView)findViewById(R.id.video);
      video.setVisibility(View.VISIBLE);
      video.setVideoPath(videoFile.getAbsolutePath());
      video.requestFocus();
      video.seekTo(1);

      // Wall-clock recording time is the fallback duration. It is kept if reading the file
      // metadata throws before the parse finishes.
      long l1 = System.currentTimeMillis() - recordStartTime;
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      Bitmap frame;
      try
      {
          retriever.setDataSource(videoFile.getAbsolutePath());
          // Key 9 is MediaMetadataRetriever's duration in milliseconds. For example, "12500" sets
          // the seek bar maximum to 12500 and the total label to formatElapsedTime(12), dropping
          // the remaining 500 ms.
          l1 = Long.parseLong(retriever.extractMetadata(9));
          frame = retriever.getFrameAtTime(0L);
      }
      catch (Exception e)
      {
          Log.e(STRINGS[24] + e.toString());
          // Both an Exception and a missing method fall back to MediaUtils.extractThumbnail for
          // the background frame.
          frame = MediaUtils.extractThumbnail(videoFile.getAbsolutePath());
      }
      catch (NoSuchMethodError error)
      {
          Log.e(STRINGS[23] + error.toString());
          frame = MediaUtils.extractThumbnail(videoFile.getAbsolutePath());
      }
      // With no frame available, the video view keeps its existing background.
      if (frame != null)
      {
          video.setBackgroundDrawable(new BitmapDrawable(getResources(), frame));
      }
      try
      {
          retriever.release();
      }
      catch (IOException e)
      {
          Log.e(e.toString());
      }
      View videocontrol = findViewById(R.id.video_control);
      findViewById(R.id.ok).setOnClickListener(new SendFileClickListener(this));
      findViewById(R.id.cancel).setOnClickListener(new DiscardClickListener(this));
      SeekBar seekBar = (SeekBar)findViewById(R.id.seekbar);
      seekBar.setProgress(0);
      seekBar.setMax((int)l1);
      seekBar.setVisibility(View.VISIBLE);
      TextView current = (TextView)findViewById(R.id.timer_current);
      TextView total = (TextView)findViewById(R.id.timer_total);
      current.setText(DateUtils.formatElapsedTime(0L));
      total.setText(DateUtils.formatElapsedTime(l1 / 1000L));
      seekBar.setOnSeekBarChangeListener(new VideoSeekListener(this, video, current));
      // The same updater is handed to the play toggle, which pairs playback with seek-bar updates.
      SeekBarUpdater seekbarupdater = new SeekBarUpdater(this, video, seekBar, videocontrol);
      VideoPlayToggleListener playToggleListener = new VideoPlayToggleListener(this, video, videocontrol, seekbarupdater);
      videoholder.setOnClickListener(playToggleListener);
      videocontrol.setOnClickListener(playToggleListener);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
      // Only request code 1 with RESULT_OK is handled; other results leave the preview unchanged.
      switch (requestCode)
      {
          default:
              break;
          case 1:
              if (resultCode == RESULT_OK)
              {
                  // Reloads the image from the app media file named by STRINGS[38]. If the
                  // original photo Uri carries the STRINGS[33] query parameter, the STRINGS[35]
                  // parameter is appended to the reload Uri.
                  Uri uri1 = Uri.fromFile(App.getMediaFile(STRINGS[38]));
                  Uri uri2;
                  if (photoUri.getQueryParameter(STRINGS[33]) != null)
                      uri2 = uri1.buildUpon().appendQueryParameter(STRINGS[35], "").build();
                  else
                      uri2 = uri1;
                  Bitmap bitmap;
                  try
                  {
                      bitmap = MediaUtils.loadThumbnail(uri2);
                  }
                  catch (OutOfMemoryError | IOException | ApplicationException e)
                  {
                      Log.errorWithException(STRINGS[36], e);
                      App.showToastResId(this, R.string.camera_failed, 1);
                      // A failed reload shows a toast but keeps the activity and the current
                      // preview image.
                      return;
                  }
                  if (bitmap == null)
                  {
                      Log.e(STRINGS[37]);
                      App.showToastResId(this, R.string.camera_failed, 1);
                      return;
                  }
                  // Stored only after the image has loaded, so a failed reload keeps the previous
                  // crop rectangle.
                  cropRect = ((Rect)data.getParcelableExtra(STRINGS[34]));
                  photoView.setPhoto(bitmap);
              }
              break;
      }
  }

  @Override
  public void onBackPressed()
  {
      // In either preview, Back returns to the live camera instead of leaving the activity.
      if (previewLayout.getVisibility() == View.VISIBLE)
          resetCamera();
      else
          super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
      int i1 = branchFlag;
      super.onCreate(savedInstanceState);
      Log.i(STRINGS[27]);
      // The activity opens Main and finishes instead when there is no current user, the message
      // store is not ready, or the stored flag is not 3.
      if ((App.me == null) || (!App.messageStore.isReady()) || (App.getStoredFlag(this) != 3))
      {
          Log.i(STRINGS[32]);
          App.postIfReady(STRINGS[28]);
          startActivity(new Intent(this, Main.class));
          finish();
          return;
      }

      if (!WhatsAppLibLoader.loadLibrary(this))
      {
          Log.i(STRINGS[26]);
          finish();
          return;
      }
      // A shortcut-creation request returns the shortcut intent as the result and never builds the
      // camera UI.
      if (STRINGS[29].equals(getIntent().getAction()))
      {
          setResult(RESULT_OK, createShortcutIntent());
          finish();
          return;
      }
      // The threshold is ConfigStore.blockSize megabytes. For example, a value of 5 requires 5 *
      // 1024 * 1024 = 5242880 free bytes.
      if (App.getExternalFreeBytes() < ConfigStore.blockSize * 1024 * 1024)
      {
          App.notify(getApplicationContext(), R.string.error_no_disc_space, 1);
          finish();
          return;
      }

      // Flag 1024 is the window's fullscreen flag. Below API 21, flag 256 (layout in screen) is
      // cleared, and the background is opaque black (0xFF000000).
      getWindow().setFlags(1024, 1024);

      if (Build.VERSION.SDK_INT < 21)
          getWindow().clearFlags(256);
      getWindow().setBackgroundDrawable(new ColorDrawable(-16777216));
      CameraLayout layout = new CameraLayout(this);
      LayoutUtils.inflate(getWindow().getLayoutInflater(), R.layout.camera, layout, true);
      setContentView(layout);
      previewAfterCapture = getIntent().getBooleanExtra(STRINGS[31], true);
      String etra = getIntent().getStringExtra(STRINGS[30]);
      titleView = ((TextEmojiLabel)findViewById(R.id.title));
      // A contact id extra fixes the recipient. Groups and broadcasts get the group title, other
      // contacts get the person title, and with no extra the plain camera title is shown.
      if (etra != null)
      {
          contact = App.contactStore.getContact(etra);
          if ((contact.isGroup()) || (contact.isBroadcast()))
          {
              titleView.setEmojiText(getString(R.string.sent_to_group, new Object[] { contact.getDisplayName(this) }));
              if (i1 != 0)
              {
                  titleView.setEmojiText(getString(R.string.sent_to_person, new Object[] { contact.getDisplayName(this) }));
                  titleView.setText(getString(R.string.camera_title));
              }
          }
          else
          {
              titleView.setEmojiText(getString(R.string.sent_to_person, new Object[] { contact.getDisplayName(this) }));
              if (i1 != 0)
                  titleView.setText(getString(R.string.camera_title));
          }
      }
      else
      {
          titleView.setText(getString(R.string.camera_title));
      }
      previewLayout = findViewById(R.id.preview_layout);
      cameraLayout = findViewById(R.id.camera_layout);
      photoView = ((PhotoView)findViewById(R.id.photo));
      cameraView = ((CameraView)findViewById(R.id.camera));
      cameraView.setCameraCallback(new CameraCallback(this));
      cameraHolder = ((ViewGroup)findViewById(R.id.camera_holder));
      autofocusOverlay = new AutofocusOverlay(this);
      autofocusOverlay.setVisibility(View.GONE);
      // The overlays are added after the camera view, so they are drawn above it; -1 for width and
      // height fills the holder.
      cameraHolder.addView(autofocusOverlay, -1, -1);
      zoomOverlay = new ZoomOverlay(this);
      zoomOverlay.setVisibility(View.GONE);
      cameraHolder.addView(zoomOverlay, -1, -1);
      shutterOverlay = new ShutterOverlay(this);
      cameraHolder.addView(shutterOverlay, -1, -1);
      recordingTimeView = ((TextView)findViewById(R.id.recording_time));
      recordingProgress = ((ProgressBar)findViewById(R.id.recording_progress));
      recordingProgress.setMax(100);
      slideUpToCancel = findViewById(R.id.slide_up_to_cancel);
      switchCameraButton = findViewById(R.id.switch_camera_btn);
      // Camera.getNumberOfCameras exists from API 9, so older devices, and devices with one
      // camera, hide the switch button.
      if ((Build.VERSION.SDK_INT < 9) || (Camera.getNumberOfCameras() <= 1))
      {
          switchCameraButton.setVisibility(View.GONE);
          if (i1 != 0)
              switchCameraButton.setOnClickListener(new CameraClickListener(this));
      }
      else
      {
          switchCameraButton.setOnClickListener(new CameraClickListener(this));
      }

      flashButton = ((ImageButton)findViewById(R.id.flash_btn));
      ToggleClickListener flashToggleListener = new ToggleClickListener(this);
      flashButton.setOnClickListener(flashToggleListener);
      orientationListener = new CameraOrientationListener(this, App.getApplication());
      // The listener is dropped when orientation cannot be detected. The null then skips rotation
      // correction in showPreview and startCapture, and the listener calls in onPause and
      // onResume.
      if (!orientationListener.canDetectOrientation())
          orientationListener = null;
      else {
          orientationListener.enable();
          if (i1 != 0)
          {
              orientationListener = null;
          }
      }

      shutterButton = ((ImageView)findViewById(R.id.shutter));
      RetryClickListener shutterListener = new RetryClickListener(this);
      shutterButton.setOnClickListener(shutterListener);
      if (Build.VERSION.SDK_INT >= 8)
      {
          VideoLongClickListener videoLongClickListener = new VideoLongClickListener(this);
          shutterButton.setOnLongClickListener(videoLongClickListener);
      }

      VideoRecordTouchListener videoRecordTouchListener = new VideoRecordTouchListener(this);
      shutterButton.setOnTouchListener(videoRecordTouchListener);
      emojiButton = ((ImageButton)findViewById(R.id.emoji_picker_btn));
      KeyboardToggleListener keyboardToggleListener = new KeyboardToggleListener(this);
      emojiButton.setOnClickListener(keyboardToggleListener);
      captionEntry = ((ConversationTextEntry)findViewById(R.id.caption));
      captionEntry.setInputEnterDone(true);
      // The filter caps the caption at 1024 characters, and the watcher drives the counter view
      // with the same limit.
      InputFilter[] lengthInputFilters = new InputFilter[] {
              new LengthInputFilter(1024)
      };
      captionEntry.setFilters(lengthInputFilters);
      captionEntry.setOnEditorActionListener(new EditorDoneListener(this));
      LengthLimitWatcher captionWatcher = new LengthLimitWatcher(captionEntry, (TextView)findViewById(R.id.counter), 1024, 30);
      captionEntry.addTextChangedListener(captionWatcher);
      emojiPopup = new EmojiPopup(this, this);
      emojiPopup.setListener(new KeyboardInputListener(this));

      cropButton = findViewById(R.id.crop);
      rotateButton = findViewById(R.id.rotate);
      previewLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  /**
   * Returns from either preview to the live camera. Controls are restored and re-enabled, the
   * temporary photo or video is deleted, and the rotation and crop state is cleared.
   */
  private void resetCamera()
  {
    Log.i(STRINGS[20]);
    if (contact == null)
      titleView.setText(R.string.camera_title);
    shutterButton.setImageResource(R.drawable.btn_shutter);
    cameraLayout.setVisibility(View.VISIBLE);
    previewLayout.setVisibility(View.GONE);
    cropButton.setVisibility(View.GONE);
    rotateButton.setVisibility(View.GONE);
    // Index 0 puts the camera view below the overlays added in onCreate.
    cameraHolder.addView(cameraView, 0);
    shutterButton.setEnabled(true);
    switchCameraButton.setEnabled(true);
    flashButton.setEnabled(true);
    recordingTimeView.setVisibility(View.GONE);
    recordingProgress.setVisibility(View.GONE);
    slideUpToCancel.setVisibility(View.GONE);
    if ((Build.VERSION.SDK_INT < 9) || (Camera.getNumberOfCameras() <= 1))
    {
      switchCameraButton.setVisibility(View.GONE);
      if (branchFlag != 0)
        switchCameraButton.setVisibility(View.VISIBLE);
    }
    else
    {
      switchCameraButton.setVisibility(View.VISIBLE);
    }
    flashButton.setVisibility(View.VISIBLE);
    slideUpToCancel.setVisibility(View.GONE);
    ((VideoView)findViewById(R.id.video)).setVisibility(View.GONE);
    // Deleting and nulling both files means a discarded capture leaves nothing behind, and a
    // second reset does nothing to the files.
    if (videoFile != null)
    {
      videoFile.delete();
      videoFile = null;
    }
    if (photoFile != null)
    {
      photoFile.delete();
      photoFile = null;
    }
    photoRotation = 0;
    cropRect = null;
    // Resets the view itself, as photoRotation only records the angle.
    photoView.setRotation(0.0F, false);
  }

  @Override
  protected void onDestroy()
  {
      Log.i(STRINGS[39]);
      super.onDestroy();
      // onCreate can finish before previewLayout is assigned, so the listener is removed only when
      // the view exists.
      if (previewLayout != null) {
          previewLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
      }
  }

  @Override
  protected void onPause()
  {
      super.onPause();
      if (cameraView.isRecording())
      {
          // A recording longer than one second is kept; a shorter one is discarded. For example,
          // pausing 800 ms after recording starts calls stopRecording(false), which deletes the
          // file.
          boolean bool = System.currentTimeMillis() - recordStartTime > 1000L;
          stopRecording(bool);
      }
      // Disabled while paused to stop orientation updates; onResume enables the listener again
      // when it exists.
      if (orientationListener != null)
          orientationListener.disable();
  }

  @Override
  protected void onResume()
  {
      super.onResume();
      if (orientationListener != null)
          orientationListener.enable();
  }
}
