/*
 * Robolectric tests that drive screens and App together. Tapping a media row must fetch encrypted
 * bytes from a local media host and keep the decrypted file, and a registered phone's open screen
 * must start MessageService. The change-number screen must send its request only while a network
 * is reported. A recording MessageService collects every App.Request the app delivers, and the
 * after-method clears App's static account and service so tests do not see each other's state.
 */
package com.dalmelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.dalmelin.messaging.MessageService;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.dalmelin.stub.mediahost.MediaHost;
import com.lanvedor.MediaData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** What App joins for the screens: a tapped download, the chat connection while a screen is used, the network state. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesJoinTest {
    /**
     * Requests the recording service received, in arrival order; every add and read takes this
     * list's own lock.
     */
    private final List<App.Request> requests = new ArrayList<>();

    @After
    public void forgetTheAccount() {
        // App.me and the message service are static, so without this reset a later test would
        // start with this test's account and connection.
        App.me = null;
        App.setMessageService(null);
    }

    private MessageService recordingService() {
        return new MessageService() {
            @Override
            public void deliverMessage(android.os.Message msg) {
                if (msg.obj instanceof App.Request) {
                    synchronized (requests) {
                        requests.add((App.Request) msg.obj);
                    }
                }
            }
        };
    }

    /**
     * Copies the op names under the lock, giving the test a snapshot it can search without holding
     * it.
     */
    private List<String> ops() {
        List<String> ops = new ArrayList<>();
        synchronized (requests) {
            for (App.Request r : requests) {
                ops.add(r.op);
            }
        }
        return ops;
    }

    @Test
    public void aTappedPhotoOrDocumentIsFetchedDecryptedAndKept() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers free blocks for external storage, so the mounted card also reports space to
        // save into.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        DialogToastActivity chat = Robolectric.buildActivity(DialogToastActivity.class).setup().get();
        try (MediaHost host = new MediaHost()) {
            // the photo row's button goes through App.uploadMedia, the document row's through App.handleMedia
            fetchByTap(chat, host, (byte) 1, "image/jpeg", "photo1");
            fetchByTap(chat, host, (byte) 9, "application/pdf", "doc1");
        }
    }

    private void fetchByTap(DialogToastActivity chat, MediaHost host, byte type, String mime, String id) throws Exception {
        byte[] plain = ("minutes of the meeting, " + id).getBytes("UTF-8");
        // The key is zero except for its first byte, which is the media type, so the photo and the
        // document use different keys.
        byte[] mediaKey = new byte[32];
        mediaKey[0] = type;
        KeyMaterial keys = MessageCryptoUtils.deriveKeys(mediaKey, App.keyInfoFor(type));
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        InputStream in = new EncryptingInputStream(new ByteArrayInputStream(plain), keys);
        byte[] buffer = new byte[4096];
        // Reads the encrypting stream to its end in 4096-byte chunks, so encrypted holds the whole
        // ciphertext the host will serve.
        for (int read; (read = in.read(buffer)) != -1; ) {
            encrypted.write(buffer, 0, read);
        }
        // Counted before the tap, so the later check sees exactly the downloads this tap caused,
        // whatever earlier calls did.
        int asked = host.requests().size();
        host.put("/media/" + id, encrypted.toByteArray());
        MediaData data = new MediaData();
        data.mediaKey = mediaKey;  // with its keys, as a received message's handler derives them
        data.cipherKey = keys.getCipherKey();
        data.hmacKey = keys.getMacKey();
        data.iv = keys.getIv();
        data.refKey = keys.getDigestKey();
        MediaAttachment message = new MediaAttachment(new Token("15550002222@s.example", false, id));
        message.payload = data;
        message.typeCode = type;
        message.mediaType = type;
        message.name = mime;
        // label carries the host URL of the ciphertext; caption carries the Base64 SHA-256 of the
        // plaintext.
        message.label = host.url("/media/" + id);
        message.caption = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(plain));
        ConversationRow row = ConversationRowsActivity.createRow(chat, message);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);  // past the double-tap guard
        row.findViewById(R.id.control_btn).performClick();
        // Waits up to 500 rounds of 10 ms, about five seconds, for the payload to be marked
        // transferred. Each round idles the main looper so work posted there runs.
        for (int i = 0; i < 500 && !data.transferred; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one more host request shows the media was fetched once. The id passed as message
        // tells which call failed.
        assertEquals(id, asked + 1, host.requests().size());
        // The kept file must hold the plaintext, so the bytes were both downloaded and decrypted.
        assertArrayEquals(id, plain, Files.readAllBytes(data.file.toPath()));
    }

    @Test
    public void aScreenInUseStartsTheConnectionOfARegisteredPhone() {
        App app = (App) RuntimeEnvironment.getApplication();
        App.me = new App.Me("44", "7400123456", "447400123456@s.example");
        // The test's registered phone: an account in App.me and a saved retry count of 3.
        App.saveRetryCount(app, 3);
        Robolectric.buildActivity(DialogToastActivity.class).setup();
        // Anything started during setup is dropped, so the service found next was started while
        // the looper idled.
        shadowOf(app).clearStartedServices();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);  // the screen's check runs after three
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void changeNumberFollowsTheNetworkAndAsksTheServer() {
        App app = (App) RuntimeEnvironment.getApplication();
        App.me = new App.Me("44", "7400111222", "447400111222@s.example");
        App.setMessageService(recordingService());
        ChangeNumber change = Robolectric.buildActivity(ChangeNumber.class).setup().get();
        ((EditText) change.findViewById(R.id.registration_cc)).setText("44");
        ((EditText) change.findViewById(R.id.registration_phone)).setText("7400111222");
        ((EditText) change.findViewById(R.id.registration_new_cc)).setText("44");
        ((EditText) change.findViewById(R.id.registration_new_phone)).setText("7400999888");

        // no network: the screen says so and asks nothing
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Kept so the real network can be restored for the second half of the test.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The change is announced with the same broadcast action the system uses, so receivers
        // registered for it run.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        change.getSupportActionBar().getCustomView().findViewById(R.id.action_done).performClick();
        assertFalse(ops().contains("changeNumber"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        change.getSupportActionBar().getCustomView().findViewById(R.id.action_done).performClick();
        synchronized (requests) {
            // The last recorded request is checked, since the screen may have delivered others
            // before it.
            App.Request request = requests.get(requests.size() - 1);
            assertEquals("changeNumber", request.op);
            assertEquals("44", request.args[0]);  // the number the account has now, which the server checks first
            assertEquals("7400111222", request.args[1]);
        }
    }
}
