/*
 * Tests how ConversationRow draws chat messages. Messages are built directly, and
 * ConversationRowsActivity.createRow chooses the row type. The test checks the status tick of sent
 * videos and the bubble drawn behind text rows on each side. Bubbles are found by drawing the row
 * into a shadow Canvas and searching its recorded description for a balloon drawable's resource
 * name. A row must therefore be measured and laid out before it is drawn.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.dalmelin.protocol.Token;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A chat's bubbles, drawn by the rows for each side and state, and the ticks of a sent video. */
@RunWith(RobolectricTestRunner.class)
public class ChatBubblesTest {

    /**
     * mediaType 3 makes createRow build a video row, as tick asserts; length holds the status the
     * tick is chosen from, and payload gives the media its data.
     */
    private static MediaAttachment message(boolean fromMe, int status, String id) {
        MediaAttachment m = new MediaAttachment(new Token("15550001111@s.example", fromMe, id));
        m.mediaType = 3;
        m.length = status;
        m.payload = new MediaData();
        return m;
    }

    /** The bubble drawable the row draws (as the canvas records it: the drawable's resource name). */
    private static String drawnBubble(ConversationRow row) {
        // The bitmap takes the row's laid-out size, so the row must be measured and laid out first
        // or its size is zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888));
        row.draw(canvas);
        // The shadow canvas records draw calls as text; the first balloon_ name in it is returned,
        // or null if no bubble was drawn.
        Matcher bubble = Pattern.compile("drawable/(balloon_\\w+)").matcher(shadowOf(canvas).getDescription());
        return bubble.find() ? bubble.group(1) : null;
    }

    /** The tick that the row of a sent video of this status shows. */
    private static int tick(Activity chat, int status) {
        ConversationRow row = ConversationRowsActivity.createRow(chat, message(true, status, "v" + status));
        assertTrue(row instanceof ConversationRowVideo);
        ImageView tick = (ImageView) row.findViewById(R.id.status);
        assertEquals(View.VISIBLE, tick.getVisibility());
        // The resource id that the tick drawable was created from tells which tick is shown.
        return shadowOf(tick.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsDrawTheirBubblesAndEachStateOfASentVideoHasItsTick() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Set<Integer> ticks = new HashSet<>();
        for (int status : new int[]{0, 4, 5, 13}) {  // waiting, at the server, delivered, read
            ticks.add(tick(chat, status));
        }
        // Four statuses giving four distinct ids means each state has a tick of its own.
        assertEquals(4, ticks.size());
        // An id of 0 would mean a tick drawable made from no resource.
        assertFalse(ticks.contains(0));
        assertEquals(tick(chat, 0), tick(chat, 14));  // waiting for the contact's keys is waiting, not read

        // a text row draws the bubble of its side behind its content, and the pressed bubble while it is pressed
        for (boolean fromMe : new boolean[]{true, false}) {
            MediaAttachment text = new MediaAttachment(new Token("15550001111@s.example", fromMe, "b" + fromMe));
            text.length = 13;
            text.setText("Bis gleich am Nordpier.");
            ConversationRow row = ConversationRowsActivity.createRow(chat, text);
            // Exactly 400 px wide with mode 0, UNSPECIFIED, for the height, so the row chooses its
            // own height.
            row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, 0));
            row.layout(0, 0, 400, row.getMeasuredHeight());
            assertEquals(fromMe ? "balloon_outgoing_normal" : "balloon_incoming_normal", drawnBubble(row));
            Rect content = new Rect();
            ConversationRow.getBubble(row).getHitRect(content);
            // The bubble's bounds enclose the content's hit rect, so the bubble covers the whole
            // content.
            assertTrue(row.bubbleBounds.contains(content));
            // The pressed state swaps in the _pressed drawable on the next draw.
            row.setPressed(true);
            assertEquals(fromMe ? "balloon_outgoing_pressed" : "balloon_incoming_pressed", drawnBubble(row));
        }
    }
}
