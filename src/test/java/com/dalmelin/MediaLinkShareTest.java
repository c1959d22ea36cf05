/*
 * Builds a conversation row for a received audio message whose file is not downloaded and taps its
 * control button. It then picks the second entry of the dialog that opens and checks that a share
 * chooser is started with the message's link as the sent text.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.lanvedor.MediaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Media not yet downloaded is shared by its link: the download button of its row offers open, share and copy. */
@RunWith(RobolectricTestRunner.class)
public class MediaLinkShareTest {
    @Test
    public void aReceivedAudiosLinkIsSharedAsText() {
        MediaAttachment message = new MediaAttachment(new Token("15550003333@s.example.net", false, "au1"));
        message.mediaType = 2;
        message.width = 7;
        message.label = "http://media.example/a.opus";
        // An empty MediaData has no file, so the audio counts as not downloaded and its link is
        // what gets shared.
        message.payload = new MediaData();
        DialogToastActivity chat = Robolectric.buildActivity(DialogToastActivity.class).setup().get();
        ConversationRow row = ConversationRowsActivity.createRow(chat, message);

        // The clock moves two seconds first, so the tap is not taken as a repeat of an earlier
        // one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        row.findViewById(R.id.control_btn).performClick();
        // Item 1 is the second of open, share and copy, which is the share entry.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must be exactly the message's label, the link itself.
        assertEquals(message.label, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
