package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.dalmelin.protocol.Token;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A chat's bubbles and the ticks of a sent video: each style the mod hands out is a drawable of the app. */
@RunWith(RobolectricTestRunner.class)
public class ChatBubblesTest {

    private static MediaAttachment message(boolean fromMe, int status, String id) {
        MediaAttachment m = new MediaAttachment(new Token("15550001111@s.example", fromMe, id));
        m.mediaType = 3;
        m.length = status;
        m.payload = new MediaData();
        return m;
    }

    @Test
    public void bubblesAreDrawnAndEachStateOfASentVideoHasItsTick() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Set<Integer> ticks = new HashSet<>();
        for (int status : new int[]{0, 4, 5, 13}) {  // waiting, at the server, delivered, read
            ConversationRow row = ConversationRowsActivity.createRow(chat, message(true, status, "v" + status));
            assertTrue(row instanceof ConversationRowVideo);
            ImageView tick = (ImageView) row.findViewById(R.id.status);
            assertEquals(View.VISIBLE, tick.getVisibility());
            ticks.add(shadowOf(tick.getDrawable()).getCreatedFromResId());
        }
        assertEquals(4, ticks.size());
        assertFalse(ticks.contains(0));

        for (boolean fromMe : new boolean[]{true, false}) {
            BubbleRelativeLayout bubble = new BubbleRelativeLayout(chat, message(fromMe, 13, "b"));
            bubble.addView(new View(chat));
            bubble.addView(new View(chat), new RelativeLayout.LayoutParams(120, 40));  // the content
            bubble.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            bubble.layout(0, 0, 400, 100);
            bubble.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
            assertFalse(bubble.bubbleBounds.isEmpty());
        }
    }
}
