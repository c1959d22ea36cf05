/*
 * Drives a hold-to-record voice note control on a chat screen: a press while the text entry is
 * blank starts recording, sliding the finger sideways cancels, and releasing stops and then sends
 * or discards the file. startRecording checks its preconditions, locks the orientation, takes a
 * wake lock and audio focus, animates the recording panel in, then creates and opens a
 * FileHandler. handleTouch turns finger movement into fadeFactor, slideOffset and the footer's
 * clip bounds. stopRecording undoes that setup, releases the recorder, and picks one of three
 * outcomes: send, too short, or cancelled. One SoundPool and its three sound ids are static,
 * loaded by the first instance and shared by every later one.
 */
package com.dalmelin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.gb.atnfas.GB;
import com.lanvedor.Voip;
import com.lanvedor.fieldstats.VoiceMessageResult;
import com.dalmelin.ClippingLayout;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.MirroredInsetDrawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VoiceNoteRecorder {
    /**
     * Filled once by the static initializer; its entries are used as service names, settings keys
     * and log text.
     */
    private static final String[] STRINGS;
    private Activity activity;
    private LifecycleListener errorSink;
    private View sliderButton;
    private TextView durationView;
    private TextView tipView;
    /**
     * Non-null exactly while a recording is in progress. startRecording sets it, and stopRecording
     * sets it back to null, including when open fails.
     */
    private FileHandler recorder;
    private PowerManager.WakeLock wakeLock;
    /**
     * Fraction between 0 and 1, set from how far the finger has slid during a move event.
     * startRecording resets it to 1.
     */
    private float fadeFactor;
    /**
     * elapsedRealtime at the moment the recorder was created. It is used to ignore early moves and
     * to measure the recording's length against the 1000 ms minimum.
     */
    private long startTime;
    /**
     * Reset to 0 after a send and incremented after each recording rejected as too short.
     */
    private int tooShortCount;
    /**
     * When set, a successful stop hands the recording to this task instead of sending the file
     * directly; every stop path clears it.
     */
    private MediaUploadTask pendingMessage;
    private String jid;
    private TextView entryText;
    private TextView slideToCancelView;
    /**
     * Horizontal drag distance in pixels. It is negative when the finger has moved toward the
     * start in the isNotStopped layout and positive in the other layout.
     */
    private float slideOffset;
    private View inputLayout;
    private ClippingLayout footerLayout;
    private Spring spring;
    /**
     * X position of the down event that started recording; the drag distance is measured from it.
     */
    private float touchStartX = 0.0F;
    /**
     * Reused for every move event so that no new Rect is allocated on each touch.
     */
    private final Rect clipRect = new Rect();
    private final Handler handler = new MediaTimerHandler(this, Looper.getMainLooper());
    private final Runnable hideTipTask = new HideTipRunnable(this);
    /**
     * Static so the three sounds are loaded once per process and shared by all instances.
     */
    private static SoundPool soundPool;
    private static int startSoundId;
    private static int stopSoundId;
    private static int errorSoundId;
    /**
     * Stream id returned when the start sound was played, kept so that other code can reach it
     * through getPlayingSoundId.
     */
    private int playingSoundId;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private final LoadCallback focusCallback = new StoragePermissionCallback(this);
    private Runnable hintTask = new VoiceRecorderStartRunnable(this);
    /**
     * A string resource id that stopRecording shows 2000 ms after a stop; 0 means none is queued.
     */
    private int pendingTip;

    static {
        // Each entry is turned by decode into one STRINGS entry with the same index.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each decoded value is interned before being passed to GB.StartApp, and the result is
            // stored at the same index.
            STRINGS[index] = GB.StartApp(decode(encoded[index]).intern());
        }
    }

    /**
     * XORs each char with a key that cycles through five values by index mod 5. For example, index
     * 7 gives 7 % 5 = 2 and so key 120. Because XOR undoes itself, running the output through
     * again gives back the input.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars);
    }

    /**
     * Static accessors that take the instance let code outside this class read and write its
     * private state. Each setter returns the value it stored.
     */
    static long setStartTime(VoiceNoteRecorder recorder, long startTime) {
        recorder.startTime = startTime;
        return startTime;
    }

    static MediaUploadTask setPendingMessage(VoiceNoteRecorder recorder, MediaUploadTask pendingMessage) {
        recorder.pendingMessage = pendingMessage;
        return pendingMessage;
    }

    static String getJid(VoiceNoteRecorder recorder) {
        return recorder.jid;
    }

    static TextView getSlideToCancelView(VoiceNoteRecorder recorder) {
        return recorder.slideToCancelView;
    }

    static SoundPool getSoundPool() {
        return soundPool;
    }

    static FileHandler getRecorder(VoiceNoteRecorder recorder) {
        return recorder.recorder;
    }

    static TextView getDurationView(VoiceNoteRecorder recorder) {
        return recorder.durationView;
    }

    static LifecycleListener getErrorSink(VoiceNoteRecorder recorder) {
        return recorder.errorSink;
    }

    static TextView getTipView(VoiceNoteRecorder recorder) {
        return recorder.tipView;
    }

    static Handler getHandler(VoiceNoteRecorder recorder) {
        return recorder.handler;
    }

    static Activity getActivity(VoiceNoteRecorder recorder) {
        return recorder.activity;
    }

    static MediaUploadTask getPendingMessage(VoiceNoteRecorder recorder) {
        return recorder.pendingMessage;
    }

    static float getFadeFactor(VoiceNoteRecorder recorder) {
        return recorder.fadeFactor;
    }

    static long getStartTime(VoiceNoteRecorder recorder) {
        return recorder.startTime;
    }

    static int getPlayingSoundId(VoiceNoteRecorder recorder) {
        return recorder.playingSoundId;
    }

    static View getSliderButton(VoiceNoteRecorder recorder) {
        return recorder.sliderButton;
    }

    /**
     * Builds a 160 ms fade plus scale about the view's centre. With show true it grows from
     * nothing to full size and opacity; with false it shrinks away.
     */
    public static Animation createPopAnimation(boolean show) {
        AnimationSet set = new AnimationSet(true);
        Animation alpha;
        if (show) {
            alpha = new AlphaAnimation(0.0F, 1.0F);
        } else {
            alpha = new AlphaAnimation(1.0F, 0.0F);
        }
        alpha.setDuration(160L);
        set.addAnimation(alpha);
        ScaleAnimation scale;
        if (show) {
            scale = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        } else {
            scale = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        }
        scale.setDuration(160L);
        set.addAnimation(scale);
        set.setDuration(160L);
        return set;
    }

    /**
     * Plays the discard sequence on the shared cancel views. The cancel icon spins a full turn in
     * the first 640 ms while jumping three of its own heights up and back, for 1280 ms in all, and
     * shrinks to 0.61 from 960 ms. The trash can rises from one height below over 640–853 ms, and
     * its lid tilts open over 746–906 ms. fillBefore keeps the trash can hidden below until its
     * offset ends. fillAfter keeps the lid open once it has tilted.
     */
    private void playCancelAnimation() {
        this.activity.findViewById(R.id.voice_note_pulse).setVisibility(View.INVISIBLE);
        View trashcan = this.activity.findViewById(R.id.voice_cancel_trashcan);
        trashcan.setVisibility(View.VISIBLE);
        Animation trashcanIn = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
        trashcanIn.setDuration(213L);
        // The trash can stays below its place until the icon's first jump has peaked and starts to
        // come down.
        trashcanIn.setStartOffset(640L);
        trashcanIn.setFillBefore(true);
        trashcan.startAnimation(trashcanIn);
        View cancelView = this.activity.findViewById(R.id.voice_cancel_animation);
        cancelView.setVisibility(View.VISIBLE);
        AnimationSet cancelSet = new AnimationSet(true);
        cancelSet.setInterpolator(new DecelerateInterpolator(1.1F));
        Animation jump = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -3.0F);
        jump.setDuration(640L);
        // Repeat mode 2 is REVERSE, so the one repeat brings the icon back down from its jump.
        jump.setRepeatMode(2);
        jump.setRepeatCount(1);
        Animation spin = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        spin.setDuration(640L);
        Animation shrink = new ScaleAnimation(1.0F, 0.61F, 1.0F, 0.61F, 1, 0.5F, 1, 0.5F);
        shrink.setDuration(320L);
        shrink.setStartOffset(960L);
        cancelSet.addAnimation(shrink);
        cancelSet.addAnimation(spin);
        cancelSet.addAnimation(jump);
        View lid = this.activity.findViewById(R.id.voice_cancel_trashcan_lid);
        AnimationSet lidSet = new AnimationSet(true);
        Animation lidMove = new TranslateAnimation(1, 0.0F, 1, -0.3F, 1, 0.0F, 1, 0.0F);
        lidMove.setDuration(160L);
        lidMove.setStartOffset(746L);
        lidMove.setFillAfter(true);
        Animation lidRotate = new RotateAnimation(0.0F, -60.0F, 1, 0.5F, 1, 0.5F);
        lidRotate.setDuration(160L);
        lidRotate.setStartOffset(746L);
        lidRotate.setFillAfter(true);
        lidSet.addAnimation(lidRotate);
        lidSet.addAnimation(lidMove);
        lidSet.setFillAfter(true);
        lid.setVisibility(View.VISIBLE);
        lid.startAnimation(lidSet);
        View emojiButton = this.activity.findViewById(R.id.emoji_picker_btn);
        emojiButton.setVisibility(View.INVISIBLE);
        cancelView.startAnimation(cancelSet);
        // The views are passed to the listener so it can act on them when the cancel set ends.
        cancelSet.setAnimationListener(new AnimationEndListener(this, cancelView, trashcan, lid, emojiButton));
    }

    /**
     * Shows the given text in the tip bubble with a 320 ms fade-in, and hides it again after 3500
     * ms.
     */
    private void showTip(int textResId) {
        this.tipView.setText(textResId);
        this.tipView.setBackgroundDrawable(new MirroredInsetDrawable(this.activity.getResources().getDrawable(R.drawable.popup_inline_error_above_holo_light)));
        this.tipView.setVisibility(View.VISIBLE);
        Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(320L);
        this.tipView.startAnimation(fadeIn);
        // The pending hide is removed first, so that a new tip shown while one is visible gets the
        // full 3500 ms again.
        App.instance.getHandler().removeCallbacks(this.hideTipTask);
        App.instance.getHandler().postDelayed(this.hideTipTask, 3500L);
    }

    /**
     * Built lazily and then reused. abandonAudioFocus has to pass the same listener object that
     * requestAudioFocus registered.
     */
    @TargetApi(8)
    private AudioManager.OnAudioFocusChangeListener getFocusListener() {
        if (this.focusListener == null) {
            this.focusListener = new AudioFocusListener(this);
        }

        return this.focusListener;
    }

    /**
     * True from the creation of the recorder in startRecording until stopRecording clears it.
     */
    public boolean isRecording() {
        return this.recorder != null;
    }

    /** Whether the screen that shows the recorder is going away. */
    public boolean isDismissed() {
        return this.activity.isFinishing();
    }

    /**
     * Looks up the recorder's views in the activity, prepares the wake lock, loads the shared
     * sounds if this is the first instance, sets the slide-to-cancel arrow drawable for the layout
     * direction, adds a full-size TouchBlockingView to the decor, and creates the spring used for
     * the slider button.
     */
    public VoiceNoteRecorder(Activity activity, LifecycleListener errorSink) {
        this.activity = activity;
        this.errorSink = errorSink;
        this.durationView = (TextView) this.activity.findViewById(R.id.voice_note_info);
        this.sliderButton = this.activity.findViewById(R.id.voice_note_btn_slider);
        GB.setVoicColor(this.sliderButton);
        ImageButton sliderImageButton = (ImageButton) this.activity.findViewById(R.id.voice_note_btn_slider);
        GB.ColorBtnMic2(sliderImageButton, this.activity);
        this.tipView = (TextView) this.activity.findViewById(R.id.voice_note_tip);
        // Level 6 is SCREEN_DIM_WAKE_LOCK, so the screen stays on while a recording runs. The
        // service looked up under STRINGS[1] is cast to PowerManager.
        this.wakeLock = ((PowerManager) activity.getSystemService(STRINGS[1])).newWakeLock(6, STRINGS[0]);
        if (soundPool == null) {
            // One stream at most on stream type 1, the system stream. Only the first instance
            // loads the three sounds; later instances reuse the ids.
            soundPool = new SoundPool(1, 1, 0);
            startSoundId = soundPool.load(App.getApplication(), R.raw.voice_note_start, 0);
            stopSoundId = soundPool.load(App.getApplication(), R.raw.voice_note_stop, 0);
            errorSoundId = soundPool.load(App.getApplication(), R.raw.voice_note_error, 0);
        }

        this.entryText = (TextView) this.activity.findViewById(R.id.entry);
        this.slideToCancelView = (TextView) this.activity.findViewById(R.id.voice_note_slide_to_cancel);
        this.inputLayout = this.activity.findViewById(R.id.input_layout);
        this.footerLayout = (ClippingLayout) this.activity.findViewById(R.id.footer);
        // The arrow sits on the left as-is when isNotStopped holds, and on the right as a
        // MirroredInsetDrawable otherwise. With debugMode set, the first branch also replaces the
        // left arrow with the right one.
        if (App.isNotStopped()) {
            this.slideToCancelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.voice_note_slide_to_cancel, 0, 0, 0);
            if (DialogToastActivity.debugMode) {
                this.slideToCancelView.setCompoundDrawablesWithIntrinsicBounds(null, null, new MirroredInsetDrawable(this.activity.getResources().getDrawable(R.drawable.voice_note_slide_to_cancel)), null);
            }
        } else {
            this.slideToCancelView.setCompoundDrawablesWithIntrinsicBounds(null, null, new MirroredInsetDrawable(this.activity.getResources().getDrawable(R.drawable.voice_note_slide_to_cancel)), null);
        }

        View scroller = this.activity.findViewById(R.id.voice_note_slide_to_cancel_scroller);
        scroller.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, scroller));
        ViewGroup decor = (ViewGroup) this.activity.findViewById(R.id.voice_recorder_decor);
        View overlay = new TouchBlockingView(this, this.activity);
        // -1 by -1 is MATCH_PARENT in both directions, so the overlay covers the whole decor.
        // stopRecording hides the decor again.
        decor.addView(overlay, -1, -1);
        this.spring = SpringSystem.create().createSpring();
        // Tension 440, friction 21. startRecording drives the spring to 1 to grow the slider
        // button, and stopRecording drives it back to 0.
        SpringConfig config = new SpringConfig(440.0D, 21.0D);
        this.spring.setSpringConfig(config);
    }

    /**
     * Hook that handleTouch checks on a press before it calls startRecording; always true here.
     */
    protected boolean isCanStartRecording() {
        return true;
    }

    /**
     * Hook called from handleTouch when the finger lifts while the text entry holds non-blank
     * text.
     */
    public void onStartRecording() {
    }

    /**
     * Handles touches on the record button. A down event starts recording; up or cancel stops;
     * move events track the slide. The result is always false, so the event is never marked as
     * consumed.
     */
    public boolean handleTouch(View view, MotionEvent event) {
        boolean debugMode = DialogToastActivity.debugMode;
        switch (event.getAction()) {
            case 0:
                // Recording starts only when the entry holds nothing but whitespace, so the same
                // button can still act on typed text.
                if (TextUtils.isEmpty(this.entryText.getText().toString().trim()) && this.isCanStartRecording()) {
                    this.startRecording();
                    this.touchStartX = event.getX();
                    // A zero-length absolute translate with fill before and after puts the hint
                    // back at its resting place, in case a previous drag left it shifted.
                    Animation reset = new TranslateAnimation(0, 0.0F, 0, 0.0F, 0, 0.0F, 0, 0.0F);
                    reset.setDuration(0L);
                    reset.setFillBefore(true);
                    reset.setFillAfter(true);
                    this.slideToCancelView.startAnimation(reset);
                    this.slideOffset = 0.0F;
                }
                break;
            case 1:
            case 3:
                // With text present, recording is stopped unsent and the click sound is played.
                // Otherwise the recording is stopped and sent. Under debugMode both calls run, but
                // the second returns at once because the first has already nulled recorder.
                if (!TextUtils.isEmpty(this.entryText.getText().toString().trim())) {
                    this.stopRecording(false);
                    view.playSoundEffect(0);
                    this.onStartRecording();
                    if (!debugMode) {
                        break;
                    }
                }

                this.stopRecording(true);
                break;
            case 2: {
                float width = (float) this.entryText.getWidth();
                // Position relative to the entry's width. Past half the width the recording is
                // cancelled. For example, x = 540 on a 1000 px entry gives 0.54 and cancels.
                float ratio = Math.abs(event.getX() / width);
                if (ratio > 0.5F) {
                    this.stopRecording(false);
                }

                if (ratio <= 0.5F || debugMode) {
                    if (ratio > 0.1F) {
                        // Fades linearly past a tenth of the width, 1.1 − 2 × ratio. A ratio of
                        // 0.3 gives 0.5, a ratio of 0.55 gives 0 after the max, and 0.1 or less
                        // stays at 1.
                        this.fadeFactor = Math.max(0.0F, 1.1F - ratio * 2.0F);
                        if (debugMode) {
                            this.fadeFactor = 1.0F;
                        }
                    } else {
                        this.fadeFactor = 1.0F;
                    }
                }

                // Moves in the first 160 ms after start are ignored, so an early jitter does not
                // shift the slider.
                if (this.isRecording() && this.startTime + 160L < SystemClock.elapsedRealtime()) {
                    if (App.isNotStopped()) {
                        // Only a leftward drag counts here. Starting at 500 and moving to 420
                        // gives −80, and the footer's clip is narrowed to the input layout's width
                        // minus 80.
                        this.slideOffset = -Math.max(0.0F, this.touchStartX - event.getX());
                        this.clipRect.set(0, 0, this.inputLayout.getWidth() + (int) this.slideOffset, this.footerLayout.getHeight());
                        this.footerLayout.setClipBounds(this.clipRect);
                        if (debugMode) {
                            this.slideOffset = -Math.min(0.0F, this.touchStartX - event.getX());
                            this.clipRect.set((int) this.slideOffset, 0, this.footerLayout.getWidth(), this.footerLayout.getHeight());
                            this.footerLayout.setClipBounds(this.clipRect);
                        }
                    } else {
                        // Mirrored case: only a rightward drag counts. Moving from 500 to 580
                        // gives +80, and the clip's left edge moves in to 80.
                        this.slideOffset = -Math.min(0.0F, this.touchStartX - event.getX());
                        this.clipRect.set((int) this.slideOffset, 0, this.footerLayout.getWidth(), this.footerLayout.getHeight());
                        this.footerLayout.setClipBounds(this.clipRect);
                    }

                    TranslateAnimation move;
                    int buttonWidth = this.sliderButton.getWidth();
                    // The button rests a quarter of its width off its layout spot, negated when
                    // App.enabled holds. A 96 px button gives an offset of 24.
                    int offset = buttonWidth / 4;
                    if (App.enabled) {
                        offset = -offset;
                    }

                    // From API 11, translation properties move the button directly. Older versions
                    // fake the move with a zero-length translate animation held by fillAfter.
                    if (Build.VERSION.SDK_INT >= 11) {
                        this.sliderButton.setTranslationX(this.slideOffset + (float) offset);
                    } else {
                        move = new TranslateAnimation(0, this.slideOffset + (float) offset, 0, this.slideOffset + (float) offset, 1, 0.25F, 1, 0.25F);
                        move.setDuration(0L);
                        move.setFillBefore(true);
                        move.setFillAfter(true);
                        this.sliderButton.clearAnimation();
                        this.sliderButton.startAnimation(move);
                        if (debugMode) {
                            this.sliderButton.setTranslationX(this.slideOffset + (float) offset);
                        }
                    }

                    // The slide-to-cancel text follows the finger by the same slideOffset, without
                    // the button's quarter-width offset.
                    move = new TranslateAnimation(0, this.slideOffset, 0, this.slideOffset, 0, 0.0F, 0, 0.0F);
                    move.setDuration(0L);
                    move.setFillBefore(true);
                    move.setFillAfter(true);
                    this.slideToCancelView.clearAnimation();
                    this.slideToCancelView.startAnimation(move);
                }
                break;
            }
            default:
                break;
        }

        return false;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setPendingTip(int pendingTip) {
        this.pendingTip = pendingTip;
    }

    /**
     * Does nothing unless the tip is visible. Its pending auto-hide is dropped so a later showTip
     * starts a new timer.
     */
    public void hideTip() {
        if (this.tipView.getVisibility() == View.VISIBLE) {
            App.instance.getHandler().removeCallbacks(this.hideTipTask);
            this.tipView.clearAnimation();
            this.tipView.setVisibility(View.GONE);
        }

    }

    /**
     * Ends the current recording; send says whether the caller wants it sent. Nothing happens
     * unless a recorder exists and a jid has been set. The method restores the input UI, releases
     * the recorder, focus and wake lock, then sends, rejects or discards the file and clears
     * pendingMessage.
     */
    public void stopRecording(boolean send) {
        boolean debugMode = DialogToastActivity.debugMode;
        if (this.recorder == null) {
            return;
        }
        if (this.jid == null) {
            return;
        }

        Log.i(STRINGS[16] + send);
        this.hideTip();
        App.requestAvatar(this.jid);
        this.activity.findViewById(R.id.voice_recorder_decor).setVisibility(View.GONE);
        // Shorter when dragged toward the positive side, longer when dragged toward the negative
        // side. With a 1000 px footer, −100 gives 160 + 96 = 256 ms, while +100 gives 64 ms and
        // anything past about +167 gives 0. Only the pre-API-11 animation uses this.
        int animationDuration = Math.max(0, 160 - (int) this.slideOffset * 960 / this.activity.findViewById(R.id.footer).getWidth());
        sliderRestore: {
            // Before API 11, an animation shrinks the button back to half size and moves it to its
            // resting offset while the view is set GONE, and ButtonsAnimationListener is notified
            // when it ends. With debugMode set, the spring path below runs as well.
            if (Build.VERSION.SDK_INT < 11) {
                ScaleAnimation shrink = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, 1, 0.5F, 1, 0.5F);
                shrink.setDuration(160L);
                int offset = this.sliderButton.getWidth() / 4;
                if (App.enabled) {
                    offset = -offset;
                }

                TranslateAnimation moveBack = new TranslateAnimation(0, this.slideOffset + (float) offset, 0, (float) offset, 1, 0.25F, 1, 0.25F);
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(shrink);
                set.addAnimation(moveBack);
                set.setDuration((long) animationDuration);
                set.setFillBefore(true);
                set.setFillAfter(false);
                set.setInterpolator(new AnticipateOvershootInterpolator(1.5F));
                this.sliderButton.clearAnimation();
                this.sliderButton.setVisibility(View.GONE);
                set.setAnimationListener(new ButtonsAnimationListener(this));
                this.sliderButton.startAnimation(set);
                if (!debugMode) {
                    break sliderRestore;
                }
            }

            // If the spring is still above 0, a ButtonsRevealListener is attached and the spring
            // is driven to 0. Otherwise the slider is hidden and the normal buttons are shown at
            // once.
            this.spring.removeAllListeners();
            double springValue = this.spring.getCurrentValue();
            if (springValue != 0.0D) {
                this.spring.addListener(new ButtonsRevealListener(this, (int) this.slideOffset));
                this.spring.setEndValue(0.0D);
                if (!debugMode) {
                    break sliderRestore;
                }
            }

            this.sliderButton.setVisibility(View.INVISIBLE);
            this.activity.findViewById(R.id.buttons).setVisibility(View.VISIBLE);
        }

        View voiceNoteLayout = this.activity.findViewById(R.id.voice_note_layout);
        voiceNoteLayout.setVisibility(View.GONE);
        Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(160L);
        voiceNoteLayout.startAnimation(fadeOut);
        View inputContent = this.activity.findViewById(R.id.input_layout_content);
        inputContent.clearAnimation();
        Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(160L);
        fadeIn.setFillBefore(true);
        fadeIn.setFillAfter(true);
        inputContent.startAnimation(fadeIn);
        ((ClippingLayout) this.activity.findViewById(R.id.footer)).setClipBounds(null);
        View pulseView = this.activity.findViewById(R.id.voice_note_pulse);
        pulseView.clearAnimation();
        ((ImageView) pulseView).getDrawable().setAlpha(255);
        this.activity.findViewById(R.id.voice_note_slide_to_cancel_animation).clearAnimation();
        // Measured from startTime. This drives the 1000 ms minimum below: 999 ms counts as too
        // short or is discarded without the cancel animation, while 1000 ms is sent or cancelled
        // with it.
        long elapsed = SystemClock.elapsedRealtime() - this.startTime;
        Log.i(STRINGS[15] + elapsed);
        if (!send && elapsed >= 1000L) {
            this.playCancelAnimation();
        }

        // The file is read before release and close, because recorder is nulled below and the file
        // is still needed for sending, reporting and deletion.
        File recordedFile = this.recorder.getFile();
        try {
            this.recorder.release();
        } catch (Exception e) {
            // A release failure is logged as an error only when the recording would otherwise have
            // been sent. In every other case it is logged as plain info.
            boolean keep = send && elapsed >= 1000L;
            if (keep) {
                Log.errorWithException(STRINGS[9], e);
            }
            if (!keep || debugMode) {
                Log.i(STRINGS[14] + e.toString());
            }
        }

        try {
            this.recorder.close();
        } catch (Exception e) {
            Log.errorWithException(STRINGS[11], e);
        }

        this.recorder = null;
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, which lifts the orientation lock set by
        // startRecording.
        this.activity.setRequestedOrientation(-1);
        this.abandonAudioFocus();
        if (this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }

        try {
            // Vibrates for 75 ms only when the setting read under STRINGS[12] is non-zero; a
            // missing setting is logged instead.
            if (Settings.System.getInt(this.activity.getContentResolver(), STRINGS[12]) != 0) {
                ((Vibrator) this.activity.getSystemService(STRINGS[10])).vibrate(75L);
            }
        } catch (Settings.SettingNotFoundException e) {
            Log.errorWithException(STRINGS[13], e);
        }

        finish: {
            if (send) {
                // Send path for a recording of at least 1000 ms. The 50 ms sleep runs on the
                // calling thread before the stop sound is played.
                if (elapsed >= 1000L) {
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    soundPool.play(stopSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
                    FieldStatsReporter.reportTiming(this.activity, VoiceMessageResult.SENT, recordedFile.length());
                    this.tooShortCount = 0;
                    if (this.pendingMessage != null) {
                        // Duration in whole seconds, rounded down: 4700 ms gives 4.
                        this.pendingMessage.getMessage().duration = (int) (elapsed / 1000L);
                        // The recording goes to the pending task, and without debugMode the direct
                        // send and delete below are skipped.
                        this.pendingMessage.openStream(true);
                        this.pendingMessage = null;
                        if (!debugMode) {
                            break finish;
                        }
                    }

                    try {
                        // Without a pending task, the file is sent straight to the jid. Any I/O
                        // failure is logged, and the file is deleted either way.
                        MediaUtils.sendFile(App.getApplication(), this.jid, recordedFile, (byte) 2, 1, true, null);
                    } catch (FileNotFoundException e) {
                        Log.exception(e);
                    } catch (IOException e) {
                        Log.exception(e);
                    }

                    recordedFile.delete();
                    if (!debugMode) {
                        break finish;
                    }
                }

                // Too short to be sent
                if (this.pendingMessage != null) {
                    this.pendingMessage.openStream(false);
                    this.pendingMessage = null;
                }

                soundPool.play(errorSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
                FieldStatsReporter.reportTiming(this.activity, VoiceMessageResult.TOO_SHORT, recordedFile.length());
                recordedFile.delete();
                // Counts consecutive too-short attempts, since a successful send resets it. The
                // tip explains the problem to the user.
                ++this.tooShortCount;
                this.showTip(R.string.audio_note_tip);
                if (!debugMode) {
                    break finish;
                }
            }

            // Cancel path, also reached after the other paths when debugMode is set. The pending
            // task is told to fail, a cancel is reported only if the file has data, and the file
            // is deleted.
            if (this.pendingMessage != null) {
                this.pendingMessage.openStream(false);
                this.pendingMessage = null;
            }

            if (recordedFile != null) {
                if (recordedFile.length() > 0L) {
                    FieldStatsReporter.reportTiming(this.activity, VoiceMessageResult.CANCELLED, recordedFile.length());
                }

                recordedFile.delete();
            }
        }

        // A queued tip is shown 2000 ms later through the duration view and then cleared, so it
        // appears once.
        if (this.pendingTip != 0) {
            int tip = this.pendingTip;
            this.durationView.postDelayed(new ShowDialogRunnable(this, tip), 2000L);
            this.pendingTip = 0;
        }
    }

    /**
     * Audio focus calls exist from API 8. Stream 3 is STREAM_MUSIC and 2 is
     * AUDIOFOCUS_GAIN_TRANSIENT, so other players can pause for the recording and resume
     * afterwards.
     */
    private void requestAudioFocus() {
        if (Build.VERSION.SDK_INT > 7) {
            AudioManager audioManager = (AudioManager) this.activity.getSystemService(STRINGS[17]);
            audioManager.requestAudioFocus(this.getFocusListener(), 3, 2);
        }

    }

    /**
     * Releases the focus taken by requestAudioFocus, using the same cached listener.
     */
    private void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT > 7) {
            AudioManager audioManager = (AudioManager) this.activity.getSystemService(STRINGS[2]);
            audioManager.abandonAudioFocus(this.getFocusListener());
        }

    }

    /**
     * Starts a recording if every check passes: no active call, external storage ready, enough
     * free space, no pending block for the jid, and no recording already running. Each failed
     * check returns early with its own message or dialog. Otherwise it sets up the UI, creates and
     * opens the recorder, and schedules hintTask.
     */
    public void startRecording() {
        boolean debugMode = DialogToastActivity.debugMode;
        if (Voip.isCallActive()) {
            App.showToastResId(this.activity, R.string.error_voice_messages_disabled_during_call, 0);
            return;
        }

        Log.i(STRINGS[3]);
        boolean storageReady = App.checkExternalStorage(this.focusCallback);
        if (!storageReady) {
            return;
        }

        // Free space must be at least blockSize megabytes. For example, blockSize 5 needs 5 × 1024
        // × 1024 = 5,242,880 bytes.
        if (App.getExternalFreeBytes() < ConfigStore.blockSize * 1024 * 1024) {
            this.errorSink.onIndexChanged(R.string.error_no_disc_space);
            return;
        }

        if (BlockListManager.isPending(this.jid)) {
            this.activity.showDialog(106);
            return;
        }

        // A second start while recording is logged and ignored, so the running recorder is not
        // replaced.
        if (this.recorder != null) {
            Log.e(STRINGS[8]);
            return;
        }

        // Stops any other audio clip that is playing.
        MessageAudioPlayer.stopActive();
        int rotation = this.activity.getWindowManager().getDefaultDisplay().getOrientation();
        int orientation = this.activity.getResources().getConfiguration().orientation;

        // Lock the current orientation while recording
        switch (orientation) {
            // Portrait (1) at rotation 0 or 90 locks to SCREEN_ORIENTATION_PORTRAIT (1); any other
            // rotation locks to reverse portrait (9). Landscape (2) uses 0 and 8 in the same way.
            // stopRecording unlocks with -1. With debugMode set, the later calls also run and
            // replace the earlier lock.
            case 1:
                if (rotation == 0 || rotation == 1) {
                    this.activity.setRequestedOrientation(1);
                    if (!debugMode) {
                        break;
                    }
                }

                this.activity.setRequestedOrientation(9);
                if (!debugMode) {
                    break;
                }
            case 2:
                if (rotation == 0 || rotation == 1) {
                    this.activity.setRequestedOrientation(0);
                    if (!debugMode) {
                        break;
                    }
                }

                this.activity.setRequestedOrientation(8);
                break;
            default:
                break;
        }

        this.wakeLock.acquire();
        this.requestAudioFocus();
        this.hideTip();
        try {
            if (Settings.System.getInt(this.activity.getContentResolver(), STRINGS[5]) != 0) {
                ((Vibrator) this.activity.getSystemService(STRINGS[7])).vibrate(75L);
            }
        } catch (Settings.SettingNotFoundException e) {
            Log.errorWithException(STRINGS[4], e);
        }

        // The stream id is kept in playingSoundId so that code outside can reach the start sound
        // through getPlayingSoundId.
        this.playingSoundId = soundPool.play(startSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
        this.durationView.setText(DateUtils.formatElapsedTime(0L));
        this.fadeFactor = 1.0F;
        View pulseView = this.activity.findViewById(R.id.voice_note_pulse);
        pulseView.setVisibility(View.VISIBLE);
        AlphaAnimation pulse = new AlphaAnimation(0.0F, 1.0F);
        // An endless 500 ms fade that reverses on each repeat makes the recording dot pulse; its
        // curve comes from ThresholdInterpolator.
        ThresholdInterpolator interpolator = new ThresholdInterpolator(this);
        pulse.setInterpolator(interpolator);
        pulse.setDuration(500L);
        pulse.setRepeatMode(2);
        pulse.setRepeatCount(-1);
        pulseView.startAnimation(pulse);

        sliderIntro: {
            // Before API 11, an animation grows the button from half size with an overshoot. From
            // API 11, the button is set to half scale at its resting offset, and
            // ScaleSpringListener follows the spring as it is driven to 1.
            if (Build.VERSION.SDK_INT < 11) {
                ScaleAnimation grow = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, 1, 0.5F, 1, 0.5F);
                float fromX;
                if (App.isNotStopped()) {
                    fromX = 0.25F;
                } else {
                    fromX = -0.25F;
                }

                float toX;
                if (App.isNotStopped()) {
                    toX = 0.25F;
                } else {
                    toX = -0.25F;
                }

                TranslateAnimation move = new TranslateAnimation(1, fromX, 1, toX, 1, 0.25F, 1, 0.25F);
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(grow);
                set.addAnimation(move);
                set.setDuration(160L);
                set.setFillBefore(true);
                set.setFillAfter(true);
                set.setInterpolator(new OvershootInterpolator());
                this.sliderButton.setVisibility(View.VISIBLE);
                this.sliderButton.startAnimation(set);
                if (!debugMode) {
                    break sliderIntro;
                }
            }

            this.sliderButton.setVisibility(View.VISIBLE);
            int offset = this.sliderButton.getWidth() / 4;
            if (App.enabled) {
                offset = -offset;
            }

            this.sliderButton.setTranslationX((float) offset);
            // Shifts the button down a quarter of its height.
            this.sliderButton.setTranslationY((float) (this.sliderButton.getHeight() / 4));
            this.sliderButton.setScaleX(0.5F);
            this.sliderButton.setScaleY(0.5F);
            this.spring.removeAllListeners();
            this.spring.addListener(new ScaleSpringListener(this, 0));
            this.spring.setEndValue(1.0D);
        }

        this.activity.findViewById(R.id.buttons).setVisibility(View.INVISIBLE);
        this.activity.findViewById(R.id.emoji_picker_btn).setVisibility(View.VISIBLE);
        View trashcan = this.activity.findViewById(R.id.voice_cancel_trashcan);
        trashcan.clearAnimation();
        trashcan.setVisibility(View.GONE);
        View cancelView = this.activity.findViewById(R.id.voice_cancel_animation);
        cancelView.clearAnimation();
        cancelView.setVisibility(View.GONE);
        View lid = this.activity.findViewById(R.id.voice_cancel_trashcan_lid);
        lid.clearAnimation();
        lid.setVisibility(View.GONE);
        AnimationSet hintSet = new AnimationSet(true);
        float hintFromX;
        // The hint starts two of its own widths toward the end side and moves to one width past
        // the start side, fading out every 1600 ms and repeating forever. The direction is
        // mirrored when isNotStopped is false.
        if (App.isNotStopped()) {
            hintFromX = 2;
        } else {
            hintFromX = -2;
        }

        int hintToX;
        if (App.isNotStopped()) {
            hintToX = -1;
        } else {
            hintToX = 1;
        }

        TranslateAnimation hintMove = new TranslateAnimation(1, hintFromX, 1, (float) hintToX, 1, 0.0F, 1, 0.0F);
        hintMove.setDuration(1600L);
        hintMove.setRepeatCount(-1);
        AlphaAnimation hintFade = new AlphaAnimation(1.0F, 0.0F);
        hintFade.setDuration(1600L);
        hintFade.setRepeatCount(-1);
        hintSet.addAnimation(hintMove);
        hintSet.addAnimation(hintFade);
        hintSet.setDuration(1600L);
        hintSet.setRepeatCount(-1);
        hintSet.setInterpolator(new DecelerateInterpolator());
        this.activity.findViewById(R.id.voice_note_slide_to_cancel_animation).startAnimation(hintSet);
        View voiceNoteLayout = this.activity.findViewById(R.id.voice_note_layout);
        voiceNoteLayout.setVisibility(View.VISIBLE);
        voiceNoteLayout.setClickable(true);
        int layoutFromX;
        if (App.isNotStopped()) {
            layoutFromX = 1;
        } else {
            layoutFromX = -1;
        }

        // The recording panel slides in from one panel width on the side given by the layout
        // direction while the typed input fades out. Both take 160 ms.
        TranslateAnimation slideIn = new TranslateAnimation(1, (float) layoutFromX, 1, 0.0F, 1, 0.0F, 1, 0.0F);
        slideIn.setDuration(160L);
        voiceNoteLayout.startAnimation(slideIn);
        View inputContent = this.activity.findViewById(R.id.input_layout_content);
        inputContent.clearAnimation();
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(160L);
        fadeOut.setFillBefore(true);
        fadeOut.setFillAfter(true);
        inputContent.startAnimation(fadeOut);
        this.activity.findViewById(R.id.voice_recorder_decor).setVisibility(View.VISIBLE);
        // The recorder is created before startTime is taken, so elapsed time is measured from the
        // point where recording can begin.
        this.recorder = FileHandler.create(App.getFile(MediaUtils.generateFileName(), (byte) 2, 1, true).getAbsolutePath(), STRINGS[6]);
        this.startTime = SystemClock.elapsedRealtime();

        try {
            this.recorder.open();
        } catch (Exception e) {
            // If open fails, stopRecording(false) tears down the UI just built and clears
            // recorder, and then the setup error is reported.
            this.stopRecording(false);
            this.errorSink.onIndexChanged(R.string.error_setup_recorder);
        }

        // Any earlier hintTask is removed first, so only one is ever queued. It runs 340 ms later
        // on API 16 and up, or 160 ms later on older versions.
        this.durationView.removeCallbacks(this.hintTask);
        TextView timerView = this.durationView;
        Runnable task = this.hintTask;
        long delay;
        if (Build.VERSION.SDK_INT >= 16) {
            delay = 340L;
        } else {
            delay = 160L;
        }

        timerView.postDelayed(task, delay);
    }
}
