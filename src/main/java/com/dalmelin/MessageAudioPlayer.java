/*
 * Plays the audio attachment of one message and tracks which player is playing through the static
 * current field, so starting one player stops any other. start creates an AudioPlayer for the
 * file, or resumes one that exists, after requesting audio focus and registering the headset
 * receiver. It then posts message 0 to the main-thread handler, attaches a Visualizer or falls
 * back to a synthetic waveform, and registers the proximity sensor, which also takes the wake
 * lock. setEarpieceMode reroutes running playback between the music and voice-call streams and
 * dims the window when there is no wake lock. stop and pause undo these steps; the static
 * audioManager and waveform are shared by all instances.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.ArrayUtil;
import com.lanvedor.util.AudioPlayer;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.lang.reflect.Field;

public class MessageAudioPlayer
{
    /**
     * Shared by every instance and built once, lazily, as 128 bytes in updateWaveform; every
     * fourth frame inverts it in place, so the change persists into later frames.
     */
    private static byte waveform[];
    /**
     * Set by start only after playback begins successfully and cleared by stop; the static helpers
     * isActive, isPlaying, pauseActive and stopActive act on it.
     */
    public static MessageAudioPlayer current;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private SensorEventListener proximityListener;
    private Sensor proximitySensor;
    private SensorManager sensorManager;
    private ByteArrayCallback waveformListener;
    private boolean receiverRegistered = false;
    /**
     * Runs on the main looper; start sends message 0 to it and stop removes any pending message 0.
     */
    private Handler handler = new PollHandler(this, Looper.getMainLooper());
    private Activity activity;
    /**
     * Fetched once through the application context, so the shared manager keeps no reference to a
     * single activity.
     */
    private static AudioManager audioManager;
    /**
     * True while playback is in earpiece mode; only setEarpieceMode changes it, and isActive
     * reports it for the current player.
     */
    private boolean active;
    /**
     * Milliseconds from System.currentTimeMillis at the last start, compared with 1500 ms in
     * setEarpieceMode.
     */
    private long lastStartTime;
    private int frameCount;
    private Visualizer visualizer;
    private AudioPlayer audioPlayer;
    private MediaPlayer mediaPlayer;
    /**
     * Window brightness saved before earpiece mode dims it to 0.1, written back when leaving that
     * mode.
     */
    private float savedBrightness;
    private StateListener stateListener;
    private MediaAttachment message;
    /**
     * Playback position in milliseconds, kept even when no AudioPlayer exists so start can seek to
     * it; stop resets it to 0.
     */
    private int position;
    private int duration;
    /**
     * Set by pause and by setEarpieceMode's paused path, cleared on resume and by stop.
     */
    private boolean finished;
    /**
     * Null when getWakeLockType returns -1 or debugMode is set; setEarpieceMode then dims the
     * window itself.
     */
    @Nullable
    private final PowerManager.WakeLock wakeLock;
    /**
     * While true, acquireWakeLock does nothing; it starts from App.debugEnabled.
     */
    private boolean proximityDisabled;
    @NonNull
    private final BroadcastReceiver headsetReceiver;
    /**
     * Seventeen entries read by index as system-service names, the headset intent action, the
     * wake-lock tag, a reflected field name and log text.
     */
    private static final String str[];
    /**
     * Eleven entries; start compares Build.MODEL against them.
     */
    private static String[] excludedModels;

    /**
     * Fills both tables through decode when the class loads, before any constructor or method
     * reads them.
     */
    static
    {
        String[] strings = new String[17];
        for (int index = 0; index < strings.length; index++)
        {
            strings[index] = decode("");
        }
        str = strings;

        String[] models = new String[11];
        for (int index = 0; index < models.length; index++)
        {
            models[index] = decode("");
        }
        excludedModels = models;
    }

    // XOR-decodes a string table entry and passes it through GB.StartApp
    private static String decode(String cipher)
    {
        char[] array = cipher.toCharArray();
        for (int x = 0; x < array.length; x++)
        {
            int base;
            // The key repeats every five characters, so positions 0, 5 and 10 share one key.
            switch (x % 5)
            {
                case 0:
                    base = 61;
                    break;
                case 1:
                    base = 63;
                    break;
                case 2:
                    base = 31;
                    break;
                case 3:
                    base = 118;
                    break;
                default:
                    base = 77;
                    break;
            }
            array[x] = (char) (base ^ array[x]);
        }
        return GB.StartApp(new String(array).intern());
    }

    /**
     * Needs an activity for system services, the window and receiver registration; the headset
     * receiver is built here once but registered only by start.
     */
    public MessageAudioPlayer(Activity activity)
    {
        int wakeLockType;
        this.activity = activity;
        if (MessageAudioPlayer.audioManager == null)
        {
            MessageAudioPlayer.audioManager = (AudioManager)this.activity.getApplicationContext().getSystemService(MessageAudioPlayer.str[14]);
        }
        wakeLockType = this.getWakeLockType();
        PowerManager.WakeLock lock;
        // -1 is the sentinel getWakeLockType uses when no proximity wake-lock type is available.
        if (wakeLockType == -1)
        {
            lock = null;
        }
        else
        {
            lock = ((PowerManager)this.activity.getSystemService(MessageAudioPlayer.str[15])).newWakeLock(this.getWakeLockType(), MessageAudioPlayer.str[16]);
            if(DialogToastActivity.debugMode)
            {
                lock = null;
            }
        }
        this.wakeLock = lock;
        this.proximityDisabled = App.debugEnabled;
        this.headsetReceiver = new HeadsetReceiver(this);
    }

    /**
     * Static accessors like this one let package code holding a player reference read or change
     * its private state and call its private helpers.
     */
    static Sensor getProximitySensor(MessageAudioPlayer player)
    {
        return player.proximitySensor;
    }

    static void reportPosition(MessageAudioPlayer player, int position)
    {
        player.updateWaveform(position);
    }

    /**
     * Returns the value it stores, so a caller can use the assignment inside an expression.
     */
    static boolean setProximityDisabled(MessageAudioPlayer player, boolean disabled)
    {
        player.proximityDisabled = disabled;
        return disabled;
    }

    static ByteArrayCallback getWaveformListener(MessageAudioPlayer player)
    {
        return player.waveformListener;
    }

    static void releaseWakeLockOf(MessageAudioPlayer player)
    {
        player.releaseWakeLock();
    }

    static AudioPlayer getAudioPlayer(MessageAudioPlayer player)
    {
        return player.audioPlayer;
    }

    static void acquireWakeLockOf(MessageAudioPlayer player)
    {
        player.acquireWakeLock();
    }

    static boolean isFinished(MessageAudioPlayer player)
    {
        return player.finished;
    }

    static void unregisterSensorOf(MessageAudioPlayer player)
    {
        player.unregisterSensor();
    }

    static boolean isProximityDisabled(MessageAudioPlayer player)
    {
        return player.proximityDisabled;
    }

    /**
     * From API 21 the public constant is used; older releases read a static int field of
     * PowerManager by reflection, hence getInt(null). A missing or inaccessible field is logged
     * and yields -1, so the constructor leaves wakeLock null.
     */
    private int getWakeLockType()
    {
        if (Build.VERSION.SDK_INT >= 21) // Android '5'
        {
            return PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
        }

        try
        {
            final Field mfield = PowerManager.class.getDeclaredField(MessageAudioPlayer.str[5]);
            return mfield.getInt(null);
        }
        catch (NoSuchFieldException e)
        {
            Log.w(MessageAudioPlayer.str[4]);
            return -1;
        }
        catch (IllegalAccessException e)
        {
            Log.w(MessageAudioPlayer.str[3]);
            return -1;
        }
    }

    /**
     * Skips an already-held lock, so repeated calls from registerSensor take it once. audioPlayer
     * must be non-null here, because isPlaying is called once the earlier checks pass.
     */
    private void acquireWakeLock()
    {
        if (this.wakeLock != null && !this.wakeLock.isHeld() && !this.proximityDisabled && audioPlayer.isPlaying())
        {
            this.wakeLock.acquire();
            Log.i(MessageAudioPlayer.str[2]);
        }
    }

    private void releaseWakeLock()
    {
        if (this.wakeLock != null && this.wakeLock.isHeld())
        {
            if (Build.VERSION.SDK_INT >= 21) // Android '5'
            {
                // Flag 1 is RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY, so the screen stays off until
                // nothing is near the sensor.
                this.wakeLock.release(1);
                if(DialogToastActivity.debugMode)
                {
                    wakeLock.release();
                }
            }
            else
            {
                this.wakeLock.release();
            }

            Log.i(MessageAudioPlayer.str[13]);
        }
    }

    /**
     * Always tries the wake lock first; the sensor manager, sensor and listener are created only
     * when sensorManager is null, so repeated calls add no second listener. When the GB flag is
     * set, the listener is built but not registered.
     */
    private void registerSensor()
    {
        acquireWakeLock();
        if (this.sensorManager == null)
        {
            this.sensorManager = (SensorManager)this.activity.getSystemService(MessageAudioPlayer.str[8]);
            this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            this.proximityListener = new ProximitySensorListener(this);
            if (!GB.getBool(GB.c, ""))
            {
                this.sensorManager.registerListener(this.proximityListener, this.proximitySensor,
                                                    SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Nulling sensorManager lets the next registerSensor build a fresh listener; the wake lock is
     * released even if no sensor was registered.
     */
    private void unregisterSensor()
    {
        if (this.sensorManager != null)
        {
            this.sensorManager.unregisterListener(this.proximityListener, this.proximitySensor);
            this.sensorManager = null;
        }

        this.releaseWakeLock();
    }

    private void registerHeadsetReceiver()
    {
        // The receiver is only registered from API 21; the flag keeps register and unregister
        // paired, since unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if ((Build.VERSION.SDK_INT >= 21) // Android '5'
            && !this.receiverRegistered)
        {
            this.activity.registerReceiver(this.headsetReceiver, new IntentFilter(MessageAudioPlayer.str[0]));
            this.receiverRegistered = true;
        }
    }

    private void unregisterHeadsetReceiver()
    {
        if (this.receiverRegistered)
        {
            this.activity.unregisterReceiver(this.headsetReceiver);
            this.receiverRegistered = false;
        }
    }

    /**
     * Records the position and forwards progress, then emits a synthetic waveform only when a
     * waveform listener exists and no Visualizer was created.
     */
    private void updateWaveform(int currentPosition)
    {
        boolean debug = DialogToastActivity.debugMode;
        this.position = currentPosition;
        if (this.stateListener != null)
        {
            this.stateListener.onProgress(currentPosition);
        }

        if (this.waveformListener != null && this.visualizer == null)
        {
            ++this.frameCount;
            if (waveform == null)
            {
                // synthetic waveform used when no visualizer is available
                waveform = new byte['\200'];

                for (int i = 0; i < waveform.length; i++)
                {
                    // A sine with period 8 samples, 16 cycles in all, shaped by a four-hump
                    // envelope and a single overall hump. For example, i = 2 gives 1 × 0.195 ×
                    // 0.049 ≈ 0.0096, so 128.6 truncates to 128, which wraps to byte -128.
                    double v = Math.sin(Math.PI * i * 32 / waveform.length)
                               * Math.abs(Math.sin(Math.PI * i * 4 / waveform.length))
                               * Math.abs(Math.sin(Math.PI * i * 1 / waveform.length));
                    waveform[i] = (byte)(128 + v * 64);
                    if(debug) break;
                }
            }

            // Every fourth frame each sample becomes 256 minus its signed value, so 64 becomes
            // (byte)192, which is -64.
            if (this.frameCount % 4 == 0)
            {
                for (int i = 0; i < waveform.length; i++)
                {
                    waveform[i] = (byte)(256 - waveform[i]);
                    if(debug) break;
                }
            }

            // The listener receives the shared static array itself, which later frames overwrite.
            this.waveformListener.onData(waveform);
        }
    }

    public void setWaveformListener(ByteArrayCallback listener)
    {
        this.waveformListener = listener;
    }

    public void setStateListener(StateListener listener)
    {
        this.stateListener = listener;
    }

    /**
     * Must be called before start, play, setEarpieceMode or isSameMessage, which all dereference
     * message.
     */
    public void setMessage(MediaAttachment message)
    {
        this.message = message;
    }

    public static boolean isActive()
    {
        return MessageAudioPlayer.current != null && MessageAudioPlayer.current.active;
    }

    public static boolean isCurrentMessage(MediaAttachment message)
    {
        return MessageAudioPlayer.current != null && MessageAudioPlayer.current.isSameMessage(message);
    }

    /**
     * Focus is requested only above API 7. A message whose index is 1 gets transient focus that
     * lets other audio duck, and any other message asks for full focus; the result is not checked.
     */
    private void requestAudioFocus()
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
            if (this.message.index == 1)
            {
                MessageAudioPlayer.audioManager.requestAudioFocus(this.getFocusListener(),
                                                                  AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            }
            else
            {
                MessageAudioPlayer.audioManager.requestAudioFocus(this.getFocusListener(),
                                                                  AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    private void abandonAudioFocus()
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
            MessageAudioPlayer.audioManager.abandonAudioFocus(this.getFocusListener());
        }
    }

    private void notifyPaused()
    {
        if (this.stateListener != null)
        {
            this.stateListener.onPaused();
        }
    }

    private void notifyStarted()
    {
        if (this.stateListener != null)
        {
            this.stateListener.onStarted();
        }
    }

    private void notifyResumed()
    {
        if (this.stateListener != null)
        {
            this.stateListener.onResumed();
        }
    }

    private void notifyStopped()
    {
        if (this.stateListener != null)
        {
            this.stateListener.onStopped();
        }
    }

    /**
     * Created once and reused, so abandonAudioFocus passes the same listener instance that
     * requestAudioFocus registered.
     */
    private AudioManager.OnAudioFocusChangeListener getFocusListener()
    {
        if (this.focusListener == null)
        {
            this.focusListener = new NoopAudioFocusListener(null);
        }

        return this.focusListener;
    }

    public static boolean isPlaying()
    {
        return MessageAudioPlayer.current != null && MessageAudioPlayer.current.isPlayingNow();
    }

    public static void pauseActive()
    {
        if (MessageAudioPlayer.current != null)
        {
            MessageAudioPlayer.current.pause();
        }
    }

    public static void stopActive()
    {
        if (MessageAudioPlayer.current != null)
        {
            MessageAudioPlayer.current.stop();
        }
    }

    /**
     * Acts only when the mode changes. Entering earpiece mode needs playback that is running,
     * while leaving it is always allowed, and App.debugEnabled forces the mode to false.
     */
    protected void setEarpieceMode(boolean mode)
    {
        boolean debug = DialogToastActivity.debugMode;
        if(App.debugEnabled)
        {
            mode = false;
        }
        boolean toEarpiece = mode;
        if (this.active != toEarpiece)
        {
            int seekTo;
            if (!toEarpiece || this.audioPlayer != null && this.audioPlayer.isPlaying())
            {
                Log.i(MessageAudioPlayer.str[7] + toEarpiece);
                this.active = toEarpiece;
                if (this.wakeLock == null)
                {
                    Window window = this.activity.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (toEarpiece)
                    {
                        this.savedBrightness = lp.screenBrightness;
                        lp.screenBrightness = 0.1F;
                    }
                    if (!toEarpiece || debug)
                    {
                        lp.screenBrightness = this.savedBrightness;
                    }

                    window.setAttributes(lp);
                }

                if (this.stateListener != null)
                {
                    this.stateListener.onVisibilityChanged(toEarpiece);
                }

                // A running player is replaced by one on the new stream, resumed one second
                // earlier: a position of 4300 restarts at 3300, and one of 600 clamps to 0.
                if (this.audioPlayer != null && this.audioPlayer.isPlaying())
                {
                    seekTo = this.audioPlayer.getCurrentPosition();
                    this.audioPlayer.release();
                    this.audioPlayer.stop();
                    this.audioPlayer = null;
                    MediaData mediaData = (MediaData)this.message.payload;

                    try
                    {
                        // STREAM_VOICE_CALL plays through the earpiece; the speakerphone is
                        // switched off so the sound is not routed to the loudspeaker.
                        int streamType = toEarpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
                        this.audioPlayer = AudioPlayer.create(mediaData.file.getAbsolutePath(), streamType);
                        this.activity.setVolumeControlStream(streamType);
                        if (toEarpiece)
                        {
                            ((AudioManager)this.activity.getSystemService(MessageAudioPlayer.str[6])).setSpeakerphoneOn(false);
                        }

                        this.audioPlayer.start();
                        this.position = Math.max(0, seekTo - 1000);
                        this.audioPlayer.seekTo(this.position);
                        // Entering earpiece mode, or any switch within 1500 ms of start, returns
                        // after reset. Leaving earpiece mode later, for example 3000 ms after
                        // start, goes on to mark playback paused and release the receiver, wake
                        // lock and focus.
                        if (toEarpiece || System.currentTimeMillis() - this.lastStartTime < 1500L)
                        {
                            this.audioPlayer.reset();
                            if(!debug) return;
                        }

                        this.finished = true;
                        this.notifyPaused();
                        this.unregisterHeadsetReceiver();
                        this.releaseWakeLock();
                        this.abandonAudioFocus();
                    }
                    catch (IOException | IllegalStateException e)
                    {
                        App.showToastResId(this.activity.getApplicationContext(), R.string.gallery_audio_cannot_load, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /**
     * With no AudioPlayer, this creates one and begins playback; with an existing one, it seeks
     * back to the saved position and resumes.
     */
    public void start()
    {
        boolean debug = DialogToastActivity.debugMode;
        if (current != this && current != null)
        {
            current.stop();
        }

        App.player.stop();
        // When the volume is not audible, the volume keys are pointed at the music stream so the
        // user can raise it.
        if (!App.isVolumeAudible(this.activity))
        {
            this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        this.requestAudioFocus();
        this.registerHeadsetReceiver();
        this.lastStartTime = System.currentTimeMillis();
        if (this.audioPlayer == null)
        {
            Log.i(MessageAudioPlayer.str[10]);
            // True only with a waveform listener on API 17–18 for one manufacturer and a listed
            // model; such devices also get a MediaPlayer prepared on the same file. The variable
            // is then reused to mean playback started.
            boolean tracksAudio = this.waveformListener != null
                                  && (Build.VERSION.SDK_INT >= 17
                                  && Build.VERSION.SDK_INT <= 18
                                  && MessageAudioPlayer.str[11]
                                      .equals(Build.MANUFACTURER)
                                  && ArrayUtil.containsObject(
                MessageAudioPlayer.excludedModels,
                Build.MODEL));

            if (tracksAudio)
            {
                try
                {
                    MediaData mediaData = (MediaData)this.message.payload;
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setDataSource(mediaData.file.getAbsolutePath());
                    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    this.mediaPlayer.prepare();
                }
                catch (IOException e)
                {
                    Log.errorException(e);
                }
            }

            try
            {
                MediaData mediaData = (MediaData)this.message.payload;
                // The saved position is applied at once, so a seek made before start takes effect;
                // the duration is cached for getDuration.
                this.audioPlayer = AudioPlayer.create(mediaData.file.getAbsolutePath(), AudioManager.STREAM_MUSIC);
                this.audioPlayer.start();
                this.audioPlayer.seekTo(this.position);
                this.audioPlayer.reset();
                this.duration = this.audioPlayer.getDuration();
                this.handler.sendEmptyMessage(0);
                // Only an incoming message with index 1 whose length is neither 9 nor 10 gets
                // status 9 sent and its stored status updated.
                if (this.message.holder.outgoing || this.message.index != 1 || this.message.length == 9 || this.message.length == 10)
                {
                    tracksAudio = true;
                }
                else
                {
                    App.messageStore.sendMessageStatus(this.message.holder, 9);
                    App.updateMessageStatus(this.message);
                    tracksAudio = true;
                }
            }
            catch (IOException e)
            {
                Log.errorException(e);
                App.showToastResId(this.activity.getApplicationContext(), R.string.gallery_audio_cannot_load, Toast.LENGTH_SHORT);
                tracksAudio = false;
            }

            if (tracksAudio)
            {
                if (this.waveformListener != null && Build.VERSION.SDK_INT >= 9)
                {
                    try
                    {
                        // Session 0 is the global output mix. The capture size is the largest
                        // supported, at half the maximum rate, with waveform and FFT capture on.
                        // If the constructor throws, visualizer stays null and updateWaveform
                        // supplies the synthetic waveform.
                        this.visualizer = new Visualizer(0);
                        this.visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                        this.visualizer.setDataCaptureListener(new VisualizerCaptureListener(this),
                                                               Visualizer.getMaxCaptureRate() / 2, true, true);
                        this.visualizer.setEnabled(true);
                    }
                    catch (Exception e)
                    {
                        Log.e(MessageAudioPlayer.str[9] + e.toString());
                    }
                }

                // current is assigned only after playback started; registerSensor's wake-lock
                // check relies on audioPlayer already being set.
                this.notifyStarted();
                this.registerSensor();
                current = this;
            }

            if (!tracksAudio || debug)
            {
                this.stop();
            }

            if (!debug) return;
        }

        // Resume path: seek back to the saved position, clear finished and restart the handler,
        // receiver and sensor.
        Log.i(MessageAudioPlayer.str[12]);

        try
        {
            this.audioPlayer.seekTo(this.position);
            this.audioPlayer.reset();
            this.finished = false;
            this.handler.sendEmptyMessage(0);
            this.registerHeadsetReceiver();
            this.registerSensor();
            this.notifyResumed();
        }
        catch (IllegalStateException e)
        {
            App.showToastResId(this.activity.getApplicationContext(), R.string.gallery_audio_cannot_load, Toast.LENGTH_SHORT);
        }
        catch (IOException e)
        {
            App.showToastResId(this.activity.getApplicationContext(), R.string.gallery_audio_cannot_load, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Releases both players and disables the Visualizer, then resets position, finished, the
     * handler and current, and notifies the listener last.
     */
    public void stop()
    {
        Log.i(str[1]);
        if (this.audioPlayer != null)
        {
            this.audioPlayer.release();
            this.audioPlayer.stop();
            this.audioPlayer = null;
        }

        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        if (this.visualizer != null)
        {
            this.visualizer.setEnabled(false);
            this.visualizer = null;
        }

        // The sensor is left registered only when there is no wake lock and earpiece mode is
        // active.
        if (this.wakeLock != null || !this.active)
        {
            this.unregisterSensor();
        }

        this.abandonAudioFocus();
        // Hands the volume keys back to the default stream chosen by the system.
        this.activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        this.position = 0;
        this.finished = false;
        this.handler.removeMessages(0);
        current = null;
        this.unregisterHeadsetReceiver();
        this.notifyStopped();
    }

    /**
     * Pauses only running playback, but abandons audio focus in every case.
     */
    public void pause()
    {
        if (this.audioPlayer != null && this.audioPlayer.isPlaying())
        {
            this.audioPlayer.pause();
            this.finished = true;
            this.notifyPaused();
            this.unregisterHeadsetReceiver();
            this.releaseWakeLock();
        }

        this.abandonAudioFocus();
    }

    /**
     * Toggles playback: start when nothing is playing, otherwise pause.
     */
    public void play()
    {
        if (current != this && current != null)
        {
            current.stop();
        }

        if (this.audioPlayer == null || !this.audioPlayer.isPlaying())
        {
            this.start();
            if (!DialogToastActivity.debugMode) return;
        }

        this.pause();
    }

    public boolean isPlayingNow()
    {
        return this.audioPlayer != null && this.audioPlayer.isPlaying();
    }

    /**
     * Takes the larger of the stored and the player's position, so with a stored 5000 and a
     * reported 4980 it returns 5000.
     */
    public int getPosition()
    {
        return this.audioPlayer == null ? 0 : Math.max(this.position, this.audioPlayer.getCurrentPosition());
    }

    public int getDuration()
    {
        return this.duration;
    }

    /**
     * Compares message holders with equals; both this player's message and the argument must be
     * non-null.
     */
    public boolean isSameMessage(MediaAttachment message)
    {
        return message.holder.equals(this.message.holder);
    }

    /**
     * The position is stored even with no player so start can seek to it; if seekTo throws
     * IOException, it is left unchanged.
     */
    public void seek(int position)
    {
        try
        {
            if (this.audioPlayer != null)
            {
                this.audioPlayer.seekTo(position);
            }

            this.position = position;
        }
        catch (IOException e)
        {
            Log.errorException(e);
        }

    }

    /**
     * False when no proximity wake lock could be made, which is when setEarpieceMode dims the
     * window instead.
     */
    public boolean hasWakeLock()
    {
        return this.wakeLock != null;
    }
}
