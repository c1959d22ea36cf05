/*
 * Archives one stored chat and opens the archived chats' screen to check that it lists that one
 * chat. The test first sets a registered user, stores a message, binds the drive service and marks
 * the chat archived. Only then does it build the activity, so the screen finds all of them in
 * place when it loads.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The archived chats' screen lists the chats the chat list archived. Its rows are not drawn (hidden inflater name). */
@RunWith(RobolectricTestRunner.class)
public class ArchivedConversationsActivityTest {
    static final String JID = "15550002222@c.example";

    @Test
    public void anArchivedChatIsListedOnTheArchivedChatsScreen() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // App.me must be set before the registration step is saved and the store opened, as the
        // chat list would find them after login.
        App.me = new App.Me("1", "5550000000", "15550000000@c.example");  // registered, the store open
        App.saveRetryCount(app, 3);
        // The store is opened before storeMessage writes the chat's message into it.
        App.messageStore.open();
        MediaAttachment message = new MediaAttachment(new Token(JID, false, "a1"));
        message.setText("hi");
        App.messageStore.storeMessage(message);
        // Robolectric does not bind services on its own; registering this binder lets the screen's
        // bindService call to GoogleDriveService connect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class),
                Robolectric.setupService(GoogleDriveService.class).onBind(null));  // what binding the manifest's service hands
        App.messageStore.setArchived(JID, true);  // what the chat list's archive action does (ArchiveUndoRunnable)
        Intent intent = new Intent(app, ArchivedConversationsActivity.class);  // as ArchivedConversationsOpener sends it
        // postCreate is called here because the create, start and resume chain does not call it.
        ArchivedConversationsActivity screen = Robolectric.buildActivity(ArchivedConversationsActivity.class, intent).create().start().postCreate(null).resume().get();
        // Idling the main looper runs the work the screen posted, such as loading its list, before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Header and footer rows are taken off the adapter's count, so only chat rows count: one
        // archived chat gives 1.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
