package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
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

/**
 * The chat list of the Conversations screen takes in a chat that gets a message. Its rows are not drawn here: the
 * row's inflater service name (ConversationsAdapter.strings[0]) is a hidden string, and a tap reads the drawn row.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationsFragmentTest {

    @Test
    public void aChatWithANewMessageIsListed() {
        App.me = new App.Me("1", "5550000000", "15550000000@c.example");  // registered, the store open
        App.saveRetryCount(RuntimeEnvironment.getApplication(), 3);
        App.messageStore.open();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class),
                Robolectric.setupService(GoogleDriveService.class).onBind(null));  // what binding the manifest's service hands
        Conversations screen = Robolectric.buildActivity(Conversations.class).create().start().postCreate(null).resume().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        int rows = list.getAdapter().getCount();

        MediaAttachment m = new MediaAttachment(new Token("15550002222@c.example", false, "a1"));
        m.setText("hi");
        App.messageStore.storeMessage(m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows + 1, list.getAdapter().getCount());
    }
}
