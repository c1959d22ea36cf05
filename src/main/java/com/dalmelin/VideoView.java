package com.dalmelin;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanvedor.util.Log;

import java.io.IOException;

/**
 * Plays a video file on a surface with a MediaPlayer. The player is opened once both the file and the surface are
 * there; start, pause and seekTo asked for before it is prepared are carried out when it is.
 * States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 played to the end.
 */
public class VideoView extends SurfaceView {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    private Uri uri;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private int videoWidth;
    private int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private int seekWhenPrepared;
    private int bufferPercentage;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener errorListener;

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = STATE_PREPARED;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mediaPlayer);
            }
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getHolder().addCallback(new VideoSurfaceCallback(this));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // keep the picture's aspect ratio inside the space given
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        this.seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    private void openVideo() {
        if (uri == null || surfaceHolder == null) {
            return;
        }
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangeListener(this));
            mediaPlayer.setOnCompletionListener(new VideoViewCompletionListener(this));
            mediaPlayer.setOnErrorListener(new VideoViewErrorListener(this));
            mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
            bufferPercentage = 0;
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.warnWithException("videoview/open " + uri, e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release(boolean clearTarget) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTarget) {
                targetState = STATE_IDLE;
            }
        }
    }

    private boolean inPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (inPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (inPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (inPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return inPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return inPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return inPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    static void setVideoWidth(VideoView view, int width) {
        view.videoWidth = width;
    }

    static int getVideoWidth(VideoView view) {
        return view.videoWidth;
    }

    static void setVideoHeight(VideoView view, int height) {
        view.videoHeight = height;
    }

    static int getVideoHeight(VideoView view) {
        return view.videoHeight;
    }

    static void setSurfaceWidth(VideoView view, int width) {
        view.surfaceWidth = width;
    }

    static void setSurfaceHeight(VideoView view, int height) {
        view.surfaceHeight = height;
    }

    static void setCurrentState(VideoView view, int state) {
        view.currentState = state;
    }

    static void setTargetState(VideoView view, int state) {
        view.targetState = state;
    }

    static int getTargetState(VideoView view) {
        return view.targetState;
    }

    static MediaPlayer getMediaPlayer(VideoView view) {
        return view.mediaPlayer;
    }

    static MediaPlayer.OnCompletionListener getOnCompletionListener(VideoView view) {
        return view.onCompletionListener;
    }

    static MediaPlayer.OnErrorListener getErrorListener(VideoView view) {
        return view.errorListener;
    }

    static int getSeekWhenPrepared(VideoView view) {
        return view.seekWhenPrepared;
    }

    static void setSurfaceHolder(VideoView view, SurfaceHolder holder) {
        view.surfaceHolder = holder;
    }

    static void openVideo(VideoView view) {
        view.openVideo();
    }

    static void release(VideoView view, boolean clearTarget) {
        view.release(clearTarget);
    }

    static void setBufferPercentage(VideoView view, int percent) {
        view.bufferPercentage = percent;
    }
}
