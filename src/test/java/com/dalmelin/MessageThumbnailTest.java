package com.dalmelin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.lanvedor.util.ThumbnailLoader;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The thumbnail a message carries is decoded once, kept in the thumbnail cache, and shown in the message's row; one
 * that the memory cache lets go is still found in the second (soft) cache.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageThumbnailTest {
    /** A received location whose thumbnail, a w by h picture, came with it. */
    private static MediaAttachment location(String id, int w, int h) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MediaAttachment message = new MediaAttachment(new Token(LocationTestSupport.CHAT, false, id));
        message.mediaType = 5;
        message.state = 1;
        message.setData(png.toByteArray());
        return message;
    }

    @Test
    public void aLocationsThumbnailIsShownFromTheCache() {
        MediaAttachment message = location("thumb1", 40, 30);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        ConversationRow row = ConversationRowsActivity.createRow(chat, message);

        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.thumb)).getDrawable()).getBitmap();
        assertNotNull(shown);
        assertSame(shown, ThumbnailLoader.loadBitmap(message));
    }

    @Test
    public void aThumbnailTheMemoryCacheLetsGoIsKeptInTheSecondCache() throws Exception {
        MediaAttachment message = location("thumb2", 20, 20);
        Bitmap first = ThumbnailLoader.loadBitmap(message);

        // the memory cache is full: it lets its entries go, as it does when new thumbnails need the room
        java.lang.reflect.Field loader = ThumbnailLoader.class.getDeclaredField("instance");
        java.lang.reflect.Field cache = ThumbnailLoader.class.getDeclaredField("memoryCache");
        loader.setAccessible(true);
        cache.setAccessible(true);
        ((android.support.v4.util.LruCache) cache.get(loader.get(null))).evictAll();

        assertSame(first, ThumbnailLoader.loadBitmap(message));
    }

    @Test
    public void aPicturesThumbnailIsShownBeforeItsMediaArrives() {
        MediaAttachment message = location("thumb3", 40, 30);
        message.mediaType = 1;  // a received picture, its media not yet known
        message.typeCode = 1;
        ImageView thumb = new ImageView(Robolectric.buildActivity(Activity.class).setup().get());

        ThumbnailLoader.display(message, thumb, null);

        assertNotNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());
    }
}
