/*
 * Drives the home screen to its contacts tab and checks that the invite button opens a system
 * share chooser wrapping a send intent with non-empty text. App's static state is set first: the
 * signed-in user, a retry count and an opened message store. The Drive service's binder is also
 * registered, so the home screen's bind to that service gets an answer. The contacts fragment is
 * then found among those the home activity has attached.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dalmelin.gdrive.GoogleDriveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Inviting friends from the contacts tab when no contact uses the app yet. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Test
    public void tellAFriendSharesTheInvitationText() {
        // App's static state is set before the activity is built, so it is already in place when
        // setup runs.
        App.me = new App.Me("1", "5550000000", "15550000000@c.example");
        App.saveRetryCount(RuntimeEnvironment.getApplication(), 3);
        App.messageStore.open();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Robolectric answers a bindService for this component with the binder of a service
        // created here, so the connection receives a real binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class),
                Robolectric.setupService(GoogleDriveService.class).onBind(null));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));  // a tap, not a repeat of one
        // The loop keeps the last ContactsFragment it finds; if none is attached, contacts stays
        // null and the click below throws a NullPointerException, which fails the test.
        ContactsFragment contacts = null;
        for (Object f : home.getSupportFragmentManager().getFragments()) {
            contacts = f instanceof ContactsFragment ? (ContactsFragment) f : contacts;
        }
        contacts.getView().findViewById(R.id.button_tell_a_friend).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the intent it offers under EXTRA_INTENT. Only that intent's action and
        // the fact that its text is non-empty are checked, not the wording.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
    }
}
