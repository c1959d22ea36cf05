/*
 * Builds a received location message by hand and lets ConversationRowsActivity.createRow pick its
 * row. It then checks that the row splits the message's chat field at the newline into the place
 * name and the address. A tap on the thumbnail, made after moving the clock forward two seconds,
 * must start an activity whose data holds the coordinates.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** A location message in a chat: its row names the place and its address, under the map's pin. */
@RunWith(RobolectricTestRunner.class)
public class ConversationRowLocationTest {
    @Test
    public void aReceivedPlaceIsShownWithItsNameAndAddress() {
        MediaAttachment message = new MediaAttachment(new Token(LocationTestSupport.CHAT, false, "loc1"));
        // With mediaType set to 5, createRow returns a ConversationRowLocation, as asserted below.
        // The name and address travel together in the chat field, first line then second.
        message.mediaType = 5;
        message.latitude = 52.5200;
        message.longitude = 13.4050;
        message.chat = "Cafe Blau\nMain Street 1";
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        ConversationRow row = ConversationRowsActivity.createRow(chat, message);

        assertTrue(row instanceof ConversationRowLocation);
        assertEquals("Cafe Blau", ((TextView) row.findViewById(R.id.place_name)).getText().toString());
        assertEquals("Main Street 1", ((TextView) row.findViewById(R.id.place_address)).getText().toString());

        // a tap hands the point to the device's map (the intent's action and address form are hidden strings)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        row.findViewById(R.id.thumb_button).performClick();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the digits are matched, because the doubles print without trailing zeros: 52.5200
        // becomes "52.52" and 13.4050 becomes "13.405".
        assertTrue(shown.getDataString().contains("52.52") && shown.getDataString().contains("13.405"));
    }
}
