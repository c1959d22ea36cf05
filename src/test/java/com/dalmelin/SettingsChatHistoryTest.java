/*
 * Opens the chat history settings screen under Robolectric and drives its clear-all dialog, with
 * and without keeping starred messages. The test registers App.me, saves a retry count and opens
 * App.messageStore before storing messages in two chats and starring one. It then checks through
 * the store which messages are gone. Clearing runs on another thread, so the test polls until the
 * messages disappear.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import java.util.Collections;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The chat history settings: clearing every chat. */
@RunWith(RobolectricTestRunner.class)
public class SettingsChatHistoryTest {

    /**
     * Stores an incoming (not own) text message whose text is its id, and returns the copy reread
     * from the store.
     */
    private static MediaAttachment store(String jid, String id) {
        MediaAttachment m = new MediaAttachment(new Token(jid, false, id));
        m.setText(id);
        App.messageStore.storeMessage(m);
        return App.messageStore.getMessage(m.holder);
    }

    private static void clearAllChats(SettingsChatHistory screen, boolean keepStarred) {
        // The dialog is taken as the latest one shown, so this call must come right before.
        screen.showDialog(3);  // what the "clear all chats" entry opens (ChatHistoryPreferenceListener2)
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox box = (CheckBox) dialog.findViewById(R.id.checkbox);
        // Checking the box's label confirms that the dialog opened is the clear-all one.
        assertEquals(screen.getString(R.string.keep_starred_messages), box.getText().toString());
        box.setChecked(keepStarred);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void clearingAllChatsKeepsTheStarredMessagesWhenTheBoxIsChecked() throws Exception {
        App.me = new App.Me("1", "5550000000", "15550000000@c.example");
        App.saveRetryCount(RuntimeEnvironment.getApplication(), 3);
        // The store is opened only after registration and the retry count are set, as in the other
        // screen tests.
        App.messageStore.open();
        MediaAttachment starred = store("15550002222@c.example", "a1");
        // Passing true, true stars the message, as the starred messages' test does.
        App.messageStore.setSelected(new LinkedHashSet<>(Collections.singleton(starred)), true, true);
        MediaAttachment plain = store("15550002222@c.example", "a2");
        MediaAttachment other = store("15550003333@c.example", "b1");
        // Runs the store's posted main-thread work before the screen opens.
        shadowOf(Looper.getMainLooper()).idle();

        SettingsChatHistory screen = Robolectric.buildActivity(SettingsChatHistory.class).setup().get();
        // Both chats are cleared; only the starred message survives.
        clearAllChats(screen, true);
        LocationTestSupport.waitUntil(() -> App.messageStore.getMessage(plain.holder) == null  // cleared on another thread
                && App.messageStore.getMessage(other.holder) == null);
        assertNotNull(App.messageStore.getMessage(starred.holder));

        // The same screen opens the dialog a second time; with the box unchecked, the starred
        // message goes as well.
        clearAllChats(screen, false);
        LocationTestSupport.waitUntil(() -> App.messageStore.getMessage(starred.holder) == null);
    }
}
