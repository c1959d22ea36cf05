/*
 * Runs WVersionManager.checkVersion on a Robolectric activity against a JDK HttpServer on a
 * loopback port. startServer serves the pages map and logs POST requests. checkOn stores the
 * server and mirror URLs in the default shared preferences before starting the check. The tests
 * then idle the main looper while the check works in the background, until a dialog or toast
 * appears. The version file holds a name line followed by a version line. The outcome depends on
 * the line after com.dalmelin and on whether the server or only the mirror has the file.
 */
package com.lanvedor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The mod's update check asks a local update server of the test for the newest version and offers it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateCheckTest {
    /** An activity on which the user asked for the check. */
    public static class CheckActivity extends Activity implements Utils {
    }

    private HttpServer server;
    /**
     * Maps a request path to its page body; the server's handler threads write these collections
     * while the test reads them, hence the concurrent types.
     */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * Each POST as its path, a space and its UTF-8 body.
     */
    private final List<String> posts = new CopyOnWriteArrayList<>();
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                posts.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            String page = pages.get(path);
            byte[] body = (page == null ? "" : page).getBytes(StandardCharsets.UTF_8);
            // A missing page answers 404 with a length of -1, which sends no body; the empty write
            // that follows adds nothing.
            exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The JDK's HTTP client reads http.agent, so requests made during the check carry this
        // fixed agent string.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; test)");
    }

    @After
    public void stopServer() {
        // The delay of 0 stops the server at once without waiting for exchanges still running.
        server.stop(0);
    }

    private Activity checkOn(String serverUrl, String mirrorUrl) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(PrefsHelper.SERVER_KEY, serverUrl).putString(PrefsHelper.MIRROR_KEY, mirrorUrl).commit();
        Activity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
        new WVersionManager(activity).checkVersion();
        return activity;
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds; each round runs the main-looper tasks the
        // background check posted.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The progress dialog is shown first and passed over, so only the answer dialog is
            // returned.
            if (dialog != null && !(dialog instanceof ProgressDialog)) return dialog;
            Thread.sleep(25);
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void offersANewerVersionAndOpensItsPage() throws Exception {
        // Another entry comes first, so the check must find com.dalmelin's own line; its version
        // 999 is newer, so an offer follows.
        pages.put("/WA.txt", "other\n100\ncom.dalmelin\n999\n");
        pages.put("/update.html", "<p>New version</p>");
        Activity activity = checkOn(base, base + "mirror/");

        AlertDialog offer = awaitDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled after the click so anything it posted has run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The page is update.html beside the version file, on the server that answered.
        assertEquals(base + "update.html", opened.getDataString());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        // The WebView is taken as the first child of the content view.
        WebView view = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(base + "update.html", shadowOf(view).getLastLoadedUrl());
        // The POST comes from a background request, so it is polled for, up to about five seconds.
        for (int i = 0; i < 200 && posts.isEmpty(); i++) Thread.sleep(25);
        assertEquals(1, posts.size());
        // Exactly one POST must reach /logs/logcounter.php, and its body must name the opened
        // page.
        assertTrue(posts.get(0), posts.get(0).startsWith("/logs/logcounter.php ") && posts.get(0).contains("update.html"));
    }

    @Test
    public void triesTheMirrorWhenTheServerHasNoVersionFile() throws Exception {
        String mirror = "http://localhost:" + server.getAddress().getPort() + "/mirror/";
        // The server itself has no /WA.txt and answers 404, which sends the check on to the
        // mirror.
        pages.put("/mirror/WA.txt", "com.dalmelin\n999\n");
        pages.put("/mirror/update.html", "<p>New version</p>");
        Activity activity = checkOn(base, mirror);

        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mirror + "update.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void saysSoWhenTheInstalledVersionIsTheNewest() throws Exception {
        // Version 000 is not newer, so only a toast appears.
        pages.put("/WA.txt", "com.dalmelin\n000\n");
        checkOn(base, base + "mirror/");
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(com.lanvedor.R.string.no_update_available),
                ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the progress dialog, so no offer was shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void aVersionLineThatIsNoNumberIsPassedOver() throws Exception {
        // The line after com.dalmelin is HTML, not a number.
        pages.put("/WA.txt", "com.dalmelin\n<html>Service unavailable</html>\n");
        checkOn(base, base + "mirror/");
        // Right after checkVersion returns, the progress dialog is the latest dialog, so the wait
        // below can watch it close.
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The closing of the progress dialog marks the end of the check.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Neither a toast nor a new dialog follows: the unparsable line yields no answer at all.
        assertEquals(null, ShadowToast.getLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == progress);
    }
}
