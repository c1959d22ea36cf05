/*
 * Checks the send path of own messages under Robolectric by the requests the app hands to its
 * connection, which ConversationAttachTest.requests() collects. Fixtures build MP4 files box by
 * box on the emulated external storage and store own media messages in App.messageStore, rereading
 * them. A test then clicks a row's control button as a user would, or hands a message straight to
 * the store's sender. Most of the work ends on other threads, so tests poll with
 * LocationTestSupport.waitUntil. tearDown clears the registration and the message service after
 * every test.
 */
package com.dalmelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.dalmelin.protocol.ByteArrayTriple;
import com.dalmelin.protocol.Jid;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.RequestBuilder;
import com.dalmelin.protocol.Token;
import com.dalmelin.jobqueue.job.SendE2EMessageJob;
import com.lanvedor.MediaData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.whispersystems.libsignal.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sending: an own video goes through the transcoding queue before its upload, a stored message through the key store's
 * thread to its encrypted job, and new keys to the server when the pre-keys are reset.
 */
@RunWith(RobolectricTestRunner.class)
public class SendQueueJoinTest {
    /**
     * Messages here are filed under the chat jid that ConversationAttachTest uses, so both tests
     * work on the same conversation.
     */
    private static final String CHAT = ConversationAttachTest.CHAT;

    @After
    public void tearDown() {
        App.me = null;
        // Reset even when a test fails part way, so a later test starts without the service this
        // one set.
        App.setMessageService(null);
    }

    /** An MP4 box: its size, its type and its content. */
    private static byte[] box(String type, byte[]... content) {
        // The size counts the 8-byte header (4 size bytes and 4 type bytes) plus every content
        // part, so box("mdat") is 8 and box("tkhd", new byte[4]) is 12.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size = 8;
        for (byte[] part : content) {
            size += part.length;
        }
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so these four calls write
        // the size big-endian; 12 becomes 00 00 00 0C.
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        // Only the first four bytes of the type are written, so every type passed must be at least
        // four characters long.
        out.write(type.getBytes(), 0, 4);
        // Parts are appended in argument order, which is how the nested calls below give each box
        // its children.
        for (byte[] part : content) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** A video file of the given length: an MP4 with one H.264 track, its samples left as zeros. */
    private static File video(String name, long length) throws Exception {
        // In an hdlr box the handler type follows 4 bytes of version and flags and 4 pre-defined
        // bytes, so "vide" at offset 8 marks the track as video.
        byte[] handler = new byte[12];
        System.arraycopy("vide".getBytes(), 0, handler, 8, 4);
        // The avc1 entry under stsd names the H.264 codec; tkhd and stsd carry only zero bytes.
        byte[] moov = box("moov", box("trak", box("tkhd", new byte[4]), box("mdia", box("hdlr", handler),
                box("minf", box("stbl", box("stsd", new byte[8], box("avc1")))))));
        // mkdirs is needed because a fresh Robolectric storage has no DCIM directory; its result
        // is ignored when the directory already exists.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(box("ftyp", "isom".getBytes()));
            out.write(moov);
            out.write(box("mdat"));
            // setLength pads the file to exactly length bytes, so its size is what the test
            // chooses while only the boxes at its start have structure.
            out.setLength(length);
        }
        return file;
    }

    /**
     * Its bytes are plain text under whatever name is given, so the file has none of the boxes a
     * video parser looks for.
     */
    private static File notAVideo(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "not a video at all".getBytes());
        return file;
    }

    /** An own media message of the chat (a video, type 3, unless given), as the chat's rows read it from the store. */
    private static MediaAttachment ownMedia(String id, File file, byte... type) {
        MediaData data = new MediaData();
        data.file = file;
        MediaAttachment message = new MediaAttachment(new Token(CHAT, true, id));
        message.payload = data;
        // The varargs type lets callers pass a code, as the audio test does with 2; with no
        // argument the code is 3.
        message.typeCode = type.length > 0 ? type[0] : 3;
        // mediaSize is taken from the file as it is now, so it equals the padded length set by
        // video().
        message.mediaSize = file.length();
        App.messageStore.addMessage(message);
        // Later assertions read the payload flags from this returned object, and it is also what
        // tapRetry hands to the row.
        return App.messageStore.getMessage(message.holder);
    }

    private static App.Request find(List<App.Request> requests, String op) {
        // Iterates over an array snapshot because other threads keep appending requests while
        // waitUntil polls this method.
        for (App.Request request : requests.toArray(new App.Request[0])) {
            if (request.op.equals(op)) {
                return request;
            }
        }
        // Null means no such request yet, which keeps the waitUntil condition false.
        return null;
    }

    /** Taps the upload button (a video's "retry") of the message's row in the chat. */
    private static void tapRetry(MediaAttachment message) {
        // An activity is built only to host the row; the row is created for the message directly,
        // not through a chat's list.
        DialogToastActivity chat = Robolectric.buildActivity(DialogToastActivity.class).setup().get();
        ConversationRow row = ConversationRowsActivity.createRow(chat, message);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);  // past the double-tap guard
        row.findViewById(R.id.control_btn).performClick();
    }

    @Test
    public void aVideoTooLargeToSendAsItIsGoesThroughTheQueueToItsUpload() throws Exception {
        // The video and file fixtures write to external storage, which has to be mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<App.Request> requests = ConversationAttachTest.requests();
        // 17L << 20 is 17 × 1,048,576 = 17,825,792 bytes.
        File original = video("holiday.mp4", 17L << 20);
        MediaAttachment message = ownMedia("V1", original);

        tapRetry(message);
        MediaData data = (MediaData) message.payload;
        // transferring is already set when the click returns, before any request reaches the list.
        assertTrue(data.transferring);
        LocationTestSupport.waitUntil(() -> !requests.isEmpty());

        // The upload has to be the first request: nothing goes out before transcoding finishes.
        assertEquals("uploadMedia", requests.get(0).op);
        MediaData sent = (MediaData) ((MediaAttachment) requests.get(0).args[0]).payload;
        assertTrue(sent.transcoded);
        // The upload carries a different file from the one picked, of the same length.
        assertNotEquals(original, sent.file);
        assertEquals(original.length(), sent.file.length());
        // The transcoded flag is read back from the store, not only from the request's copy.
        assertTrue(((MediaData) App.messageStore.getMessage(message.holder).payload).transcoded);
    }

    @Test
    public void aFileThatIsNoPlayableVideoIsNotSentAndTheUserIsTold() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<App.Request> requests = ConversationAttachTest.requests();
        // The name ends in .mp4, but the content decides: this file fails as a video.
        MediaAttachment message = ownMedia("V2", notAVideo("notes.mp4"));

        tapRetry(message);
        String told = App.getAppContext().getString(R.string.error_processing_video);
        LocationTestSupport.waitUntil(() -> ShadowToast.showedToast(told));

        // No request at all reaches the connection, not even an upload of the original file.
        assertTrue(requests.isEmpty());
        MediaData data = (MediaData) message.payload;
        // After the failure transferring is false again and the message is not marked transcoded.
        assertFalse(data.transferring);
        assertFalse(data.transcoded);
    }

    @Test
    public void ownAudioIsUploadedWithoutTheQueue() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<App.Request> requests = ConversationAttachTest.requests();
        // Type 2 marks the message as audio; its text content does not matter on this path.
        MediaAttachment audio = ownMedia("A1", notAVideo("song.m4a"), (byte) 2);  // the queue would export it (README)

        tapRetry(audio);
        // Asserted right after the click, with no wait, so audio's upload request goes out on the
        // click itself.
        assertEquals("uploadMedia", requests.get(0).op);
        // Unlike a video, audio never has transferring set on this path.
        assertFalse(((MediaData) audio.payload).transferring);
    }

    @Test
    public void aMessageForAnotherRegistrationResetsThePreKeysAndSendsTheNewKeys() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String jid = "4915550003@s.example.net";
        ContactRecord known = App.contactStore.getContact(jid);
        known.displayName = "Ada";
        known.status = "around";  // known by name and status: the chat lookup of an unknown one stops (README)
        known.inPhonebook = true;
        App.contactStore.updateContact(known);
        AddressResolver keys = AddressResolver.getInstance(app);
        // Captured before the message arrives so the signed pre-key can later be seen to change.
        byte[] signedBefore = keys.getSignedPreKey().second;
        List<App.Request> requests = ConversationAttachTest.requests();

        // a message sealed for a registration id other than this phone's, as the connection's parser hands it on
        MediaAttachment received = new RequestBuilder().setHost(jid).setActive(false).setDomain("3EB0BEEF").prepare()
                .setTitle(jid).setSender(new Jid(2, 0, new byte[]{1, 2, 3})).setTimestamp(System.currentTimeMillis())
                .setThumbnail(ByteUtil.intToByteArray(keys.getRegistrationId() + 1)).build();
        // The thumbnail field carries the registration id plus one as four big-endian bytes
        // (ByteUtil.intToByteArray); with an id R, the message names R + 1.
        try {
            new MessageEventHandler(app, app).onMessageReady(received);
        } catch (RuntimeException groupDigest) {  // a hidden digest name (JidSet), after the message is handed on
            // Only the cause is checked, and the test goes on whether or not the exception is
            // thrown.
            assertTrue(groupDigest.getCause() instanceof NoSuchAlgorithmException);
        }
        LocationTestSupport.waitUntil(() -> find(requests, "sendKeys") != null);  // after the message's retry request

        App.Request sent = find(requests, "sendKeys");
        // The arguments of sendKeys: 0 the identity key, 1 the registration id as four bytes, 3
        // the pre-keys, 4 the signed pre-key.
        assertArrayEquals(keys.getIdentityKey(), (byte[]) sent.args[0]);
        // The registration id is compared with the current one, so the reset keeps it.
        assertArrayEquals(ByteUtil.intToByteArray(keys.getRegistrationId()), (byte[]) sent.args[1]);
        // The signed pre-key has to differ from the one captured before the message.
        assertFalse(Arrays.equals(signedBefore, ((ByteArrayTriple) sent.args[4]).second));
        // Every pre-key that the resolver now holds is sent.
        assertEquals(keys.getPreKeys().length, ((ByteArrayTriple[]) sent.args[3]).length);
    }

    @Test
    public void aStoredTextHandedToTheSenderWaitsEncryptedForTheConnection() {
        MediaAttachment text = new MediaAttachment(new Token(CHAT, true, "T1"));
        // A plain text message; no media or upload step comes before its encrypted job.
        text.setText("bis morgen");
        App.messageStore.addMessage(text);

        App.messageStore.send(App.messageStore.getMessage(text.holder), false);  // as the chat sends what it wrote
        // No connection exists in the test, so the job stays pending, and isPending can be polled
        // until it is queued.
        LocationTestSupport.waitUntil(() -> SendE2EMessageJob.isPending(text.holder));
    }

    @Test
    public void aGroupsPhotoGoesOutOnlyWithItsMediaKey() {
        // A group jid; the two photos differ only in their media key.
        String group = "15550001111-1400000000@g.us";
        MediaAttachment withKey = photo(group, "P1", new byte[32]);
        MediaAttachment withoutKey = photo(group, "P2", null);

        // The keyless photo is queued first, so by the time the keyed one is pending, the keyless
        // one has already been handled and its absence is meaningful.
        App.queueMessage(withoutKey, false, 0L);  // as the store's sender hands it on
        App.queueMessage(withKey, false, 0L);
        LocationTestSupport.waitUntil(() -> SendE2EMessageJob.isPending(withKey.holder));
        assertFalse(SendE2EMessageJob.isPending(withoutKey.holder));
    }

    private static MediaAttachment photo(String jid, String id, byte[] mediaKey) {
        // A null mediaKey gives the photo with no key; otherwise the key is 32 zero bytes.
        MediaData data = new MediaData();
        data.mediaKey = mediaKey;
        MediaAttachment message = new MediaAttachment(new Token(jid, true, id));
        message.payload = data;
        // Type code 1, which these tests use for a photo.
        message.typeCode = 1;
        message.label = "https://media.example/" + id;  // where its upload put it, and the file's hash
        message.caption = "47DEQpj8HBSa+/TImW+5JCeuQeRkm5NMpJWZG3hSuFU=";
        App.messageStore.addMessage(message);
        return App.messageStore.getMessage(message.holder);
    }
}
