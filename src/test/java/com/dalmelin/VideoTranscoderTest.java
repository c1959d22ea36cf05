package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.media.MediaFormat;
import android.os.Looper;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.lanvedor.MediaData;
import com.lanvedor.util.BadVideoException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/** What is sent as a video: a file with a video track; it is encoded again only where the phone has an encoder. */
@RunWith(RobolectricTestRunner.class)
public class VideoTranscoderTest {
    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        return file;
    }

    @Test
    public void aFileWithoutAVideoTrackIsRefused() throws Exception {
        File notAVideo = file("notes.mp4");
        File out = new File(notAVideo.getParentFile(), "out.mp4");
        assertFalse(VideoTranscoder.isTranscodable(notAVideo));
        assertFalse(VideoTranscoder.isDeviceSupported(notAVideo));
        try {
            new VideoTranscoder(notAVideo, out, 0, 1000).trim();
            fail("a file without video is no video");
        } catch (BadVideoException expected) {
            assertFalse(out.exists());
        }
    }

    @Test
    public void aVideoIsReadButNotEncodedAgainWithoutAnEncoder() throws Exception {
        File video = file("clip.mp4");
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getAbsolutePath()), format, new byte[16]);
        assertTrue(VideoTranscoder.isTranscodable(video));
        assertTrue("an H.264 video can be cut as it is", VideoTranscoder.isMp4Compatible(video));
        assertEquals(CodecSupport.UNSUPPORTED_NO_ENCODER, VideoTranscoder.getEncoderSupport());
        assertFalse(VideoTranscoder.isDeviceSupported(video));
    }

    @Test
    public void aLargeVideoThatCannotBeEncodedAgainEndsItsTransfer() throws Exception {
        File video = file("large.mp4");
        RandomAccessFile raf = new RandomAccessFile(video, "rw");
        raf.setLength(ConfigStore.blockSize * 1048576L * 2);
        raf.close();
        MediaData data = new MediaData();
        data.file = video;
        MediaAttachment message = new MediaAttachment(new Token("15550002222@c.example", true, "V1"));
        message.payload = data;
        message.typeCode = 3;
        AudioLoader.getInstance().enqueue(message);
        for (int i = 0; i < 500 && data.transferring; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("the video is neither encoded nor sent, and its transfer ends", data.transferring);
        assertEquals(0, message.length);
    }
}
