/*
 * An Android activity that records a short voice clip, then lets the user play it back with a seek
 * bar before sending it, or previews an existing audio file named in the launching intent.
 * onCreate runs its gate checks, binds the views, and then either previews a file, restores a
 * saved recording path, or creates a recorder. releaseRecorder ends a recording and hands the file
 * to preparePlayer, and startPlayback rebuilds the player before it seeks. The int field state
 * drives updateControls, and package-level static accessors let the listener and handler helper
 * classes read and change the private fields.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.WhatsAppLibLoader;

import java.io.File;
import java.io.IOException;

public class RecordAudio extends DialogToastActivity {
    /**
     * Filled once by the static initializer, with 21 slots in index order; entries are used as log
     * text, intent extra keys, a saved-state key, a permission name and the recorder's second
     * argument.
     */
    private static final String[] STRINGS;

    /**
     * The values are not consecutive, and 0 is the initial state before anything is recorded;
     * updateControls switches on these exact values and has no case for 2.
     */
    private static final int STATE_STOPPED = 4;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PREPARED = 5;
    private static final int DIALOG_NO_SDCARD = 0;

    /**
     * Two minutes in seconds; startRecording shows it through DateUtils.formatElapsedTime, so 120
     * is displayed as "02:00".
     */
    private static final int MAX_RECORD_SECONDS = 2 * 60;

    private static final int REQUEST_PERMISSION = 1;

    private final static int MESSAGE_PROGRESS_UPDATE = 0;

    private TextView statusTv;
    private TextView elapsedTv;
    private Button cancelButton;
    private View separator;
    private ProgressBar progressBar;
    private Button controlButton;
    private ImageButton playButton;
    private SeekBar seekBar;
    private com.lanvedor.util.AudioPlayer player;
    private Handler handler;
    private File audioFile;
    private FileHandler recorder;
    /**
     * Starts at 0, which updateControls treats as ready to record, and onSaveInstanceState saves
     * nothing while it is 0.
     */
    private int state = 0;
    private boolean previewMode;
    /**
     * Playback position kept for the helper classes through getPosition and setPosition; onCreate
     * resets it to 0 when it restores a saved recording.
     */
    private long position;
    private String mediaPath;

    public RecordAudio() {
    }

    static {
        // Each pass transforms the current encoded text, stores the result in decoded[index], and
        // moves index forward, so all 21 slots are filled from 0 through 20.
        String[] decoded = new String[21];
        String encoded = "";
        int step = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                // The key cycles through five constants by character position, so position 7 uses
                // 7 % 5 = 2 and is XORed with 107; applying the same XOR again restores the
                // character.
                switch (pos % 5) {
                    case 0:
                        key = 127;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 79;
                        break;
                    default:
                        key = 67;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            // The transformed characters are interned and passed through GB.StartApp, and that
            // return value is what gets stored.
            String value = GB.StartApp(new String(chars).intern());
            // step starts at -1, so the first pass takes the default branch, fills slot 0 and sets
            // index 1; each numbered case fills its slot and advances both counters, and case 19
            // leaves the switch so the break that follows ends the loop.
            switch (step) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    index = 2;
                    step = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    encoded = "";
                    index = 3;
                    step = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    index = 4;
                    encoded = "";
                    step = 3;
                    continue;
                case 3:
                    decoded[index] = value;
                    encoded = "";
                    step = 4;
                    index = 5;
                    continue;
                case 4:
                    decoded[index] = value;
                    index = 6;
                    encoded = "";
                    step = 5;
                    continue;
                case 5:
                    decoded[index] = value;
                    index = 7;
                    encoded = "";
                    step = 6;
                    continue;
                case 6:
                    decoded[index] = value;
                    index = 8;
                    encoded = "";
                    step = 7;
                    continue;
                case 7:
                    decoded[index] = value;
                    index = 9;
                    encoded = "";
                    step = 8;
                    continue;
                case 8:
                    decoded[index] = value;
                    index = 10;
                    encoded = "";
                    step = 9;
                    continue;
                case 9:
                    decoded[index] = value;
                    index = 11;
                    encoded = "";
                    step = 10;
                    continue;
                case 10:
                    decoded[index] = value;
                    index = 12;
                    encoded = "";
                    step = 11;
                    continue;
                case 11:
                    decoded[index] = value;
                    index = 13;
                    encoded = "";
                    step = 12;
                    continue;
                case 12:
                    decoded[index] = value;
                    index = 14;
                    encoded = "";
                    step = 13;
                    continue;
                case 13:
                    decoded[index] = value;
                    index = 15;
                    encoded = "";
                    step = 14;
                    continue;
                case 14:
                    decoded[index] = value;
                    index = 16;
                    encoded = "";
                    step = 15;
                    continue;
                case 15:
                    decoded[index] = value;
                    index = 17;
                    encoded = "";
                    step = 16;
                    continue;
                case 16:
                    decoded[index] = value;
                    index = 18;
                    encoded = "";
                    step = 17;
                    continue;
                case 17:
                    decoded[index] = value;
                    index = 19;
                    encoded = "";
                    step = 18;
                    continue;
                case 18:
                    decoded[index] = value;
                    index = 20;
                    encoded = "";
                    step = 19;
                    continue;
                case 19:
                    decoded[index] = value;
                    break;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    step = 0;
                    continue;
            }
            break;
        }
        STRINGS = decoded;
    }

    /**
     * These static helpers exist so that other classes in this package can reach the private
     * state; each setter returns the value it assigned, so a caller can use it inside an
     * expression.
     */
    static int setState(RecordAudio audio, int state) {
        audio.state = state;
        return state;
    }

    static long setPosition(RecordAudio audio, long position) {
        audio.position = position;
        return position;
    }

    static TextView getStatusTv(RecordAudio audio) {
        return audio.statusTv;
    }

    static File setAudioFile(RecordAudio audio, File audioFile) {
        audio.audioFile = audioFile;
        return audioFile;
    }

    static long getPosition(RecordAudio audio) {
        return audio.position;
    }

    /**
     * Lets the seek bar and click listeners start playback at a given offset without access to the
     * private method.
     */
    static void doStartPlayback(RecordAudio audio, int i) {
        audio.startPlayback(i);
    }

    static Handler getHandler(RecordAudio audio) {
        return audio.handler;
    }

    static void doUpdateControls(RecordAudio audio, int i) {
        audio.updateControls(i);
    }

    static com.lanvedor.util.AudioPlayer getPlayer(RecordAudio audio) {
        return audio.player;
    }

    static File getAudioFile(RecordAudio audio) {
        return audio.audioFile;
    }

    static TextView getElapsedTv(RecordAudio audio) {
        return audio.elapsedTv;
    }

    static ProgressBar getProgressBar(RecordAudio audio) {
        return audio.progressBar;
    }

    static int getState(RecordAudio audio) {
        return audio.state;
    }

    static FileHandler getRecorder(RecordAudio audio) {
        return audio.recorder;
    }

    static void doReleaseRecorder(RecordAudio audio) {
        audio.releaseRecorder();
    }

    static SeekBar getSeekBar(RecordAudio audio) {
        return audio.seekBar;
    }

    static ImageButton getPlayButton(RecordAudio audio) {
        return audio.playButton;
    }

    static boolean isPreviewMode(RecordAudio audio) {
        return audio.previewMode;
    }

    static String getMediaPath(RecordAudio audio) {
        return audio.mediaPath;
    }

    /**
     * Creates the recorder on a fresh path from MediaUtils.getUniqueFile, then shows the
     * two-minute limit in statusTv and 00:00 in elapsedTv. audioFile is not set here, so it must
     * be assigned through setAudioFile before releaseRecorder prepares playback.
     */
    private void startRecording() {
        File uniqueFile = MediaUtils.getUniqueFile(this, "", (byte) 2, 0, false);
        String s = uniqueFile.getAbsolutePath();
        recorder = FileHandler.create(s, STRINGS[0]);
        statusTv.setText(DateUtils.formatElapsedTime(MAX_RECORD_SECONDS));
        elapsedTv.setText(DateUtils.formatElapsedTime(0));
    }

    /**
     * Ends a recording and switches the screen to playback. release and close sit in separate try
     * blocks, so close still runs if release throws.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.release();
            }
            catch (Exception e) {
                Log.logException(e);
            }

            try {
                recorder.close();
            }
            catch (Exception e) {
                Log.logException(e);
            }

            // Clearing the field lets onDestroy skip the recorder once it has already been
            // released here.
            recorder = null;
        }

        // Fills the progress bar to its maximum, then preparePlayer loads audioFile, so audioFile
        // must already point at the recorded file.
        progressBar.setProgress(progressBar.getMax());
        preparePlayer();
    }

    /**
     * Always rebuilds the player through preparePlayer first, so a call plays from a freshly
     * loaded file rather than resuming the old player.
     */
    private void startPlayback(int i) {
        preparePlayer();

        // player is still null if preparePlayer failed to create it, and in that case nothing
        // happens and the state is left unchanged.
        if (player != null) {
            App.isVolumeAudible(this);

            try {
                player.reset();
                // A seek happens only for a positive offset, so passing 0 plays from the start;
                // the seek bar is then set from the player's actual position, not from i.
                if (i > 0) {
                    player.seekTo(i);
                    seekBar.setProgress(player.getCurrentPosition());
                }
                state = STATE_PLAYING;
                // handler is created last in onCreate, so playback must not start before onCreate
                // has finished.
                handler.sendEmptyMessage(MESSAGE_PROGRESS_UPDATE);
                playButton.setImageResource(R.drawable.mviewer_pause);
            } catch (IllegalStateException | IOException ignored) {
                onIndexChanged(R.string.gallery_audio_cannot_load);
            }
        }
    }

    /**
     * Discards any existing player, creates a new one for audioFile, attaches the prepared and
     * error listeners, then sets the state to prepared and sizes the seek bar to the duration.
     */
    private void preparePlayer() {
        try {
            if (player != null) {
                player.release();  // resets the MediaPlayer; stop() then releases it
                player.stop();
                player = null;
            }

            player = com.lanvedor.util.AudioPlayer.create(audioFile.getAbsolutePath(), 3);
            player.setOnPreparedListener(new AudioPreparedListener(this));
            player.setOnErrorListener(new MediaErrorListener(this));
            player.start();
            Log.i(STRINGS[20] + player.getDuration());
            state = STATE_PREPARED;
            seekBar.setMax(player.getDuration());
            // Duration is in milliseconds, so 75400 becomes 75 seconds and is shown as "01:15".
            statusTv.setText(DateUtils.formatElapsedTime(player.getDuration() / 1000));
        } catch (IOException e) {
            Log.logException(e);
            onIndexChanged(R.string.gallery_audio_cannot_load);
        }
        // This runs after both success and failure, so the seek bar always returns to 0 and the
        // button always shows the play icon.
        seekBar.setProgress(0);
        playButton.setImageResource(R.drawable.mviewer_play);
    }

    /**
     * Sets the labels and visibility of the buttons, time views, progress bar and seek bar to
     * match a state. The playing and stopped layouts differ only in the play button icon.
     */
    private void updateControls(int state) {
        boolean b = DialogToastActivity.debugMode;
        // each state falls through to the next one only while the flag is set
        switch (state) {
            case 0: {
                controlButton.setText(R.string.record_audio_record);
                cancelButton.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                elapsedTv.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
                if (!b) {
                    return;
                }
            }
            case STATE_RECORDING: {
                controlButton.setText(R.string.record_audio_stop);
                cancelButton.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                elapsedTv.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
                if (!b) {
                    return;
                }
            }
            case STATE_PLAYING: {
                controlButton.setText(R.string.record_audio_send);
                cancelButton.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.mviewer_pause);
                elapsedTv.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                // Falls back to a maximum of 0 when no player exists, so the seek bar never calls
                // into a null player.
                seekBar.setMax((player != null) ? player.getDuration() : 0);
                if (!b) {
                    return;
                }
            }
            case STATE_STOPPED: {
                controlButton.setText(R.string.record_audio_send);
                cancelButton.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.mviewer_play);
                elapsedTv.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                seekBar.setMax((player != null) ? player.getDuration() : 0);
                if (!b) {
                    return;
                }
            }
            // From a prepared player only the icon changes, to play, and all other views keep
            // their current layout.
            case STATE_PREPARED: {
                playButton.setImageResource(R.drawable.mviewer_play);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onErrorDismissed(int which) {
        // Only these three errors close the activity after their dialog is dismissed; any other id
        // leaves it open.
        switch (which) {
            case R.string.error_setup_recorder:
            case R.string.error_no_disc_space:
            case R.string.gallery_audio_cannot_load: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean b = DialogToastActivity.debugMode;
        if (requestCode == REQUEST_PERMISSION) {
            if (resultCode == RESULT_OK) {
                startRecording();
                if (!b) {
                    return;
                }
            }
            finish();
            Log.i(STRINGS[2]);
            if (!b) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean b = DialogToastActivity.debugMode;
        // Window feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordaudio);

        Log.i(STRINGS[14]);

        // If the native library loader fails, the activity closes before any views are bound.
        if (!WhatsAppLibLoader.loadLibrary(this)) {
            Log.i(STRINGS[11]);
            finish();
            return;
        }

        // Also closes when App.me is null or the stored flag is anything other than 3.
        if (App.me == null || App.getStoredFlag(this) != 3) {
            finish();
            return;
        }

        // When this returns false, onCreate stops before binding views or creating the handler,
        // and RecordAudioPermissionCallbacks receives the outcome.
        if (!App.checkPermissions(new RecordAudioPermissionCallbacks(this))) {
            return;
        }

        previewMode = getIntent().getBooleanExtra(STRINGS[6], false);
        mediaPath = getIntent().getStringExtra(STRINGS[9]);

        statusTv = (TextView) findViewById(R.id.record_audio_status_tv);
        elapsedTv = (TextView) findViewById(R.id.record_audio_status_tv_1);
        cancelButton = (Button) findViewById(R.id.record_audio_cancel_btn);
        separator = findViewById(R.id.record_audio_btn_separator);
        playButton = (ImageButton) findViewById(R.id.record_audio_play_btn);
        controlButton = (Button) findViewById(R.id.record_audio_control_btn);
        progressBar = (ProgressBar) findViewById(R.id.record_audio_progress);
        seekBar = (SeekBar) findViewById(R.id.audio_seekbar);
        seekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));

        // a preview of an existing file skips recording and the free space check
        setup: {
            // The path from the intent is passed through GB.ChangeFile, and the current
            // conversation, if valid, is marked as previewed before the player is loaded in the
            // stopped state.
            if (previewMode) {
                String s2 = getIntent().getStringExtra(STRINGS[15]);
                String absolutePath;
                audioFile = new File(absolutePath = GB.ChangeFile(s2));
                ConversationRef r = Conversation.currentRef();
                if (r.isValid()) {
                    r.requireConversation().audioPreviewed = true;
                }
                controlButton.setText(R.string.send);
                findViewById(R.id.preview_name_tv).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.title_tv)).setText(R.string.preview_audio);
                ((TextView)findViewById(R.id.preview_name_tv)).setText(audioFile.getName());
                Log.i(STRINGS[17] + absolutePath);
                preparePlayer();
                state = STATE_STOPPED;
                if (!b) {
                    break setup;
                }
            }
            CharSequence mediaPath;
            // A saved instance state may carry the path of an earlier recording, and if it does,
            // the activity reopens in the stopped state with playback ready instead of recording
            // again.
            if (savedInstanceState != null) {
                mediaPath = savedInstanceState.getCharSequence(STRINGS[13]);
            }
            else {
                mediaPath = null;
            }
            record: {
                if (mediaPath != null) {
                    audioFile = new File(GB.ChangeFile(mediaPath.toString()));
                    progressBar.setProgress(progressBar.getMax());
                    preparePlayer();
                    position = 0;
                    state = STATE_STOPPED;
                    if (!b) {
                        break record;
                    }
                }
                /**
                 * Without the microphone permission, the activity launches the permission screen
                 * and skips startRecording; onActivityResult starts recording later if the
                 * permission is granted.
                 */
                if (!previewMode) {
                    if (App.checkPermission(this, STRINGS[19]) != PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(this, RequestPermissionActivity.class);
                        intent.putExtra(STRINGS[16], R.drawable.permission_mic);
                        intent.putExtra(STRINGS[7], new String[] {STRINGS[8]});
                        intent.putExtra(STRINGS[10], R.string.permission_mic_access_on_audio_msg_request);
                        intent.putExtra(STRINGS[12], R.string.permission_mic_access_on_audio_msg);
                        startActivityForResult(intent, REQUEST_PERMISSION);
                        if (!b) {
                            break record;
                        }
                    }
                }
                startRecording();
            }
            // The threshold is ConfigStore.blockSize megabytes, so a value of 5 requires 5 * 1024
            // * 1024 = 5242880 free bytes. When space is short, the activity shows an error and
            // returns before the listeners and the handler are set.
            if (App.getExternalFreeBytes() < ConfigStore.blockSize * 1024 * 1024) {
                Log.w(STRINGS[18]);
                onIndexChanged(R.string.error_no_disc_space);
                return;
            }
        }
        // Runs after the setup block so the controls reflect whichever state that block chose.
        updateControls(state);
        cancelButton.setOnClickListener(new RecordAudioCancelListener(this));
        controlButton.setOnClickListener(new RecordAudioClickListener(this));
        playButton.setOnClickListener(new RecordAudioClickListener2(this));
        // The handler is tied to the main looper, so progress messages from startPlayback are
        // handled on the UI thread.
        handler = new RecordAudioHandler(this, Looper.getMainLooper());
    }

    @SuppressWarnings("deprecation")
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;

        // The no-SD-card dialog picks its title and message by whether storage is removable; every
        // other id goes to the superclass.
        switch (id) {
            case DIALOG_NO_SDCARD: {
                dialog = new AlertDialog.Builder(this)
                        .setTitle(App.isStorageRemovable() ? R.string.record_need_sd_card_title : R.string.record_need_sd_card_title_shared_storage)
                        .setMessage(App.isStorageRemovable() ? R.string.record_need_sd_card_message : R.string.record_need_sd_card_message_shared_storage)
                        .setPositiveButton(R.string.ok, new RecordAudioDialogListener(this))
                        .create();
                break;
            }
            default: {
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        Log.i(STRINGS[4]);
        super.onDestroy();

        // A recording still running at destroy time is only logged, and the recorder is then
        // released below like any other.
        if (state == STATE_RECORDING) {
            Log.i(STRINGS[5]);
        }

        try {
            if (recorder != null) {
                recorder.release();
            }
        }
        catch (Exception ex2) {
            Log.logException(ex2);
        }

        // This is a separate try block, so close is still attempted when release throws.
        try {
            if (recorder != null) {
                recorder.close();
            }
        }
        catch (Exception ex3) {
            Log.logException(ex3);
        }

        // A player that is still playing is paused first, and then it is released.
        if (player != null) {
            if (player.isPlaying()) {
                Log.i(STRINGS[3]);
                player.pause();
            }
            player.release();  // resets the MediaPlayer; stop() then releases it
            player.stop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the file path only when something has been recorded, the file is known and this is
        // not a preview, so a recreated activity can restore it in onCreate.
        if (state != 0 && audioFile != null && !previewMode) {
            outState.putCharSequence(STRINGS[1], audioFile.getAbsolutePath());
        }
    }
}
