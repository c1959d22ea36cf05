/*
 * Opens the starred messages' screen as the chat list's menu does, then checks its rows, its
 * delete action and its forward action. Each test starts registered with an open store holding one
 * own text message; tests star it with setSelected. The screen's rows come from a cursor loader on
 * another thread, so opening waits for the cursor. Delete and forward are driven through
 * StarredMessagesActionModeCallback after the selection is filled by hand. Forwarding is seen in
 * the requests that LocationTestSupport collects.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The starred messages' screen, opened from the chat list's menu: starred messages are listed, deleted and forwarded.
 * Rows are not drawn (their inflater service is a hidden name).
 */
@RunWith(RobolectricTestRunner.class)
public class StarredMessagesActivityTest {
    static final String JID = "15550002222@c.example";
    /**
     * Replaced in setUp by the stored copy, so tests select and compare the instance that the
     * store returned.
     */
    MediaAttachment message;

    @Before
    public void setUp() {
        App.me = new App.Me("1", "5550000000", "15550000000@c.example");  // registered, the store open
        App.saveRetryCount(RuntimeEnvironment.getApplication(), 3);
        App.messageStore.open();
        message = new MediaAttachment(new Token(JID, true, "s1"));
        message.setText("keep this");
        App.messageStore.storeMessage(message);
        message = App.messageStore.getMessage(message.holder);
    }

    /** Opens the starred messages of every chat, as the chat list's menu does. */
    private static StarredMessagesActivity openStarred() {
        // The lifecycle steps are called one by one and stop after resume, without the visible
        // step that setup() would add.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().start().postCreate(null).resume().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_starred));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent comes from the menu click, so the screen gets the extras that the chat list
        // sets.
        StarredMessagesActivity screen = Robolectric.buildActivity(StarredMessagesActivity.class, intent).create().start().postCreate(null).resume().get();
        final android.support.v4.widget.CursorAdapter rows = (android.support.v4.widget.CursorAdapter) screen.getListAdapter();
        LocationTestSupport.waitUntil(() -> rows.getCursor() != null);  // the loader queries on its own thread
        return screen;
    }

    @Test
    public void aStarredMessageIsListed() {
        StarredMessagesActivity screen = openStarred();
        // Before the star, the list is empty.
        assertEquals(0, screen.getListAdapter().getCount());
        App.messageStore.setSelected(new LinkedHashSet<>(Collections.singleton(message)), true, true);  // the star action
        // A new screen is opened so that its loader queries the store again after the star.
        screen = openStarred();
        assertFalse(screen.isFinishing());
        assertEquals(1, screen.getListAdapter().getCount());
    }

    @Test
    public void aSelectedMessageIsDeletedAfterTheConfirmation() {
        App.messageStore.setSelected(new LinkedHashSet<>(Collections.singleton(message)), true, true);
        StarredMessagesActivity screen = openStarred();
        // The selection is filled directly, then startSelectionMode creates the action mode that
        // the callback needs.
        screen.selectedItems = new HashMap();
        screen.selectedItems.put(message.holder, message);
        screen.startSelectionMode();
        new StarredMessagesActionModeCallback(screen, screen).onActionItemClicked(screen.actionMode, new RoboMenuItem(R.id.menuitem_delete));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion finishes on the main looper, so it is idled before the store is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(App.messageStore.getMessage(message.holder));
    }

    @Test
    public void aMessageForwardedToAPickedContactOpensThatChat() {
        App.messageStore.setSelected(new LinkedHashSet<>(Collections.singleton(message)), true, true);
        StarredMessagesActivity screen = openStarred();
        screen.selectedItems = new HashMap();
        screen.selectedItems.put(message.holder, message);
        screen.startSelectionMode();
        new StarredMessagesActionModeCallback(screen, screen).onActionItemClicked(screen.actionMode, new RoboMenuItem(R.id.menuitem_forward));
        // Forwarding first asks for a contact, by starting ContactPicker for a result.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ContactPicker.class.getName(), pick.getComponent().getClassName());
        java.util.List<App.Request> requests = LocationTestSupport.requests();  // what the app asks of the connection
        try {
            // The picked jid is the result's only extra.
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("", "15550003333@c.example"));
        } finally {
            App.setMessageService(null);
        }
        // The forward request names the target jid first and the message second.
        assertEquals("forward", requests.get(0).op);
        assertEquals("15550003333@c.example", requests.get(0).args[0]);
        assertEquals(message.holder, ((MediaAttachment) requests.get(0).args[1]).holder);
        // After forwarding, the screen opens the target's chat and ends the action mode.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), opened.getComponent().getClassName());
        assertEquals("15550003333@c.example", Conversation.jidOf(opened));
        assertNull(screen.actionMode);
    }
}
