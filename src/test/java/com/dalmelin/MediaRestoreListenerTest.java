package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.dalmelin.gdrive.GoogleDriveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat list's header shows how far a media restore from Drive has come. */
@RunWith(RobolectricTestRunner.class)
public class MediaRestoreListenerTest {

    private static ConversationsFragment open() {
        App.me = new App.Me("1", "5550000000", "15550000000@c.example");  // registered, the store open
        App.saveRetryCount(RuntimeEnvironment.getApplication(), 3);
        App.messageStore.open();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class),
                Robolectric.setupService(GoogleDriveService.class).onBind(null));
        Conversations screen = Robolectric.buildActivity(Conversations.class).create().start().postCreate(null).resume().get();
        return (ConversationsFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void progressOfARestoreWhoseSizeIsStillZeroIsShown() {
        ConversationsFragment list = open();
        new MediaRestoreListener(list, null).onMediaRestoreProgress(0L, 0L, 0L);  // only empty files to restore
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getString(R.string.gdrive_media_restore_title_running),
                ConversationsFragment.getTitleView(list).getText().toString());
    }
}
