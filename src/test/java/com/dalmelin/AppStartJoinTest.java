/*
 * Robolectric tests of what App's start wires up; each drives one entry point and checks the
 * effect it reaches elsewhere. connect() installs a recording MessageService that keeps every
 * App.Request and notes when stopCallback runs. listen() registers a BroadcastListener that
 * records selected jids, and 'all' for onDone. Work that finishes off the main thread is waited
 * for with await, which polls a condition while idling the main looper. The static App state the
 * tests touch is reset after each test.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.telephony.TelephonyManager;

import com.dalmelin.contact.SyncMode;
import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.messaging.ParamsRequest;
import com.dalmelin.messaging.ServiceBinder;
import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.Jid;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.lanvedor.fieldstats.E2eMessageRecvStats;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.whispersystems.libsignal.DuplicateMessageException;
import org.whispersystems.libsignal.IdentityKeyPair;
import org.whispersystems.libsignal.SessionBuilder;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.state.PreKeyBundle;
import org.whispersystems.libsignal.state.PreKeyRecord;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.state.impl.InMemorySignalProtocolStore;
import org.whispersystems.libsignal.util.KeyHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the app's start joins: the handlers its senders post to, the phone's events it listens to, its background
 * work, the direct-share targets, the Drive backup that waits for the network, libsignal's log and the store's
 * corruption handler.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJoinTest {
    /**
     * The Robolectric application, cast to App so its start can be rerun and its services
     * inspected.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final List<App.Request> requests = new ArrayList<>();
    private final List<String> screens = new ArrayList<>();
    /**
     * Set once the recording service's stopCallback runs; nothing clears it within a test.
     */
    private boolean stopped;
    /**
     * Kept so the after-method can unregister the listener a test added.
     */
    private BroadcastListener screen;

    @After
    public void forget() {
        App.setMessageService(null);
        App.contactManager = null;
        App.logLevel = 0;
        App.debugEnabled = false;
        App.me = null;
        App.removeListener(screen);
    }

    /** The chat connection: it keeps each request, and whether the app told it that it is away. */
    private void connect() {
        App.setMessageService(new MessageService() {
            @Override
            public void deliverMessage(Message msg) {
                if (msg.obj instanceof App.Request) {
                    synchronized (requests) {
                        requests.add((App.Request) msg.obj);
                    }
                }
            }

            @Override
            public void stopCallback() {
                stopped = true;
            }
        });
    }

    /**
     * Returns the earliest recorded request with this op, or null when there is none.
     */
    private App.Request request(String op) {
        synchronized (requests) {
            for (App.Request r : requests) {
                if (r.op.equals(op)) {
                    return r;
                }
            }
        }
        return null;
    }

    /** A screen that listens to the contacts, as the home screen does. */
    private void listen() {
        screen = new BroadcastListener() {
            @Override public void onDelete(String s) { }
            @Override public void onDone() { screens.add("all"); }
            @Override public void onRename(String s) { }
            @Override public void onSelect(String s) { screens.add(s); }
            @Override public void onSelectAll(Collection c) { }
            @Override public void onShare(String s) { }
        };
        App.addListener(screen);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times, 25 ms apart, about five seconds in all. It returns quietly on
        // timeout, which is why each test asserts its condition again afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25L);
            // Idling after the sleep lets results posted back to the main thread run before the
            // next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The server's sync acknowledgement asks for a full contact sync and hands its parameters to the connection. */
    @Test
    public void theServersSyncAckAsksForASyncAndHandsItsParamsOn() {
        connect();
        ConnectionParams params = new ConnectionParams();
        new MessageEventHandler(app, app).scheduleAck(params, 0L, 0L);
        // Runs what scheduleAck posted to the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SyncMode.BACKGROUND_FULL, App.contactManager);
        // The dispatch request's first argument is a ParamsRequest that holds the very same
        // ConnectionParams object.
        assertSame(params, ((ParamsRequest) request("dispatch").args[0]).params);
    }

    /** A changed contact tells the screens, and a test build shows a notice; no new contact sync follows. */
    @Test
    public void aChangedContactTellsTheScreensWithoutANewSync() {
        listen();
        // With logLevel 1 the change shows the one toast counted below; forget() resets it to 0.
        App.logLevel = 1;
        new ContactCacheManager(app).notifyContactChanged(new Contact("15550001111@s.example"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screens.contains("all"));
        assertEquals(1, ShadowToast.shownToastCount());
        // contactManager stays null, the value forget() leaves, so no sync mode was set.
        assertNull(App.contactManager);
    }

    /** A contact who joins a group is asked for its status; the answer (here: none) reaches the screens. */
    @Test
    public void aContactsStatusAnswerReachesTheScreens() throws Exception {
        connect();
        listen();
        String jid = "15550002222@s.example";
        ContactRecord contact = new ContactRecord(jid);
        contact.pushName = "Bo";
        // The stored push name is what the status answer is expected to clear.
        App.contactStore.addContact(contact);
        new MessageEventHandler(app, app).onGroupJoined("15550003333-1@g.example", "15550003333@s.example", jid);
        shadowOf(Looper.getMainLooper()).idle();
        Bundle answer = new Bundle();
        answer.putString("", jid);  // its keys are hidden names that read the same
        ((Messenger) request("getStatus").args[2]).send(Message.obtain(null, 3, answer));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screens.contains(jid));
        assertNull(App.contactStore.getContact(jid).pushName);
    }

    /**
     * The start listens for the phone's calls, and registers the headset, shutdown and availability receivers under
     * their actions as they read (hidden names, so only a broadcast of that name reaches them).
     */
    @Test
    public void theStartListensForCallsHeadsetShutdownAndAvailability() {
        connect();
        // A registration is saved first, so the end of the test can show it survives going away.
        App.saveStringSetting(app, "15550006666@s.example");
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // The start registered a phone-state listener of this class with TelephonyManager.
        assertTrue(shadowOf(phone).getListener() instanceof CallStateListener2);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);  // no voice note plays to pause

        Intent hidden = new Intent("");
        hidden.putExtra("", 1);  // the headset's state
        App.setIntPreference(app, 7);
        app.sendBroadcast(hidden);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.debugEnabled);  // plugged in
        // A default of -1 makes a missing key fail the check, so 0 must have been written.
        assertEquals(0, App.prefs(app).getInt("push_version", -1));  // the shutdown's reset
        // Up to here only the headset and shutdown effects ran; the connection has not been told
        // anything.
        assertFalse(stopped);
        app.sendBroadcast(hidden, "");  // the availability alarm's broadcast, under its permission's name
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stopped);  // away: the connection is told
        assertEquals("15550006666@s.example", App.readJabberId(app));  // the registration stays
    }

    /** Old temporary files go in the background at the start. */
    @Test
    public void theStartClearsOldTemporaryFiles() throws Exception {
        File old = new File(new File(app.getCacheDir(), "tmp"), "left-over");
        old.getParentFile().mkdirs();
        old.createNewFile();
        // Two days old: 2 × 86,400,000 ms = 172,800,000 ms before now.
        old.setLastModified(System.currentTimeMillis() - 2 * 86400000L);
        // Calling onCreate reruns the start now that the old file exists.
        app.onCreate();
        await(() -> !old.exists());
        assertFalse(old.exists());
    }

    /** A registered phone's start refreshes the missed-call notice: with no missed call kept, an old one goes. */
    @Test
    public void aRegisteredStartRefreshesTheMissedCallNotice() throws Exception {
        NotificationManager notices = app.getSystemService(NotificationManager.class);
        // An earlier notice with id 7 on the calls channel, using the missed-call icon.
        notices.notify(7, new Notification.Builder(app, "calls").setSmallIcon(R.drawable.notify_missed_call).build());
        App.saveMe(new App.Me("44", "7400123456", "447400123456@s.example"));
        App.saveRetryCount(app, 3);
        // A bind to MessageService returns this binder, so the start's bind to the chat connection
        // can succeed in the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class),
                new ServiceBinder(new MessageService()));
        app.onCreate();
        // Waits until no notification is showing, which means the refresh removed the old one.
        await(() -> shadowOf(notices).size() == 0);
        assertEquals(0, shadowOf(notices).size());
        // Stops the messaging the start began, so it does not run on into later tests.
        App.stopMessaging();
    }

    /** The server's media retry uploads the logs on a thread of its own, as a plain upload with no flags. */
    @Test
    public void aMediaRetryUploadsTheLogsOnAThread() throws Exception {
        connect();
        App.me = new App.Me("44", "7400123456", "447400123456@s.example");
        new MessageEventHandler(app, app).onMediaRetry(new ConnectionParams());
        await(() -> request("uploadLogs") != null);
        // The fourth argument of the uploadLogs request is the flag set, which must be empty.
        assertEquals(java.util.EnumSet.noneOf(UploadFlag.class), request("uploadLogs").args[3]);
    }

    /** Back on the network, a Drive backup that is due starts. */
    @Test
    public void aReconnectedNetworkStartsADueDriveBackup() throws Exception {
        GoogleDriveService.saveSelectedAccount("ada@example.com");
        GoogleDriveService.setBackupFrequency(1);  // daily, and never made
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // The backup starts as a service, so the test waits until one has been started.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(GoogleDriveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * The share sheet offers the stored chats, as the start reads them; drawing a target stops at its avatar, whose
     * jid is checked against a hidden suffix.
     */
    @Test
    public void theShareSheetOffersTheStoredChats() throws Exception {
        String jid = "15550004444@s.example";
        ContactRecord contact = new ContactRecord(jid);
        contact.displayName = "Cy";
        // The chat is stored before onCreate so the start reads it.
        App.contactStore.addContact(contact);
        MediaAttachment message = new MediaAttachment(new Token(jid, false, "S1"));
        App.messageStore.addMessage(message);
        app.onCreate();
        ContactChooserTargetService service = Robolectric.setupService(ContactChooserTargetService.class);
        // A one-element array lets the lambda record the exception, since a lambda cannot assign a
        // local variable.
        RuntimeException[] stop = new RuntimeException[1];
        await(() -> {
            try {
                // Retries the query until it throws, idling between tries, which gives the start's
                // background reading time to finish.
                service.onGetChooserTargets(new ComponentName(app, ContactPicker.class), null);
            } catch (StringIndexOutOfBoundsException e) {
                stop[0] = e;
            }
            return stop[0] != null;
        });
        // Only a throw that passes through isServiceJid satisfies the check; other exception types
        // are not caught and fail the test.
        assertTrue(java.util.Arrays.toString(stop[0].getStackTrace()).contains("isServiceJid"));
    }

    /** libsignal's warnings go to the app's log: here a pre-key message that comes twice. */
    @Test
    public void libsignalsWarningsReachTheAppsLog() throws Exception {
        AddressResolver store = AddressResolver.getInstance(app);
        IdentityKeyPair mine = store.getIdentityKeyPair();
        // Our side publishes signed pre-key 11 and one-time pre-key 21 in the app's own store,
        // where its decrypt looks for them.
        SignedPreKeyRecord signed = KeyHelper.generateSignedPreKey(mine, 11);
        store.storeSignedPreKey(11, signed);
        PreKeyRecord preKey = KeyHelper.generatePreKeys(21, 1).get(0);
        store.storePreKey(21, preKey);
        InMemorySignalProtocolStore contact = new InMemorySignalProtocolStore(KeyHelper.generateIdentityKeyPair(),
                KeyHelper.generateRegistrationId(false));
        SignalProtocolAddress me = new SignalProtocolAddress("me", 0);
        // The contact builds its session from a bundle of our keys, so its first encrypted message
        // is a pre-key message.
        new SessionBuilder(contact, me).process(new PreKeyBundle(store.getLocalRegistrationId(), 0, 21,
                preKey.getKeyPair().getPublicKey(), 11, signed.getKeyPair().getPublicKey(), signed.getSignature(),
                mine.getPublicKey()));
        Jid sent = new Jid(1, 0, new SessionCipher(contact, me).encrypt("hi".getBytes("UTF-8")).serialize());
        SignalProtocolAddress from = AddressResolver.toAddress("15550005555@s.example");
        MessageEventHandler handler = new MessageEventHandler(app, app);
        MediaAttachment received = new MediaAttachment(new Token(from.getName(), false, "P1"));
        // The first run decrypts the message, setting up the session on our side from pre-key 21.
        MessageEventHandler.runPreKeyDecrypt(handler, new E2eMessageRecvStats(), from, plain -> { }, received, sent);
        try {
            // Running the same message again makes libsignal log that the session already exists;
            // the duplicate exception it may then throw is accepted.
            MessageEventHandler.runPreKeyDecrypt(handler, new E2eMessageRecvStats(), from, plain -> { }, received, sent);
        } catch (DuplicateMessageException expected) {
            // the bundled message was opened already
        }
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Searches Robolectric's captured android.util.Log entries, so the text is only found
            // if libsignal's logger writes there.
            logged |= item.msg.contains("already setup a session");
        }
        assertTrue(logged);
    }

    /** A corrupt message database is logged and kept, not deleted as by default. */
    @Test
    public void aCorruptMessageDatabaseIsKept() throws Exception {
        // Closed first so the database file can be overwritten underneath it.
        App.messageStore.helper().close();
        File db = app.getDatabasePath(MessageStore.DATABASE_NAME);
        try (FileOutputStream out = new FileOutputStream(db)) {
            // A zeroed first page followed by plain text is not a readable SQLite database.
            out.write(new byte[4096]);
            out.write("not a database".getBytes("UTF-8"));  // 14 bytes
        }
        try {
            // Opening a fresh store on the damaged file reaches the corruption handler; the
            // exception is allowed.
            new MessageStore(app).getChatJids();
        } catch (SQLiteDatabaseCorruptException expected) {
            // it stays as it is
        }
        // 4096 + 14 = 4110 bytes, the size written, so the file was neither deleted nor recreated.
        assertEquals(4096 + 14, db.length());  // as it was
    }
}
