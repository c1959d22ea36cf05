/*
 * Each test starts Main as a registered user. The @Before method saves an account, sets
 * WhatsAppLibLoader's static libLoaded to TRUE, binds a plain MessageService and grants storage
 * permissions. The @After method stops messaging, clears the static account, key and restorer
 * state, and puts the saved flag back, because these statics outlive a test. Tests move the start
 * along through the dialogs it shows (message, tap) and wait for background work with await, which
 * alternates sleeping with idling the main looper. Three tests set App.keyBytes and remove the
 * card to reach the skip path; the last leaves the key unset.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.messaging.ServiceBinder;
import com.lanvedor.util.WhatsAppLibLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * A registered user's start from the launcher, with the native library's load result set as a loaded library sets
 * it (the library cannot be had here).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisteredStartTest {
    private Object libLoaded;
    private Application app;

    @Before
    public void aRegisteredPhone() {
        app = RuntimeEnvironment.getApplication();
        // Read before it is overwritten, so the value any other test sees is unchanged.
        libLoaded = ReflectionHelpers.getStaticField(WhatsAppLibLoader.class, "libLoaded");
        ReflectionHelpers.setStaticField(WhatsAppLibLoader.class, "libLoaded", Boolean.TRUE);
        App.me = new App.Me("44", "7400123456", "447400123456@s.example");
        App.saveMe(App.me);
        App.saveStringSetting(app, App.me.jabber_id);
        App.saveRetryCount(app, 3);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class),
                new ServiceBinder(new MessageService()));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void forgetThePhone() {
        App.stopMessaging();
        App.me = null;
        App.keyBytes = null;
        MessageStoreRestorer.getPendingRef().set(null);
        MessageStoreRestorer.progressDialog = null;
        ReflectionHelpers.setStaticField(WhatsAppLibLoader.class, "libLoaded", libLoaded);
    }

    /** Runs the main looper until the condition holds (the store's task runs on a thread of its own). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds; it returns without failing on timeout, so
        // callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50L);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent nextScreen() throws InterruptedException {
        // peek leaves the intent queued; get then takes it off the queue.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void tap(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** The message of the dialog the start shows, once it shows one. */
    private static String message() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The text sits in the platform's message view of the dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Without the media card the store cannot be checked against its backups; "skip" opens it as it stands and
     * the start goes on to the home screen. The test sets the account's key, which the start would read from its file
     * (named by a hidden string, it cannot be read here; registering does not keep it in memory either).
     */
    @Test
    public void skippingTheMissingCardEndsOnTheHomeScreen() throws Exception {
        App.keyBytes = new byte[20];
        // A removed card is what makes the start unable to check the store against its backups.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // startsWith, because the shown message goes on after this string.
        assertTrue(message().startsWith(app.getString(R.string.msg_store_lost_due_to_previous_error)));
        tap(DialogInterface.BUTTON_NEGATIVE);  // skip
        Intent home = nextScreen();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());  // no pass code is set
        assertTrue(main.isFinishing());
        // The store is opened even though it was never checked.
        assertTrue(App.messageStore.isReady());
    }

    /**
     * Opening the store starts the first contact sync of the run (here the server does not answer, so it ends
     * failed), so the home screen opens without its "initialization failed" dialog and its Retry.
     */
    @Test
    public void theOpenedStoreStartsTheContactSyncThatTheHomeScreenWaitsFor() throws Exception {
        BlockListManager.clearPending();  // a block list screen an earlier test left listening would add its contacts
        App.keyBytes = new byte[20];
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robolectric.buildActivity(Main.class).setup();
        message();
        tap(DialogInterface.BUTTON_NEGATIVE);  // skip
        Intent home = nextScreen();
        // The home screen is built only after sync is enabled, so its background check finds the
        // sync already started.
        await(BackgroundSyncManager::isSyncEnabled);
        // The home screen binds this service, and the bind is answered with the binder of a
        // service that has been set up.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class),
                Robolectric.setupService(GoogleDriveService.class).onBind(null));
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // About one second of idling, which gives the background check time to post its result.
        for (int i = 0; i < 20; i++) {  // the home screen's check runs in the background
            Thread.sleep(50L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure text exactly as the home screen formats it, with the help instructions
        // filled in.
        String failed = app.getString(R.string.initialization_fail_message, app.getString(R.string.connectivity_self_help_instructions));
        // Checks every dialog shown during the test, not just the latest one.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView text = (TextView) shown.findViewById(android.R.id.message);
            assertFalse(text != null && failed.contentEquals(text.getText()));
        }
    }

    /**
     * Once the first contact sync ran, a change in the phone's address book (the user edits a contact) empties the
     * photo cache, so that changed photos are loaded again (a delta sync follows).
     */
    @Test
    public void aChangeInThePhonesContactsEmptiesThePhotoCache() throws Exception {
        App.keyBytes = new byte[20];
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robolectric.buildActivity(Main.class).setup();
        message();
        tap(DialogInterface.BUTTON_NEGATIVE);  // skip: the services start and the first sync runs
        // The photo is cached only after the contact store's mode reads 1, so the change notice
        // below comes after the first sync.
        await(() -> App.contactStore.getMode() == 1);
        String photo = "15550001111@s.example_96";
        App.bitmapCache.put(photo, Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));  // 4 KB, as the cache counts
        // The same notice the contacts provider sends when the user edits a contact.
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        // Waits up to about ten seconds for the entry to be dropped.
        await(() -> App.bitmapCache.get(photo) == null);
        assertNull(App.bitmapCache.get(photo));
    }

    /**
     * Without its key the start asks to register again; the reset then clears the account, the own contact's photo
     * among it, and opens the number screen.
     */
    @Test
    public void withoutItsKeyThePhoneRegistersAgain() throws Exception {
        // The card is present and App.keyBytes stays null, so the start takes the register-again
        // path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(Main.class).setup();
        assertEquals(app.getString(R.string.register_verify_again), message());
        tap(DialogInterface.BUTTON_POSITIVE);
        Intent next = nextScreen();
        assertEquals(RegisterPhone.class.getName(), next.getComponent().getClassName());
        // The reset cleared the static account.
        assertNull(App.me);
    }
}
