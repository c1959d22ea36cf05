package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.gdrive.SettingsGoogleDrive;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The chat list of the Conversations screen takes in a chat that gets a message. Its rows are not drawn here: the
 * row's inflater service name (ConversationsAdapter.strings[0]) is a hidden string, and a tap reads the drawn row.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationsFragmentTest {

    private static Conversations open() {
        App.me = new App.Me("1", "5550000000", "15550000000@c.example");  // registered, the store open
        App.saveRetryCount(RuntimeEnvironment.getApplication(), 3);
        App.messageStore.open();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class),
                Robolectric.setupService(GoogleDriveService.class).onBind(null));  // what binding the manifest's service hands
        return Robolectric.buildActivity(Conversations.class).create().start().postCreate(null).resume().get();
    }

    @Test
    public void aChatWithANewMessageIsListed() {
        Conversations screen = open();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        int rows = list.getAdapter().getCount();

        MediaAttachment m = new MediaAttachment(new Token("15550002222@c.example", false, "a1"));
        m.setText("hi");
        App.messageStore.storeMessage(m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows + 1, list.getAdapter().getCount());
    }

    /** A contact sync that stays under way, at most five seconds, until {@code done} is counted down. */
    static Thread startSyncUnderWay(final CountDownLatch done) {
        Thread sync = new Thread() {
            @Override
            public void run() {
                try {
                    done.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
        };
        sync.start();
        ReflectionHelpers.setStaticField(BackgroundSyncManager.class, "syncThread", sync);  // as startSync() keeps it
        return sync;
    }

    /** Ends that sync, then lets the screen's task hear of it and take its progress dialog (1) away. */
    static void endSync(CountDownLatch done, Thread sync, Activity screen) throws InterruptedException {
        done.countDown();
        sync.join();
        for (int i = 0; i < 500 && screen != null && shadowOf(screen).getDialogById(1) != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aContactSyncUnderWayIsWaitedForBehindTheProgressDialog() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Thread sync = startSyncUnderWay(done);
        Conversations screen = null;
        try {
            screen = open();
            assertTrue(sync.isAlive());  // the screen came up without waiting on its main thread
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        } finally {
            endSync(done, sync, screen);
        }
    }

    @Test
    public void theNewGroupBannerShownWithNoGroupGoesWhenClosed() {
        Conversations screen = open();
        View banner = screen.findViewById(R.id.group_create_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.findViewById(R.id.group_create_banner_cancel).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        ConversationsFragment.reloadConversations((ConversationsFragment) screen.getSupportFragmentManager().getFragments().get(0));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theDriveHeaderOfARestoreOpensTheDriveSettings() {
        GoogleDriveService.startMediaRestore();  // as the restore screen starts it after the messages
        try {
            Conversations screen = open();
            shadowOf(Looper.getMainLooper()).idle();  // the Drive service is bound: the header shows the restore
            View header = screen.findViewById(R.id.backup_header);
            assertEquals(View.VISIBLE, header.getVisibility());
            header.performClick();
            assertEquals(SettingsGoogleDrive.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            ConversationsFragment list = (ConversationsFragment) screen.getSupportFragmentManager().getFragments().get(0);
            ConversationsFragment.getDriveListener(list).onMediaRestorePreparing();  // the restore waits: its icon turns
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ConversationsFragment.getProgressIcon(list).getAnimation().getStartTime() >= 0);
        } finally {
            GoogleDriveService.cancelRestore();
        }
    }

    @Test
    public void progressOfARestoreWhoseSizeIsStillZeroIsShown() {
        ConversationsFragment list = (ConversationsFragment) open().getSupportFragmentManager().getFragments().get(0);
        shadowOf(Looper.getMainLooper()).idle();  // the Drive service is bound: the header listens to the restore
        ConversationsFragment.getDriveListener(list).onMediaRestoreProgress(0L, 0L, 0L);  // only empty files to restore
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getString(R.string.gdrive_media_restore_title_running),
                ConversationsFragment.getTitleView(list).getText().toString());
    }
}
