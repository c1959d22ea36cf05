package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.lanvedor.util.WhatsAppLibLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

/**
 * The voice recording screen of a registered user who lets the app write to the storage, with the native library's
 * load result set as a loaded library sets it. Its players check their state as a device's do.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordAudioTest {
    private Object libLoaded;

    @Before
    public void registered() {
        Application app = RuntimeEnvironment.getApplication();
        libLoaded = ReflectionHelpers.getStaticField(WhatsAppLibLoader.class, "libLoaded");
        ReflectionHelpers.setStaticField(WhatsAppLibLoader.class, "libLoaded", Boolean.TRUE);
        App.me = new App.Me("1", "00", "100@s");
        App.saveRetryCount(app, 3);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            }
        });
    }

    @After
    public void signedOut() {
        App.me = null;
        ReflectionHelpers.setStaticField(WhatsAppLibLoader.class, "libLoaded", libLoaded);
    }

    /** The screen as it comes back (turned, say) with a recording made: the recording is ready to play. */
    private static ActivityController<RecordAudio> withARecording() throws IOException {
        ActivityController<RecordAudio> first = Robolectric.buildActivity(RecordAudio.class).setup();
        File note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.opus");
        note.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        RecordAudio.setAudioFile(first.get(), note);
        RecordAudio.setState(first.get(), 4);
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        return Robolectric.buildActivity(RecordAudio.class).setup(saved);
    }

    @Test
    public void opensWithoutTheLocationAccess() {
        RecordAudio audio = Robolectric.buildActivity(RecordAudio.class).setup().get();
        assertTrue(audio.findViewById(R.id.record_audio_control_btn).hasOnClickListeners());
    }

    @Test
    public void playsTheRecordingAndCloses() throws IOException {
        ActivityController<RecordAudio> controller = withARecording();
        RecordAudio audio = controller.get();
        audio.findViewById(R.id.record_audio_play_btn).performClick();
        assertTrue(RecordAudio.getPlayer(audio).isPlaying());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPausedRecordingPlaysOn() throws IOException {
        RecordAudio audio = withARecording().get();
        View play = audio.findViewById(R.id.record_audio_play_btn);
        play.performClick();
        play.performClick();
        assertFalse(RecordAudio.getPlayer(audio).isPlaying());
        play.performClick();
        assertEquals(3, RecordAudio.getState(audio));
        assertTrue(RecordAudio.getPlayer(audio).isPlaying());
    }
}
