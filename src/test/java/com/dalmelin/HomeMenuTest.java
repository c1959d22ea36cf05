package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen: its search bar, its chats tab's count of unread chats, the mod's privacy items of its menu, and
 * the update check at its start.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    private static HomeActivity openHome() {
        App.me = new App.Me("1", "5550000000", "15550000000@s.example");
        Application app = RuntimeEnvironment.getApplication();
        App.saveRetryCount(app, 3);  // registered: the home screen stays
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class),
                Robolectric.setupService(GoogleDriveService.class).onBind(null));
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The mod's settings file, where its screens keep what they set. */
    private static android.content.SharedPreferences modSettings() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName() + "_gb", 0);
    }

    @After
    public void forgetMe() {
        App.me = null;
    }

    @Test
    public void aContactSyncUnderWayIsWaitedForBehindTheProgressDialog() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Thread sync = ConversationsFragmentTest.startSyncUnderWay(done);
        HomeActivity home = null;
        try {
            home = openHome();
            assertTrue(sync.isAlive());  // the home screen came up without waiting on its main thread
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        } finally {
            ConversationsFragmentTest.endSync(done, sync, home);
        }
    }

    @Test
    public void searchOpensTheBarAndASwipeClosesIt() {
        HomeActivity home = openHome();
        View bar = home.findViewById(R.id.search_holder);
        assertFalse(bar.isShown());

        shadowOf(home).clickMenuItem(R.id.menuitem_search);
        assertTrue(bar.isShown());
        SearchView search = (SearchView) bar.findViewById(R.id.search_view);
        search.setQuery("parcel", false);
        assertEquals("parcel", search.getQuery().toString());

        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);  // the contacts tab
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bar.isShown());
        assertTrue(home.findViewById(R.id.tabs).isShown());
        assertEquals("", search.getQuery().toString());
    }

    private static void receive(String jid, String id) {
        MediaAttachment m = new MediaAttachment(new Token(jid, false, id));
        m.setText(id);
        ReceivedMessageTest.receive((App) RuntimeEnvironment.getApplication(), m);
    }

    @Test
    public void theChatsBadgeCountsTheChatsWithUnreadMessages() {
        if (Conversation.getActiveRef().isValid()) {
            Conversation.getActiveRef().requireConversation().onPause();  // a chat an earlier test left open is left
        }
        HomeActivity home = openHome();
        ViewPager pages = (ViewPager) home.findViewById(R.id.pager);
        pages.setVisibility(View.GONE);  // the chat list's rows are not drawn (hidden inflater name); the tabs show
        String first = "15550003333@s.example";
        ReceivedMessageTest.known(first);
        ReceivedMessageTest.known(ConversationAttachTest.CHAT);
        receive(first, "U1");
        receive(ConversationAttachTest.CHAT, "U2");
        receive(ConversationAttachTest.CHAT, "U3");
        shadowOf(Looper.getMainLooper()).idle();
        HomePagerAdapter tabs = (HomePagerAdapter) pages.getAdapter();
        TextView badge = HomePagerAdapter.getTab(tabs, 1).titleView;
        assertEquals("2", badge.getText().toString());

        Conversation chat = ConversationAttachTest.openChat(first);
        chat.onResume();  // the chat is opened: it is read
        chat.onPause();
        home = Robolectric.buildActivity(HomeActivity.class).create().get();  // the home screen, shown again
        tabs = (HomePagerAdapter) ((ViewPager) home.findViewById(R.id.pager)).getAdapter();
        assertEquals("1", HomePagerAdapter.getTab(tabs, 1).titleView.getText().toString());
    }

    @Test
    public void thePrivacyItemsAreNamedAndTellEachChange() {
        HomeActivity home = openHome();
        Menu menu = shadowOf(home).getOptionsMenu();
        assertEquals(home.getString(R.string.gb_hide_seen), menu.findItem(R.id.menuitem_HideSeen).getTitle().toString());
        assertEquals(home.getString(R.string.gb_hide_play), menu.findItem(R.id.menuitem_hidePlay).getTitle().toString());
        shadowOf(home).clickMenuItem(R.id.menuitem_HideSeen);
        assertEquals(home.getString(R.string.gb_on), ShadowToast.getTextOfLatestToast());
        shadowOf(home).clickMenuItem(R.id.menuitem_HideSeen);
        assertEquals(home.getString(R.string.gb_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theModsFloatingButtonOpensItsMenuAndTheMenuTheModsSettings() {
        modSettings().edit().putBoolean("floatingbtn_mods_check", true).commit();
        HomeActivity home = openHome();
        View settings = home.findViewById(R.id.fab_mods_settings);
        assertFalse(settings.isShown());
        home.findViewById(R.id.fab_mods).performClick();
        assertTrue(settings.isShown());
        assertTrue(home.findViewById(R.id.fab_mods_logs).isShown());
        settings.performClick();
        assertEquals(com.gb.atnfas.GBPreference.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.fab_mods).performClick();
        assertFalse(settings.isShown());
    }

    @Test
    public void theHeaderIconsColourTintsTheBarsTitleOnceItsCheckIsOn() {
        modSettings().edit()
                .putString("chats_header_icons_color_picker", "#ff0000").putBoolean("chats_header_icons_color_check", true).commit();
        HomeActivity home = openHome();
        home.getSupportActionBar().setTitle("Chats");
        home.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup bar = (android.view.ViewGroup) home.findViewById(R.id.toolbar);
        assertEquals(0xffff0000, ((android.widget.TextView) bar.getChildAt(0)).getCurrentTextColor());
    }

    /** The update server on this machine, its mirror under "mirror/": both answer 404 when {@code found} is false. */
    private static HttpServer updateServer(boolean found, List<String> asked) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {  // the update server: its version file and the update's page
            String path = ex.getRequestURI().getPath();
            asked.add(path);
            byte[] page = (path.endsWith("/WA.txt") ? "com.dalmelin\n999\n" : "<p>New version</p>").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(found ? 200 : 404, found ? page.length : -1);
            ex.getResponseBody().write(found ? page : new byte[0]);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("plus_update_server", base).putString("plus_update_mirror", base + "mirror/").commit();
        return server;
    }

    @Test
    public void aCheckTheServerFailsIsMadeOnceOnTheMirror() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = updateServer(false, asked);
        try {
            openHome();
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(Arrays.asList("/WA.txt", "/mirror/WA.txt"), asked);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theStartOffersANewerVersionFromTheUpdateServer() throws Exception {
        HttpServer server = updateServer(true, new CopyOnWriteArrayList<>());
        try {
            openHome();
            String offer = RuntimeEnvironment.getApplication().getString(com.lanvedor.R.string.update_available);
            String shown = null;
            for (int i = 0; i < 200 && !offer.equals(shown); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                shown = dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
                Thread.sleep(25);
            }
            assertEquals(offer, shown);
        } finally {
            server.stop(0);
        }
    }
}
