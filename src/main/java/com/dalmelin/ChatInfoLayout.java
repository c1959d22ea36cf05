/*
 * Runs the collapsing header of the info screens. The list scrolls over a square photo, and its
 * first row is padded by the width so that the photo shows through it. Each layout pass and each
 * scroll ends in refresh. That method works out how far the list has left its resting position,
 * moves the photo up at half that distance, and fades in the bar's colour and insets to match.
 * prepare must run before the list exists in code, because it attaches the scroll and layout
 * listeners. setScrollPos sets the resting position that refresh measures from.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * The layout of the info screens of a contact, a group or a list: the square photo on top, of which the list of cards
 * scrolling over it first leaves 9:16 in sight, and the bar, which takes the photo's colour as the photo scrolls away.
 */
public class ChatInfoLayout extends FrameLayout {
    /**
     * 9/16, the share of the width that the photo shows at rest.
     */
    static final float PHOTO_RATIO = 0.5625f;

    private Toolbar toolbar;
    private View header;
    private ImageView photoView;
    private ListView listView;
    /**
     * The bar's colour, kept with any alpha it had; refresh swaps that alpha for its own.
     */
    private int color;
    /**
     * The insets the bar reaches once fully collapsed; while the list scrolls they are scaled
     * between 0 and these values.
     */
    private int collapsedLeft;
    private int collapsedRight;
    /**
     * The first row's top at rest; refresh counts the scroll from here.
     */
    private int scrollPos;
    /**
     * Set once setScrollPos has run; read through isScrollReady.
     */
    private boolean scrollReady;

    public ChatInfoLayout(Context context) {
        super(context);
    }

    public ChatInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.header = findViewById(R.id.header);
        this.photoView = (ImageView) findViewById(R.id.picture);
        this.listView = (ListView) findViewById(android.R.id.list);
    }

    /** Sets the list over the photo up: it starts below the photo and moves the header as it scrolls. */
    public void prepare() {
        // Looking the views up again means prepare doesn't depend on onFinishInflate having run
        // first.
        findViews();
        // Lets the list draw its rows in its padding, so the cards scroll up over the space the
        // photo fills.
        this.listView.setClipToPadding(false);
        this.listView.setOnScrollListener(new ChatInfoScrollListener2(this));
        this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new ChatInfoScrollListener(this));
        getViewTreeObserver().addOnGlobalLayoutListener(new ChatInfoGlobalLayoutListener(this));
    }

    public void init() {
        prepare();
    }

    public void setupHeader() {
        prepare();
    }

    /** The bar's colour once the photo has scrolled away (the photo's own colour). */
    public void setColor(int color) {
        this.color = color;
        refresh(this);
    }

    public void setTitleText(String title) {
        if (this.toolbar != null) {
            this.toolbar.setTitle(title);
        }
    }

    /** The room the bar leaves around its title once collapsed (for the back arrow and the menu). */
    public void setCollapsedPadding(int left, int right) {
        this.collapsedLeft = left;
        this.collapsedRight = right;
        refresh(this);
    }

    public void setOnPhotoClickListener(View.OnClickListener listener) {
        if (this.photoView != null) {
            this.photoView.setOnClickListener(listener);
        }
    }

    /** Where the list rests (its first row's top) when the screen opens; the screen's enter transition waits for it. */
    public void setScrollPos(int scrollPos) {
        this.scrollPos = scrollPos;
        this.scrollReady = true;
        // Posted to the list's queue, so the scroll is done later on the UI thread and not inside
        // this call.
        this.listView.post(new ChatInfoScrollRunnable(this, scrollPos));
    }

    /** Lets the list end with enough room below the cards that its top can scroll under the bar. */
    public void bind(View header, View footer, LinearLayout footerSpacer, Adapter adapter) {
        // Waits for a layout pass, when the header, the cards and the list have their sizes.
        getViewTreeObserver().addOnGlobalLayoutListener(new PaddingLayoutListener(this, header, adapter, footer, footerSpacer));
    }

    public void setup(View header, View footer, LinearLayout footerSpacer, Adapter adapter) {
        bind(header, footer, footerSpacer, adapter);
    }

    public void updateFooterPadding(View header, LinearLayout cards, LinearLayout bottomPadding, Adapter adapter) {
        bind(header, cards, bottomPadding, adapter);
    }

    /** How much of the photo shows above the list at rest, for the layout's width. */
    int photoHeight() {
        // A width of 1080 gives 607, since 1080 × 0.5625 is 607.5 and the cast drops the fraction.
        return (int) (getWidth() * PHOTO_RATIO);
    }

    /**
     * Makes the photo square once the layout has its size, and gives the list's first row as much room at its top,
     * through which the photo shows; the list rests where {@link #PHOTO_RATIO} of the photo shows.
     */
    static void applyLayout(ChatInfoLayout layout) {
        int height = layout.getWidth();
        // Layout is only requested when the height differs; otherwise each global layout pass
        // would ask for another.
        if (layout.header != null && layout.header.getLayoutParams() != null && layout.header.getLayoutParams().height != height) {
            layout.header.getLayoutParams().height = height;
            layout.header.requestLayout();
        }
        View first = layout.listView == null ? null : layout.listView.getChildAt(0);
        // Child 0 is the first row only while position 0 is visible; any other row must keep its
        // own padding.
        if (first != null && layout.listView.getFirstVisiblePosition() == 0 && first.getPaddingTop() != height) {
            first.setPadding(first.getPaddingLeft(), height, first.getPaddingRight(), first.getPaddingBottom());
        }
        refresh(layout);
    }

    /** Moves the photo with the list (at half its speed) and colours the bar as the photo leaves. */
    static void refresh(ChatInfoLayout layout) {
        if (layout.listView == null || layout.header == null) {
            return;
        }
        // Example: a height of 607, a bar of 168, a scrollPos of 0 and a first row top of -200
        // give scrolled 200. The header then moves up 100, collapsed is 200/439, about 0.456, and
        // the alpha is 116.
        int height = layout.photoHeight();
        int bar = layout.toolbar == null ? 0 : layout.toolbar.getHeight();
        int scrolled;
        View first = layout.listView.getChildAt(0);
        if (first != null && layout.listView.getFirstVisiblePosition() == 0) {
            // Pulling the list below its resting position counts as 0, not as a negative scroll.
            scrolled = Math.max(0, layout.scrollPos - first.getTop());
        } else {
            // Once the first row has left the view, the header is taken as fully scrolled away.
            scrolled = height;
        }
        layout.header.setTranslationY(-scrolled / 2f);
        // A photo no taller than the bar counts as collapsed at once, which also keeps the
        // division from a zero or negative divisor.
        float collapsed = height <= bar ? 1f : Math.min(1f, scrolled / (float) (height - bar));
        if (layout.toolbar != null) {
            int alpha = Math.round(collapsed * 255);
            layout.toolbar.setBackgroundColor(Color.argb(alpha, Color.red(layout.color), Color.green(layout.color),
                    Color.blue(layout.color)));
            // The title's insets grow with the collapse, from 0 to the values that
            // setCollapsedPadding set.
            layout.toolbar.setContentInsetsRelative(Math.round(layout.collapsedLeft * collapsed),
                    Math.round(layout.collapsedRight * collapsed));
        }
    }

    static void onListScrolled(ChatInfoLayout layout) {
        refresh(layout);
    }

    static ListView getListView(ChatInfoLayout layout) {
        return layout.listView;
    }

    static ImageView getPhotoView(ChatInfoLayout layout) {
        return layout.photoView;
    }

    static View getContentView(ChatInfoLayout layout) {
        return layout;
    }

    static boolean isScrollReady(ChatInfoLayout layout) {
        return layout.scrollReady;
    }
}
