/*
 * A conversation row for an audio attachment. From the message's MediaData and the shared
 * MessageAudioPlayer it sets the thumbnail, the transfer progress, the control button (cancel,
 * play, pause, upload or download) and the seek bar. bindMessage maps message state to views; it
 * runs at construction, from setMessage when the message changes or showSignature is set, and from
 * refresh. bindMediaContent starts or resumes playback and then calls refresh so the row is bound
 * again. The static positionCache keeps the last seek position for each message holder across all
 * rows.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.MirroredInsetDrawable;

import java.io.File;

public class ConversationRowAudio extends ConversationRowMedia {
    /**
     * Maps a message holder to its last seek position in milliseconds, capped at 250 entries. It
     * is shared by every audio row and emptied by clearPositionCache.
     */
    private static com.lanvedor.util.LruMap positionCache;
    /**
     * Field initializers run after the superclass constructor returns, so these lookups see
     * whatever views that constructor added.
     */
    private final TextView description = ((TextView) findViewById(R.id.description));
    private final TextView duration = ((TextView) findViewById(R.id.duration));
    private final CircularProgressBar progressBar = ((CircularProgressBar) findViewById(R.id.progress_bar_1));
    private final VoiceNoteSeekBar seekBar;
    private final ImageView icon;
    private final ImageButton controlButton = (ImageButton) findViewById(R.id.control_btn);
    private final ImageView picture = (ImageView) findViewById(R.id.picture);
    private final ImageView pictureInGroup;

    /**
     * Created in bindMessage the first time a playable message is bound in a layout that has a
     * visualizer frame; until then, or without that frame, it stays null, so every use checks it
     * first.
     */
    private WaveformVisualizerView visualizer;
    private static final String logTag;

    static {
        // Builds logTag like the bcs arrays in the other classes: XOR each character by its index
        // modulo 5, intern the result, then pass it through GB.StartApp.
        char[] chars = "".toCharArray();
        for(int i = 0; chars.length > i; i++) {

            char ch = chars[i];
            switch(i % 5) {
                case 0: ch = (char)(ch ^ '_'); break;
                case 1: ch = (char)(ch ^ 'F'); break;
                case 2: ch = (char)(ch ^ 'p'); break;
                case 3: ch = (char)(ch ^ 'w'); break;
                default: ch = (char)(ch ^ 'p');
            }
            chars[i] = ch;
        }
        logTag = GB.StartApp(new String(chars).intern());

        positionCache = new com.lanvedor.util.LruMap(250);
    }

    /**
     * These package-private static accessors let other classes in the package reach this row's
     * private views and helpers.
     */
    static com.lanvedor.util.LruMap getPositionCache() {
        return positionCache;
    }


    static TextView getDuration(ConversationRowAudio row) {
        return row.duration;
    }


    static VoiceNoteSeekBar getSeekBar(ConversationRowAudio row) {
        return row.seekBar;
    }

    static void showIconOf(ConversationRowAudio row) {
        row.showIcon();
    }

    static void showWaveformOf(ConversationRowAudio row) {
        row.showWaveform();
    }

    static ImageButton getControlButton(ConversationRowAudio row) {
        return row.controlButton;
    }

    static WaveformVisualizerView getVisualizer(ConversationRowAudio row) {
        return row.visualizer;
    }


    static void setProximityOverlayOf(ConversationRowAudio row, boolean visible) {
        row.setProximityOverlay(visible);
    }

    public static void clearPositionCache() {
        positionCache.clear();
    }

    ConversationRowAudio(Context context, com.dalmelin.protocol.MediaAttachment message) {
        super(context, message);
        // Both thumbnails get the same audio drawable; bindMessage later chooses which one is
        // visible.
        this.picture.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.audio_message_thumb));
        this.pictureInGroup = (ImageView) findViewById(R.id.picture_in_group);
        if (this.pictureInGroup != null) {
            this.pictureInGroup.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.audio_message_thumb));

        }
        this.icon = (ImageView) findViewById(R.id.icon);
        this.seekBar = (VoiceNoteSeekBar) findViewById(R.id.audio_seekbar);
        // Progress is on a 0–100 scale, the same scale bindMessage reads from MediaData.progress.
        this.progressBar.setMax(100);
        this.progressBar.setProgressBarColor(ContextCompat.getColor(context, R.color.media_message_progress_determinate));
        // 536870912 is 0x20000000, black with an alpha of 0x20 out of 0xFF, used as the color of
        // the background ring.
        this.progressBar.setProgressBarBackgroundColor(536870912);
        this.seekBar.setOnSeekBarChangeListener(new AudioSeekListener(this, message));
        // Binding last means every final field, including seekBar and icon, is already set when
        // bindMessage reads it.
        bindMessage(message);

    }

    @Override
    protected int getLeftLayout() {
        return R.layout.conversation_row_audio_left;
    }

    @Override
    protected int getRightLayout() {
        return R.layout.conversation_row_audio_right;
    }

    /**
     * The overlay is looked up in the hosting activity, so getContext() must be an Activity or the
     * cast throws.
     */
    private void setProximityOverlay(boolean visible) {
        View proximityOverlay = ((Activity) getContext()).findViewById(R.id.proximity_overlay);
        if (proximityOverlay != null) {
            proximityOverlay.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The waveform and the icon take turns: one is shown and the other hidden, and a view that is
     * null is skipped.
     */
    private void showWaveform() {
        if (this.visualizer != null) {
            this.visualizer.setVisibility(View.VISIBLE);
        }
        if (this.icon != null) {
            this.icon.setVisibility(View.GONE);
        }
    }

    private void showIcon() {
        if (this.visualizer != null) {
            this.visualizer.setVisibility(View.GONE);
        }
        if (this.icon != null) {
            this.icon.setVisibility(View.VISIBLE);
        }
    }

    // In debug mode each state does not stop at its own branch but falls through to the next one.
    private void bindMessage(com.dalmelin.protocol.MediaAttachment message) {
        boolean debug = DialogToastActivity.debugMode;
        MediaData mediaData = (MediaData) message.payload;
        // Only incoming messages choose a thumbnail: a group chat shows the group picture and a
        // one-to-one chat shows the plain one.
        if (!message.holder.fromMe) {
            if (!this.isGroupChat) {
                this.pictureInGroup.setVisibility(View.GONE);
                this.picture.setVisibility(View.VISIBLE);
            } else {
                this.pictureInGroup.setVisibility(View.VISIBLE);
                this.picture.setVisibility(View.GONE);
                if (debug) {
                    this.pictureInGroup.setVisibility(View.GONE);
                    this.picture.setVisibility(View.VISIBLE);
                }
            }
        }
        // Each bind starts with the description and progress hidden and the seek color at zero;
        // the branches below turn on only what their state needs.
        this.description.setVisibility(View.GONE);
        this.seekBar.setProgressColor(0);
        this.progressBar.setVisibility(View.GONE);

        if (this.isGroupChat && !message.holder.fromMe) {
            // Incoming group messages get 8dp of top padding on the controls, for example 24px at
            // density 3.0.
            findViewById(R.id.controls).setPadding(0, (int) (UiDimensions.getInstance().density * 8.0f), 0, 0);
        }
        // message.width holds the duration in seconds. A zero value is read from the media file
        // once and written back to the message.
        if (message.width == 0) {
            message.width = MediaUtils.getDurationSeconds(mediaData.file);
        }
        // Each state leaves this labeled block with break transfer, so in normal mode only one of
        // four states is applied: transferring, playable, outgoing with a local file, or download.
        transfer:
        {
            if (mediaData.transferring) {
                this.progressBar.setVisibility(View.VISIBLE);
                // Shown as indeterminate at exactly 0 or 100 percent, and as determinate in
                // between.
                this.progressBar.setIndeterminate(mediaData.progress == 0 || mediaData.progress == 100);
                int progress = (int) mediaData.progress;
                // With a ready transcoder the transfer is shown in two halves. Without an
                // uploader, progress maps into 0–50, so 60 becomes 30; with one it maps into
                // 50–100, so 60 becomes 80.
                if (mediaData.transcoder != null && mediaData.transcoder.isReady()) {
                    if (mediaData.uploader == null) {
                        progress /= 2;
                        if (debug) {
                            progress = (progress / 2) + 50;
                        }
                    } else {
                        progress = (progress / 2) + 50;
                    }
                }
                this.progressBar.setProgress(progress);
                this.description.setVisibility(View.VISIBLE);
                ImageButton controlButton = this.controlButton;
                controlButton.setImageResource(R.drawable.inline_audio_cancel);
                GB.PDCPBtnVoice(controlButton);
                this.controlButton.setOnClickListener(this.transferLoader);
                if (!debug) {
                    break transfer;
                }
            }
            // The message counts as playable when its file is transferred, or when it was deleted,
            // was sent by me and was not sent to a broadcast jid.
            if (mediaData.transferred || (message.deleted && message.holder.fromMe && !Contact.isBroadcastJid(message.holder.remoteJid))) {
                this.seekBar.setProgressColor(ContextCompat.getColor(getContext(), R.color.music_scrubber));
                playback:
                {
                    // When another message, or none, holds the shared player, the row shows the
                    // idle play state at the cached position, or at 0 if nothing is cached.
                    if (!MessageAudioPlayer.isCurrentMessage(message)) {
                        if (this.visualizer == null) {
                            ViewGroup frame = (ViewGroup) findViewById(R.id.visualizer_frame);
                            if (frame != null) {
                                this.visualizer = new WaveformVisualizerView(getContext());
                                this.visualizer.setColor(-1);
                                frame.addView(this.visualizer, -1, -1);
                            }
                        }
                        ImageButton controlButton = this.controlButton;
                        controlButton.setImageDrawable(new MirroredInsetDrawable(ContextCompat.getDrawable(getContext(), R.drawable.inline_audio_play)));
                        GB.PDCPBtnVoice(controlButton);
                        // width is in seconds, so the maximum is in milliseconds: 42 s gives
                        // 42000, the same unit as the cached positions.
                        this.seekBar.setMax(message.width * 1000);
                        Integer position = (Integer) positionCache.get(message.holder);
                        this.seekBar.setProgress(position != null ? position.intValue() : 0);
                        showIcon();
                        if (!debug) {
                            break playback;
                        }
                    }
                    // In normal mode this point is reached only when this message is the current
                    // one, so the shared player supplies the position, the duration and the
                    // listeners.
                    MessageAudioPlayer audioPlayer = MessageAudioPlayer.current;
                    playState:
                    {
                        if (!audioPlayer.isPlayingNow()) {
                            this.controlButton.setImageDrawable(new MirroredInsetDrawable(ContextCompat.getDrawable(getContext(), R.drawable.inline_audio_play)));
                            Integer position = (Integer) positionCache.get(message.holder);
                            this.seekBar.setProgress(position != null ? position.intValue() : 0);
                            showIcon();
                            if (!debug) {
                                break playState;
                            }
                        }
                        ImageButton controlButton = this.controlButton;
                        controlButton.setImageResource(R.drawable.inline_audio_pause);
                        GB.PDCPBtnVoice(controlButton);
                        this.seekBar.setProgress(audioPlayer.getPosition());
                        showWaveform();
                    }
                    // For the current message, the player's duration replaces width × 1000 as the
                    // seek bar maximum.
                    this.seekBar.setMax(audioPlayer.getDuration());
                    if (this.visualizer != null) {
                        // Waveform data is only requested when a visualizer view exists to draw
                        // it.
                        audioPlayer.setWaveformListener(new AudioRowCallback(this));
                    }
                    audioPlayer.setStateListener(new AudioPlaybackListener(this, audioPlayer, message));
                }
                // fileLoader handles taps for every playable state, whether idle, paused or
                // playing.
                this.controlButton.setOnClickListener(this.fileLoader);
                if (!debug) {
                    break transfer;
                }
            }

            // Neither transferring nor playable: the description shows message.lastModified
            // formatted as a file size.
            this.description.setVisibility(View.VISIBLE);
            this.description.setText(Formatter.formatShortFileSize(App.getApplication(), message.lastModified));
            // An outgoing message with a local file gets the upload icon and thumbLoader; every
            // other case falls through to the download icon and statusLoader.
            if (message.holder.fromMe && mediaData.file != null) {
                ImageButton controlButton = this.controlButton;
                controlButton.setImageResource(R.drawable.inline_audio_upload);
                GB.PDCPBtnVoice(controlButton);
                this.controlButton.setOnClickListener(this.thumbLoader);
                if (!debug) {
                    break transfer;
                }
            }
            ImageButton controlButton = this.controlButton;
            controlButton.setImageResource(R.drawable.inline_audio_download);
            GB.PDCPBtnVoice(controlButton);
            this.controlButton.setOnClickListener(this.statusLoader);
        }
        String durationText;
        // With a known duration the text is elapsed time, so 75 s shows as 01:15. Without one, or
        // in debug mode, the file size from lastModified is shown instead.
        if (message.width != 0) {
            durationText = DateUtils.formatElapsedTime((long) message.width);
            if (debug) {
                durationText = Formatter.formatShortFileSize(App.getApplication(), message.lastModified);
            }
        } else {
            durationText = Formatter.formatShortFileSize(App.getApplication(), message.lastModified);
        }
        this.duration.setText(durationText);
    }

    @Override
    public void setMessage(com.dalmelin.protocol.MediaAttachment message, boolean showSignature) {
        // The flag is captured before the superclass call, so the comparison uses the message the
        // row showed before.
        boolean bindNeeded = message != currentMessage;
        super.setMessage(message, showSignature);
        if (bindNeeded || showSignature) {
            bindMessage(message);
        }
    }

    @Override
    public void onMessageRemoved(String key) {
        boolean z = DialogToastActivity.debugMode;
        // Own messages react only to a key equal to my jid and, in normal mode, stop here either
        // way. Group messages react only to the key in currentMessage.url. Any other message
        // reacts to the chat's remote jid.
        if (this.currentMessage.holder.fromMe) {
            if (!key.equals(App.contactStore.getMe().jid)) {
                return;
            }
            refreshContactViews();
            if (!z) {
                return;
            }
        }
        if (this.isGroupChat) {
            if (!key.equals(this.currentMessage.url)) {
                return;
            }
            refreshContactViews();
            if (!z) {
                return;
            }
        }
        if (key.equals(this.currentMessage.holder.remoteJid)) {
            refreshContactViews();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Binds again after the superclass refresh so the audio views follow the current player
        // state.
        bindMessage(this.currentMessage);
    }

    @Override
    protected void bindMediaContent() {
        Log.i(new StringBuilder().append(logTag).append(this.currentMessage.holder).toString());
        MediaData mediaData = (MediaData) this.currentMessage.payload;
        // A tap while the media is transferring does nothing, and media flagged as suspicious
        // shows a notification instead of playing.
        if (!mediaData.transferring) {
            if (mediaData.suspiciousContent == MediaData.SUSPICIOUS_CONTENT_YES) {
                App.showNotification(getContext(), R.string.gallery_unsafe_audio_removed, 1);
            } else {
                if (mediaData.transferred && mediaData.file != null) {
                    Uri uri = Uri.fromFile(mediaData.file);
                    // The file's path goes through GB.ChangeFile before the check. If the
                    // resulting file is missing or unreadable, the storage check runs (only when
                    // the context is a DialogToastActivity) and nothing plays.
                    File File = new File(GB.ChangeFile(uri.getPath()));
                    if (!File.exists() || !File.canRead()) {
                        if (getContext() instanceof DialogToastActivity) {
                            App.checkStorage((DialogToastActivity) getContext());
                        }
                        return;
                    }
                }
                MessageAudioPlayer audioPlayer;
                // A message that is not current gets a new player, which resumes from its cached
                // position if one exists; the current message reuses the existing player. Debug
                // mode always creates a new player.
                if (!MessageAudioPlayer.isCurrentMessage(this.currentMessage) || DialogToastActivity.debugMode) {
                    audioPlayer = new MessageAudioPlayer((Activity) getContext());
                    audioPlayer.setMessage(this.currentMessage);
                    Integer position = (Integer) positionCache.get(this.currentMessage.holder);
                    if (position != null) {
                        audioPlayer.seek(position.intValue());
                    }
                } else {
                    audioPlayer = MessageAudioPlayer.current;
                }
                audioPlayer.play();
                // refresh runs bindMessage again so the row reflects the player it just started.
                refresh();
            }
        }
    }

}
