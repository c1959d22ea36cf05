/*
 * Base of the info screens: subclasses name the chat and fill the list, and this class shows the
 * picture and the media card. Two background results feed the card separately and in either order:
 * the latest media messages and the total count of media. Each one stores its part and rebuilds
 * the card. prepareLoad clears both before a reload. Thumbnails are drawn through ThumbnailLoader,
 * and the set of items already faded in is shared with code outside the class through a static
 * getter.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.ThumbnailLoader;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Base of the info screens of a contact, a group and a broadcast list: the list below the chat's picture, and the
 * card with the chat's latest media that their load tasks fill.
 */
public abstract class ChatInfoActivity extends DialogToastActivity {
    /**
     * The list and the count arrive separately, so each holds its own part until the card is
     * rebuilt.
     */
    private ArrayList mediaMessages = new ArrayList();
    private long mediaCount;
    private LinearLayout mediaThumbs;
    /** The media messages whose thumbnails have faded in once already. */
    private final HashSet animatedItems = new HashSet();

    /**
     * Static access for code outside the class, which records in this set which thumbnails have
     * faded in.
     */
    static HashSet getAnimatedItems(ChatInfoActivity activity) {
        return activity.animatedItems;
    }

    /** The jid of the chat the screen shows. */
    public abstract String getChatJid();

    protected ListView getInfoListView() {
        return (ListView) findViewById(android.R.id.list);
    }

    /** Shows the chat's picture, its colours tinting the bar and the shades, or the placeholder on its colour. */
    public void setAvatar(Bitmap bitmap, int placeholderRes, int colorRes) {
        ImageView picture = (ImageView) findViewById(R.id.picture);
        if (bitmap != null) {
            picture.setImageBitmap(bitmap);
            // Palette works in the background; its listener gets the layout that holds the header,
            // so the picture's colours can be applied there.
            Palette.from(bitmap).generate(new PalettePaletteListener(this, (ChatInfoLayout) findViewById(R.id.header).getParent()));
        } else {
            picture.setImageResource(placeholderRes);
            picture.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /** Called before the chat is loaded again: forgets the media shown. */
    protected void prepareLoad() {
        // Without this reset, media from the last load would keep the card visible until the new
        // results came in.
        this.mediaMessages = new ArrayList();
        this.mediaCount = 0;
    }

    /** The chat's latest media messages, loaded in the background. */
    public void onItemsLoaded(ArrayList messages) {
        this.mediaMessages = messages;
        updateMediaCard();
    }

    /** How many media messages the chat has, counted in the background. */
    public void onLoadFinished(long count) {
        this.mediaCount = count;
        updateMediaCard();
    }

    public void updateMediaCard() {
        View card = findViewById(R.id.media_card);
        // The card hides only when both parts are empty; a count of 0 with 3 loaded messages still
        // shows it.
        if (this.mediaCount == 0 && this.mediaMessages.isEmpty()) {
            card.setVisibility(View.GONE);
            return;
        }
        card.setVisibility(View.VISIBLE);
        card.setOnClickListener(new MediaGalleryOpener(this));
        ((TextView) findViewById(R.id.media_info)).setText(NumberFormat.getInstance().format(Math.max(this.mediaCount, this.mediaMessages.size())));
        // The scrolling strip is built once and kept; later calls only refill it.
        if (this.mediaThumbs == null) {
            this.mediaThumbs = new LinearLayout(this);
            HorizontalScrollView scroller = new HorizontalScrollView(this);
            scroller.addView(this.mediaThumbs);
            ((ViewGroup) card).addView(scroller);
        }
        // once laid out, the strip shows its end
        HorizontalScrollView strip = (HorizontalScrollView) this.mediaThumbs.getParent();
        // The end can only be scrolled to after layout, once the thumbnails' widths are known.
        strip.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToEndListener(this, strip));
        // The strip is rebuilt from scratch on every call, so repeated results don't add duplicate
        // thumbnails.
        this.mediaThumbs.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.medium_thumbnail_size);
        int padding = getResources().getDimensionPixelSize(R.dimen.medium_thumbnail_padding);
        for (Object item : this.mediaMessages) {
            MediaAttachment message = (MediaAttachment) item;
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each cell is size plus padding square, with padding on every side, so a size of 64
            // and padding of 4 give a 68 px cell and a 60 px picture.
            thumb.setLayoutParams(new ViewGroup.LayoutParams(size + padding, size + padding));
            thumb.setPadding(padding, padding, padding, padding);
            // The loader is given the size in dp: 96 px at a density of 2 gives 48.
            ThumbnailLoader.display(message, thumb, new MediaThumbnailLoader(this, (int) (size / getResources().getDisplayMetrics().density)));
            thumb.setOnClickListener(new ChatInfoMediaClickListener(this, message));
            this.mediaThumbs.addView(thumb);
        }
    }
}
