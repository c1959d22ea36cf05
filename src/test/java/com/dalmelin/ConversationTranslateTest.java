package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MenuItem;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.gb.atnfas.GB;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Translate from a message's menu in the chat: the languages are offered and the one chosen translates its text. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTranslateTest {
    private HttpServer server;

    @After
    public void tearDown() {
        this.server.stop(0);
        System.clearProperty("dalmelin.translate.url");
        GB.setActivity(null);
        GB.transText = "";
        App.me = null;
    }

    @Test
    public void aMessageIsTranslatedIntoTheLanguageChosenFromItsMenu() throws Exception {
        List<String> asked = new ArrayList<>();
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/tr", exchange -> {
            asked.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
            byte[] answer = "{\"text\":[\"good morning\"]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        this.server.start();
        System.setProperty("dalmelin.translate.url", "http://127.0.0.1:" + this.server.getAddress().getPort() + "/tr");
        Conversation chat = ConversationAttachTest.openChat(ConversationAttachTest.CHAT);
        MediaAttachment message = new MediaAttachment(new Token(ConversationAttachTest.CHAT, false, "t1"));
        message.setText("bonjour tout le monde");

        chat.selectedItems = new HashMap();  // the message long-pressed
        chat.selectedItems.put(message.holder, message);
        chat.startSelectionMode();
        MenuItem translate = chat.actionMode.getMenu().findItem(R.id.menuitem_translate);
        assertTrue(translate.isVisible());
        chat.actionMode.getMenu().performIdentifierAction(R.id.menuitem_translate, 0);

        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(9, languages.getListView().getAdapter().getCount());
        assertEquals("English", languages.getListView().getAdapter().getItem(1));
        shadowOf(languages).clickOnItem(1);
        com.dalmelin.gallerypicker.GalleryPickerTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != languages);
        assertEquals("lang=en&text=bonjour tout le monde", asked.get(0).substring(asked.get(0).indexOf("lang=")));
        assertEquals("good morning", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
