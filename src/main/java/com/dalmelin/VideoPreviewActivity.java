/*
 * Lets the user preview a chosen video file, trim it with a range bar, add a caption and send it,
 * showing an estimated send size and duration for the selected range. onCreate reads the file path
 * and contact from the Intent, loads the video's metadata, then uses estimateSize to find how much
 * of the clip fits under the size limit and caps the range bar to that. Listener objects built in
 * onCreate reach the private state through the static accessor methods. A VideoFrameThread runs
 * from onCreate until onDestroy interrupts it.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.VideoMetadataException;
import com.lanvedor.util.VideoMetadata;

import java.io.File;

public class VideoPreviewActivity
  extends DialogToastActivity
{
  private static final String[] strings9;
  /**
   * Thumbnail strip placed behind the range bar; it is given the same video file.
   */
  private VideoTimelineView timeline;
  private TextView sizeText;
  private ImageView videoControl;
  /**
   * End of the selected range in milliseconds; starts at the full duration and is lowered to
   * maxTrimEnd when the whole clip is estimated to be too large.
   */
  private long trimEnd;
  private ImageView thumb;
  /**
   * Metadata of the video file; set once in onCreate, and every size estimate and range limit
   * reads its duration, width and height.
   */
  private VideoMetadata mediaInfo;
  /**
   * Longest range end that still fits the size limit, derived in onCreate from the first estimate.
   */
  private long maxTrimEnd;
  private boolean seeking;
  private SeekBar seekBar;
  private ConversationTextEntry captionEntry;
  /**
   * File being previewed; its path comes from the launching Intent.
   */
  private File videoFile;
  private RangeSeekBar rangeSeekBar;
  /**
   * Result of MediaUtils.isAllowedToSend; when false, estimateSize may report the file's own
   * length for the full, untrimmed range.
   */
  private boolean compressed;
  private VideoView videoView;
  private TextView durationText;
  private VideoFrameThread frameThread;
  private View rootView;
  private boolean controlsVisible;
  private ImageButton emojiButton;
  private TextView trimInfoText;
  private EmojiPopupWindow captionHelper;
  /**
   * Start of the selected range in milliseconds; starts at 0.
   */
  private long trimStart;
  private FrameLayout timelineHolder;
  private FrameLayout rangeBarHolder;
  /**
   * Upper bound for the longer side of the estimated output frame; onCreate lowers it to the
   * video's longest side so small videos are not scaled up.
   */
  private int maxSize = 640;
  /**
   * Bits-per-pixel-per-second factor; replaced by MediaUtils.computeCompressionQuality on each
   * scaled estimate.
   */
  private float compressionRatio = 3.0F;
  /**
   * Kept in a field so the same listener instance can be removed in onDestroy.
   */
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardVisibilityListener(this);
  
  // Decodes the string table used by this activity.
  static
  {
    // Eleven slots are filled, one per pass of the outer loop.
    String[] strings = new String[11];
    String encoded = "";
    int state = -1;
    String[] table = strings;
    int index = 0;
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++)
      {
        char c = chars[pos];
        int key;
        // Each character is XORed with a key chosen by its position modulo 5, so the key sequence
        // repeats every five characters.
        switch (pos % 5)
        {
        case 0: 
          key = 83;
          break;
        case 1: 
          key = 73;
          break;
        case 2: 
          key = 124;
          break;
        case 3: 
          key = 35;
          break;
        default: 
          key = 3;
          break;
        }
        chars[pos] = ((char)(key ^ c));
      }
      String decoded = GB.StartApp(new String(chars).intern());
      // The state starts at -1, so the default branch fills slot 0 first; each case stores the
      // result, moves on to the next slot and state, and case 9 fills slot 10, publishes the array
      // to strings9 and leaves the loop.
      switch (state)
      {
      case 0: 
        strings[index] = decoded;
        encoded = "";
        index = 2;
        strings = table;
        state = 1;
        continue;
      case 1: 
        strings[index] = decoded;
        encoded = "";
        index = 3;
        strings = table;
        state = 2;
        continue;
      case 2: 
        strings[index] = decoded;
        encoded = "";
        index = 4;
        strings = table;
        state = 3;
        continue;
      case 3: 
        strings[index] = decoded;
        index = 5;
        strings = table;
        encoded = "";
        state = 4;
        continue;
      case 4: 
        strings[index] = decoded;
        index = 6;
        encoded = "";
        state = 5;
        strings = table;
        continue;
      case 5: 
        strings[index] = decoded;
        index = 7;
        encoded = "";
        state = 6;
        strings = table;
        continue;
      case 6: 
        strings[index] = decoded;
        index = 8;
        encoded = "";
        state = 7;
        strings = table;
        continue;
      case 7: 
        strings[index] = decoded;
        index = 9;
        encoded = "";
        state = 8;
        strings = table;
        continue;
      case 8: 
        strings[index] = decoded;
        index = 10;
        encoded = "";
        state = 9;
        strings = table;
        continue;
      case 9: 
        strings[index] = decoded;
        strings9 = table;
        break;
      default: 
        strings[index] = decoded;
        encoded = "";
        index = 1;
        strings = table;
        state = 0;
        continue;
      }
      break;
    }
  }
  
  // Estimates the size of the video to be sent for the selected range and shows it with the duration.
  private long estimateSize(long start, long end)
  {
    boolean pushSupported = DialogToastActivity.isPushSupported;
    long duration = end - start;
    if (duration < 1000L) {
      duration = 1000L;
    }
    long size;
    // The full, untrimmed range of an uncompressed file under the limit (GB.VideoSize() times
    // 1048576 bytes) is reported as the file's real length.
    if ((!this.compressed) && (start == 0L) && (end == this.mediaInfo.getDuration()))
    {
      long fileLength = this.videoFile.length();
      int videoSizeLimit = ConfigStore.blockSize;
      if (fileLength <= GB.VideoSize() * 1048576L)
      {
        size = this.videoFile.length();
        if (!pushSupported)
        {
          sizeText.setText(Formatter.formatShortFileSize(this, size));
          durationText.setText(DateUtils.formatElapsedTime(duration / 1000L));
          return size;
        }
      }
    }
    if (VideoTranscoder.isDeviceSupported(this.videoFile))
    {
      if ((!this.mediaInfo.fitsSizeLimit()) && (VideoTranscoder.hasValidHeader(this.videoFile)))
      {
        // Proportional estimate: a 20 MB, 60 s file with 15 s selected gives 20 * 15 / 60 = 5 MB.
        size = this.videoFile.length() * duration / this.mediaInfo.getDuration();
        if (!pushSupported)
        {
          sizeText.setText(Formatter.formatShortFileSize(this, size));
          durationText.setText(DateUtils.formatElapsedTime(duration / 1000L));
          return size;
        }
      }
      int width = this.mediaInfo.getWidth();
      int height = this.mediaInfo.getHeight();
      int scaledWidth;
      int scaledHeight;
      // Scales the longer side to maxSize and keeps the aspect ratio: 1280x720 with maxSize 640
      // gives 640x360; 720x1280 gives 360x640.
      if (width >= height)
      {
        scaledWidth = this.maxSize;
        scaledHeight = height * scaledWidth / width;
        if (pushSupported)
        {
          scaledHeight = this.maxSize;
          scaledWidth = width * scaledHeight / height;
        }
      }
      else
      {
        scaledHeight = this.maxSize;
        scaledWidth = width * scaledHeight / height;
      }
      this.compressionRatio = MediaUtils.computeCompressionQuality(scaledWidth, scaledHeight, duration);
      // Video bits are width * height * ratio * whole seconds, plus a fixed 96000 bits per second,
      // divided by 8 to get bytes. For 640x360 over 10 s that is 288000 * ratio + 120000 bytes.
      // Seconds come from integer division, so 1999 ms counts as 1 s here.
      size = (long)(scaledHeight * scaledWidth * this.compressionRatio * (duration / 1000L) / 8.0F + 96000L * (duration / 1000L) / 8L);
      if (pushSupported) {
        size = this.videoFile.length() * duration / this.mediaInfo.getDuration();
      }
    }
    else
    {
      size = this.videoFile.length() * duration / this.mediaInfo.getDuration();
    }
    sizeText.setText(Formatter.formatShortFileSize(this, size));
    durationText.setText(DateUtils.formatElapsedTime(duration / 1000L));
    return size;
  }
  
  /**
   * These static accessors and setters let the listener and helper classes built with this
   * activity read and change its private state; each setter returns the value it stored.
   */
  static long getTrimStart(VideoPreviewActivity activity)
  {
    return activity.trimStart;
  }
  
  static long setTrimStart(VideoPreviewActivity activity, long trimStart)
  {
    activity.trimStart = trimStart;
    return trimStart;
  }
  
  static long estimate(VideoPreviewActivity activity, long start, long end)
  {
    return activity.estimateSize(start, end);
  }
  
  /**
   * Returns the video path with result code 1 and closes; onCreate uses it when the metadata
   * cannot be read.
   */
  private void returnResult()
  {
    Intent intent = new Intent();
    intent.putExtra(strings9[10], videoFile.getAbsolutePath());
    setResult(1, intent);
    finish();
  }
  
  /**
   * Opens the preview for a contact with request code 24, passing the file path and the contact's
   * rawJid as extras.
   */
  public static void start(Activity activity, ContactRecord contact, File file)
  {
    Intent intent = new Intent(activity, VideoPreviewActivity.class);
    intent.putExtra(strings9[5], file.getAbsolutePath());
    intent.putExtra(strings9[6], contact.rawJid);
    activity.startActivityForResult(intent, 24);
  }
  
  static void toggleControls(VideoPreviewActivity activity, boolean show)
  {
    activity.showControls(show);
  }
  
  static long setTrimEnd(VideoPreviewActivity activity, long trimEnd)
  {
    activity.trimEnd = trimEnd;
    return trimEnd;
  }
  
  static VideoView getVideoView(VideoPreviewActivity activity)
  {
    return activity.videoView;
  }
  
  static boolean setControlsVisible(VideoPreviewActivity activity, boolean controlsVisible)
  {
    activity.controlsVisible = controlsVisible;
    return controlsVisible;
  }
  
  /**
   * Fades the play control, size and duration in or out over 300 ms; nothing happens when they
   * already have the target visibility.
   */
  private void showControls(boolean show)
  {
    if ((show) && (videoControl.getVisibility() != View.VISIBLE))
    {
      videoControl.setVisibility(View.VISIBLE);
      sizeText.setVisibility(View.VISIBLE);
      durationText.setVisibility(View.VISIBLE);
      Animation animation = new AlphaAnimation(0.0F, 1.0F);
      animation.setDuration(300L);
      videoControl.startAnimation(animation);
      sizeText.startAnimation(animation);
      durationText.startAnimation(animation);
      if (!DialogToastActivity.isPushSupported) {
        return;
      }
    }
    if ((!show) && (videoControl.getVisibility() != View.GONE))
    {
      videoControl.setVisibility(View.GONE);
      sizeText.setVisibility(View.GONE);
      durationText.setVisibility(View.GONE);
      Animation animation = new AlphaAnimation(1.0F, 0.0F);
      animation.setDuration(300L);
      videoControl.startAnimation(animation);
      sizeText.startAnimation(animation);
      durationText.startAnimation(animation);
    }
  }
  
  static boolean isControlsVisible(VideoPreviewActivity activity)
  {
    return activity.controlsVisible;
  }
  
  static boolean setSeeking(VideoPreviewActivity activity, boolean seeking)
  {
    activity.seeking = seeking;
    return seeking;
  }
  
  static ConversationTextEntry getCaptionEntry(VideoPreviewActivity activity)
  {
    return activity.captionEntry;
  }
  
  static VideoMetadata getMediaInfo(VideoPreviewActivity activity)
  {
    return activity.mediaInfo;
  }
  
  static boolean isSeeking(VideoPreviewActivity activity)
  {
    return activity.seeking;
  }
  
  static SeekBar getSeekBar(VideoPreviewActivity activity)
  {
    return activity.seekBar;
  }
  
  static EmojiPopupWindow getCaptionHelper(VideoPreviewActivity activity)
  {
    return activity.captionHelper;
  }
  
  static VideoFrameThread getFrameThread(VideoPreviewActivity activity)
  {
    return activity.frameThread;
  }
  
  static long getTrimEnd(VideoPreviewActivity activity)
  {
    return activity.trimEnd;
  }
  
  static TextView getTrimInfoText(VideoPreviewActivity activity)
  {
    return activity.trimInfoText;
  }
  
  static ImageButton getEmojiButton(VideoPreviewActivity activity)
  {
    return activity.emojiButton;
  }
  
  static View getRootView(VideoPreviewActivity activity)
  {
    return activity.rootView;
  }
  
  static ImageView getVideoControl(VideoPreviewActivity activity)
  {
    return activity.videoControl;
  }
  
  static RangeSeekBar getRangeSeekBar(VideoPreviewActivity activity)
  {
    return activity.rangeSeekBar;
  }
  
  static File getVideoFile(VideoPreviewActivity activity)
  {
    return activity.videoFile;
  }
  
  /**
   * The time is in microseconds, as MediaMetadataRetriever.getFrameAtTime expects. If the
   * retriever fails, or the method is missing at run time, a thumbnail from MediaUtils is returned
   * instead, and the retriever is released in both cases.
   */
  public Bitmap extractFrame(long timeUs)
  {
    try
    {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      Bitmap frame;
      try
      {
        retriever.setDataSource(videoFile.getAbsolutePath());
        frame = retriever.getFrameAtTime(timeUs);
      }
      catch (Exception e)
      {
        Log.e(strings9[8] + e.toString());
        frame = MediaUtils.extractThumbnail(videoFile.getAbsolutePath());
      }
      catch (NoSuchMethodError e)
      {
        Log.e(strings9[9] + e.toString());
        frame = MediaUtils.extractThumbnail(videoFile.getAbsolutePath());
      }
      retriever.release();
      return frame;
    }
    catch (Throwable thrown)
    {
      // Any other throwable leaves unchanged through rethrow.
      throw rethrow(thrown);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    try
    {
      Log.i(strings9[3]);
      super.onCreate(savedInstanceState);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      rootView = LayoutUtils.inflate(getLayoutInflater(), R.layout.video_preview, null, false);
      setContentView(rootView);
      // The path is read from the Intent and passed through GB.ChangeFile before it is used.
      String path = GB.ChangeFile(getIntent().getStringExtra(strings9[1]));
      videoFile = new File(path);
      String target = getIntent().getStringExtra(strings9[4]);
      // The title naming the recipient is set only when the Intent carries a non-empty value under
      // this key.
      if (!TextUtils.isEmpty(target))
      {
        ContactRecord contact = App.contactStore.getContact(getIntent().getStringExtra(strings9[2]));
        String title;
        if (contact.isGroup())
        {
          title = getString(R.string.sent_to_group, contact.getDisplayName(this));
          if (DialogToastActivity.isPushSupported) {
            title = getString(R.string.sent_to_person, contact.getDisplayName(this));
          }
        }
        else
        {
          title = getString(R.string.sent_to_person, contact.getDisplayName(this));
        }
        setEllipsizedTitle(title);
      }
      compressed = MediaUtils.isAllowedToSend(target, (byte)3, videoFile);
      try
      {
        File file = videoFile;
        // Metadata must load before any view is wired, because every step below reads it; on
        // failure the activity returns its result and stops here.
        mediaInfo = new VideoMetadata(file);
      }
      catch (VideoMetadataException e)
      {
        Log.e(strings9[0]);
        returnResult();
        return;
      }
      thumb = ((ImageView)findViewById(R.id.thumb));
      trimInfoText = ((TextView)findViewById(R.id.trim_info));
      sizeText = ((TextView)findViewById(R.id.size));
      durationText = ((TextView)findViewById(R.id.duration));
      trimStart = 0L;
      trimEnd = this.mediaInfo.getDuration();
      // A 320x240 video gives maxSize 320; anything with a side of 640 or more gives 640.
      maxSize = Math.min(640, Math.max(this.mediaInfo.getWidth(), this.mediaInfo.getHeight()));
      maxTrimEnd = this.mediaInfo.getDuration();
      long estimated = estimateSize(this.trimStart, this.trimEnd);
      int videoSizeLimit = ConfigStore.blockSize;
      // When the whole clip is too large, the allowed end is scaled by limit / estimate: a 60 000
      // ms clip estimated at twice the limit gets maxTrimEnd 30 000 ms.
      if (estimated > GB.VideoSize() * 1048576L)
      {
        long duration = mediaInfo.getDuration();
        int videoSizeLimit2 = ConfigStore.blockSize;
        maxTrimEnd = (duration * GB.VideoSize() * 1048576L / estimated);
      }
      rangeBarHolder = ((FrameLayout)findViewById(R.id.range_bar_holder));
      Long rangeMin = 0L;
      Long rangeMax = mediaInfo.getDuration();
      // The range bar gets the capped end only when a cap applies, and 0 otherwise.
      long selectedMax = maxTrimEnd < mediaInfo.getDuration() ? maxTrimEnd : 0L;
      Long selectedMaxValue = selectedMax;
      rangeSeekBar = new RangeSeekBar(rangeMin, rangeMax, selectedMaxValue, this);
      // Moves the selection end to the cap and refreshes the size and duration shown for it.
      if (maxTrimEnd < mediaInfo.getDuration())
      {
        trimEnd = maxTrimEnd;
        rangeSeekBar.setSelectedMaxValue(trimEnd);
        estimateSize(trimStart, trimEnd);
      }
      // Both values are given in density-independent units and converted to pixels: 72 dp and 38
      // dp.
      rangeSeekBar.setSlowScrubStep(getResources().getDisplayMetrics().density * 72.0F);
      rangeSeekBar.setTopExtension((int)(getResources().getDisplayMetrics().density * 38.0F));
      rangeSeekBar.setOnRangeSeekBarChangeListener(new VideoRangeSeekListener(this));
      rangeSeekBar.setNotifyWhileDragging(true);
      rangeBarHolder.addView(rangeSeekBar);
      timelineHolder = ((FrameLayout)findViewById(R.id.timeline_holder));
      timeline = new VideoTimelineView(this);
      timeline.setVideoFile(videoFile);
      timelineHolder.addView(timeline);
      Button okButton = (Button)findViewById(R.id.ok_btn);
      okButton.setText(R.string.send_button);
      okButton.setOnClickListener(new VideoPreviewDoneListener(this));
      ((Button)findViewById(R.id.cancel_btn)).setOnClickListener(new VideoPreviewCloseListener(this));
      videoView = ((VideoView)findViewById(R.id.video));
      findViewById(R.id.loading).setVisibility(View.VISIBLE);
      videoView.setOnPreparedListener(new VideoPreparedListener(this));
      videoView.setVideoPath(videoFile.getAbsolutePath());
      videoView.requestFocus();
      // The video view is placed at 1 ms and shows its loading indicator until the prepared
      // listener runs.
      videoView.seekTo(1);
      frameThread = new VideoFrameThread(this);
      // Priority 4 is one below Thread.NORM_PRIORITY, so frame work yields to the UI thread.
      frameThread.setPriority(4);
      frameThread.start();
      frameThread.setPosition(0L);
      seekBar = ((SeekBar)findViewById(R.id.seekbar));
      // The seek bar covers the whole clip in milliseconds; the int cast holds clips up to about
      // 24 days.
      seekBar.setMax((int)mediaInfo.getDuration());
      seekBar.setOnSeekBarChangeListener(new VideoSeekListener(this));
      videoControl = ((ImageView)findViewById(R.id.video_control));
      VideoPreviewClickListener clickListener = new VideoPreviewClickListener(this);
      findViewById(R.id.video_holder).setOnClickListener(clickListener);
      videoControl.setOnClickListener(clickListener);
      emojiButton = ((ImageButton)findViewById(R.id.emoji_picker_btn));
      emojiButton.setOnClickListener(new VideoPreviewClickListener2(this));
      captionEntry = ((ConversationTextEntry)findViewById(R.id.caption));
      captionEntry.setInputEnterDone(true);
      // Caption input is capped at 3000 characters, separate from the counter watcher added below.
      captionEntry.setFilters(new InputFilter[] { new LengthInputFilter(3000) });
      captionEntry.setOnEditorActionListener(new KeyboardHideOnEnter(this));
      ConversationTextEntry entry = captionEntry;
      ConversationTextEntry watchedEntry = captionEntry;
      TextView counter = (TextView)findViewById(R.id.counter);
      entry.addTextChangedListener(new LengthLimitWatcher(watchedEntry, counter, 1024, 30));
      captionHelper = new VideoPreviewPopup(this, this);
      captionHelper.setListener(new VideoPreviewKeyListener(this));
      rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  @Override
  public void onDestroy()
  {
    // Both members are checked for null because onCreate can return before the frame thread is
    // created.
    Log.i(strings9[7]);
    super.onDestroy();
    if (frameThread != null)
    {
      frameThread.interrupt();
      frameThread = null;
    }
    if (rootView != null) {
      rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }
  }
  
  // Rethrows any throwable without having to declare it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
