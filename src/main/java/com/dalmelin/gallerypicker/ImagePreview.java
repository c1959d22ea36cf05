/*
 * Works as an activity over one ordered list of picked image URIs. That list sets the order of the
 * pages and of the strip. Four maps keyed by each image's original URI hold its caption, rotation,
 * edited copy and drawing, so the data stays with an image when it moves. The maps are read from
 * the starting intent and written back by selectionIntent. Helper classes such as the adapter, the
 * touch and click listeners and the load callbacks reach the state through the static accessors. A
 * long press runs pressRunnable, which starts a drag; dispatchTouchEvent then takes every event
 * until drop or endDrag.
 */
package com.dalmelin.gallerypicker;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmelin.App;
import com.dalmelin.ContactRecord;
import com.dalmelin.DialogToastActivity;
import com.dalmelin.PhotoView;
import com.dalmelin.R;
import com.gb.atnfas.GB;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the images picked to send, one page each, with a caption field on each page and a strip of their
 * thumbnails below. A thumbnail held and dragged moves the image to another place in the strip, or, dropped above
 * the strip, takes it out of what is sent. Done hands back the images (turned and captioned as asked) to the picker,
 * cancel drops them, back goes to the picker keeping the selection and captions.
 *
 * Results: RESULT_OK with the images, 1 to pick more (the selection and the captions, turns, edits and drawings
 * kept), 2 cancelled.
 */
public class ImagePreview extends DialogToastActivity {
    // The extras' keys are among the app's hidden strings, like those its callers put them under.
    private static final String EXTRA_JID = GB.StartApp("");
    private static final String EXTRA_URIS = GB.StartApp("");
    private static final String EXTRA_CAPTIONS = GB.StartApp("");
    private static final String EXTRA_ROTATIONS = GB.StartApp("");
    private static final String EXTRA_EDITS = GB.StartApp("");
    private static final String EXTRA_DRAWINGS = GB.StartApp("");

    /**
     * Back returns this code with the whole selection; the cancel exits in onCreate and drop use
     * the plain value 2.
     */
    static final int RESULT_PICK_MORE = 1;

    /**
     * Reordering and removal change only this list. The maps keep their keys, and only drop takes
     * an image's entries out of all four.
     */
    private ArrayList uris = new ArrayList();
    private HashMap captions = new HashMap();
    private HashMap rotations = new HashMap();
    private HashMap editedUris = new HashMap();
    private HashMap drawings = new HashMap();
    /**
     * May be absent or empty; the title is set only when the contact store knows this jid.
     */
    private String jid;

    private View windowRoot;
    private View containerView;
    private TextView titleView;
    private ImageView iconView;
    private ViewPager pager;
    private ImagePreviewAdapter adapter;
    private LinearLayout thumbStrip;
    private View dragLayer;
    private ViewGroup dragContainer;
    private View dragBackground;
    private ImageView dragImage;
    private TextView captionView;
    /**
     * The background of the drag layer. startDrag sets it fully opaque.
     */
    private final Drawable fadeDrawable = new ColorDrawable(0xcc000000);
    /**
     * Shared by moveDrag, drop and thumbIndexAt, each of which overwrites it with a screen
     * position.
     */
    private final int[] locationBuffer = new int[2];
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removeCallbacks can cancel a pending long press.
     */
    private final Runnable pressRunnable = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };
    private EmojiPickerDialog emojiPopup;
    private MediaCache loader;

    /**
     * Set through the static setters when a thumbnail is pressed, and cleared by endDrag.
     */
    private ImagePreview$ThumbImageView touchedThumb;
    private Uri touchedSource;
    /**
     * The finger's offset inside the touched thumbnail, which moveDrag keeps under the finger.
     */
    private float touchX;
    private float touchY;
    private boolean dragging;
    /**
     * The index of the page shown, and of the thumbnail that selectPage marks.
     */
    private int currentIndex;
    private boolean keyboardShown;
    /**
     * Kept by the keyboard layout listener through the static accessors.
     */
    private int savedHeight;
    private boolean darkMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before anything else. With no images the screen ends before its
        // layout exists, which is why onDestroy checks emojiPopup and loader for null.
        readIntent(getIntent());
        if (this.uris.isEmpty()) {
            setResult(2);
            finish();
            return;
        }
        this.darkMode = GB.getBool(this, "dark_prefs_theme_check");
        setContentView(R.layout.image_preview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        this.windowRoot = findViewById(R.id.root);
        this.containerView = findViewById(R.id.header);
        this.titleView = (TextView) findViewById(R.id.title);
        this.iconView = (ImageView) findViewById(R.id.icon);
        this.thumbStrip = (LinearLayout) findViewById(R.id.thumbs);
        this.dragLayer = findViewById(R.id.drag_layer);
        this.dragContainer = (ViewGroup) findViewById(R.id.drag_container);
        this.dragBackground = findViewById(R.id.drag_background);
        this.dragImage = (ImageView) findViewById(R.id.drag_image);
        this.captionView = (TextView) findViewById(R.id.drag_caption);
        this.dragLayer.setBackgroundDrawable(this.fadeDrawable);
        this.dragLayer.setVisibility(View.GONE);
        // The loader delivers on the main looper's handler. onDestroy shuts it down.
        this.loader = new MediaCache(getContentResolver(), this.uiHandler);

        // The title names the group or the person the images go to; otherwise the layout's title
        // is left as it is.
        ContactRecord contact = TextUtils.isEmpty(this.jid) ? null : App.contactStore.getContact(this.jid);
        if (contact != null) {
            this.titleView.setText(getString(contact.isGroup() ? R.string.sent_to_group : R.string.sent_to_person,
                    contact.getDisplayName(this)));
        }
        // Posted, so the fade-in runs after onCreate has returned.
        this.uiHandler.post(new ImagePreviewFadeIn(this));

        this.emojiPopup = new EmojiPickerDialog(this, this);
        this.emojiPopup.setListener(new KeyboardInputHandler(this));
        // One listener serves both the window's layout changes and the adapter's pages.
        KeyboardLayoutListener keyboardListener = new KeyboardLayoutListener(this);
        this.windowRoot.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        this.pager = (ViewPager) findViewById(R.id.pager);
        this.adapter = new ImagePreviewAdapter(this, keyboardListener);
        this.pager.setAdapter(this.adapter);
        // Keeps the strip's selection in step with swiping.
        this.pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        findViewById(R.id.ok).setOnClickListener(new PreviewDoneListener(this));
        findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
        // The thumbnails must exist before selectPage, which marks them by index.
        rebuildThumbs();
        selectPage(0);
    }

    private void readIntent(Intent intent) {
        this.jid = intent.getStringExtra(EXTRA_JID);
        // The list and the maps are copied, so the changes made here never reach the objects
        // inside the starting intent. A missing list leaves uris empty, which ends the screen.
        ArrayList given = intent.getParcelableArrayListExtra(EXTRA_URIS);
        if (given != null) {
            this.uris = new ArrayList(given);
        }
        this.captions = mapExtra(intent, EXTRA_CAPTIONS);
        this.rotations = mapExtra(intent, EXTRA_ROTATIONS);
        this.editedUris = mapExtra(intent, EXTRA_EDITS);
        this.drawings = mapExtra(intent, EXTRA_DRAWINGS);
    }

    private static HashMap mapExtra(Intent intent, String key) {
        Object value = intent.getSerializableExtra(key);
        // A missing value, or one that is not a HashMap, gives an empty map, so callers never get
        // null.
        return value instanceof HashMap ? new HashMap((HashMap) value) : new HashMap();
    }

    @Override
    public void onBackPressed() {
        // Back with the emoji picker open only closes the picker.
        if (this.emojiPopup != null && this.emojiPopup.isShowing()) {
            this.emojiPopup.dismiss();
            return;
        }
        setResult(RESULT_PICK_MORE, selectionIntent());
        finish();
    }

    /** The selection with everything said about its images, as the picker takes it back. */
    private Intent selectionIntent() {
        Intent intent = new Intent();
        // Written under the same keys that readIntent reads, so the picker can reopen this screen
        // with the state it had.
        intent.putParcelableArrayListExtra(EXTRA_URIS, this.uris);
        intent.putExtra(EXTRA_CAPTIONS, this.captions);
        intent.putExtra(EXTRA_ROTATIONS, this.rotations);
        intent.putExtra(EXTRA_EDITS, this.editedUris);
        intent.putExtra(EXTRA_DRAWINGS, this.drawings);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.emojiPopup != null && this.emojiPopup.isShowing()) {
            this.emojiPopup.dismiss();
        }
        this.uiHandler.removeCallbacks(this.pressRunnable);
        if (this.loader != null) {
            this.loader.shutdown();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Up and cancel drop a pending long press even when no drag runs, so a short tap never
        // starts one.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.uiHandler.removeCallbacks(this.pressRunnable);
        }
        // During a drag every event is taken here and returns true, so the pager and the
        // thumbnails receive none. Raw coordinates are used because they are compared with screen
        // positions.
        if (!this.dragging) {
            return super.dispatchTouchEvent(event);
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                moveDrag(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                drop(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Exactly one thumbnail is marked, the one at position; a position outside the strip leaves
     * none marked.
     */
    private void selectPage(int position) {
        this.currentIndex = position;
        for (int i = 0; i < this.thumbStrip.getChildCount(); i++) {
            this.thumbStrip.getChildAt(i).setSelected(i == position);
        }
    }

    /** One thumbnail a picked image, in the order of the pages. */
    private void rebuildThumbs() {
        // Thumbnails are always rebuilt from scratch, so the index each click listener captures
        // matches the current order after a move or a removal.
        this.thumbStrip.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.gallery_picker_item_thumb_size);
        for (int i = 0; i < this.uris.size(); i++) {
            Uri uri = (Uri) this.uris.get(i);
            ImagePreview$ThumbImageView thumb = new ImagePreview$ThumbImageView(this, uri);
            thumb.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            thumb.setOnTouchListener(new ThumbTouchListener(thumb, this));
            final int index = i;
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click that arrives at the end of a drag does not change the page.
                    if (!dragging) {
                        pager.setCurrentItem(index);
                    }
                }
            });
            this.thumbStrip.addView(thumb);
            thumb.load(size);
        }
        // Clamps the selection after a removal; with three images and index 2, removing one
        // selects index 1.
        selectPage(Math.min(this.currentIndex, this.uris.size() - 1));
    }

    private void startDrag() {
        // The press can fire after endDrag has cleared the touched thumbnail, and then nothing
        // happens.
        if (this.touchedThumb == null) {
            return;
        }
        this.dragging = true;
        // The touched thumbnail is hidden while its image is dragged and shown again by endDrag.
        // The caption is looked up by the touched image's original URI.
        this.touchedThumb.setVisibility(View.INVISIBLE);
        this.fadeDrawable.setAlpha(255);
        this.dragLayer.invalidate();
        this.captionView.setTextColor(0xffffffff);
        String caption = (String) this.captions.get(this.touchedSource);
        this.captionView.setText(caption);
        this.dragImage.setScaleX(1.2f);
        this.dragImage.setScaleY(1.2f);
    }

    private void moveDrag(float rawX, float rawY) {
        this.dragContainer.getLocationOnScreen(this.locationBuffer);
        // The container's padding places the dragged image so the finger keeps its offset; with
        // rawX 300, the container at 0 and touchX 40, the left padding is 260.
        this.dragContainer.setPadding((int) (rawX - this.locationBuffer[0] - this.touchX),
                (int) (rawY - this.locationBuffer[1] - this.touchY), 0, 0);
    }

    /** Dropped above the strip the image is taken out; dropped on another thumbnail it moves to its place. */
    private void drop(float rawX, float rawY) {
        Uri source = this.touchedSource;
        // A source that is null or already gone gives -1, and then the lists and maps are left
        // unchanged.
        int from = this.uris.indexOf(source);
        this.thumbStrip.getLocationOnScreen(this.locationBuffer);
        if (from >= 0) {
            // The strip's top edge is read before thumbIndexAt overwrites the buffer. A drop
            // anywhere above that edge removes the image and all its data.
            if (rawY < this.locationBuffer[1]) {
                this.uris.remove(from);
                this.captions.remove(source);
                this.rotations.remove(source);
                this.editedUris.remove(source);
                this.drawings.remove(source);
            } else {
                int to = thumbIndexAt(rawX);
                // The image is removed and then inserted at the target index. For [A, B, C] with A
                // dropped on index 2, removal gives [B, C] and insertion gives [B, C, A]. The
                // target is always valid because it is below the old size.
                if (to >= 0 && to != from) {
                    this.uris.remove(from);
                    this.uris.add(to, source);
                }
            }
        }
        // The drag ends first, while touchedThumb still points at a view that rebuildThumbs would
        // throw away.
        endDrag();
        // Taking out the last image cancels the screen with code 2.
        if (this.uris.isEmpty()) {
            setResult(2);
            finish();
            return;
        }
        this.adapter.notifyDataSetChanged();
        rebuildThumbs();
        // A removed image is no longer found, so the first page is shown; a moved image stays on
        // screen at its new page. selectPage runs directly in case the page does not change.
        this.pager.setCurrentItem(Math.max(0, this.uris.indexOf(source)), false);
        selectPage(this.pager.getCurrentItem());
    }

    private int thumbIndexAt(float rawX) {
        // Only the x position is tested, against each child's horizontal span on screen. A drop in
        // a gap or past the end gives -1, which leaves the order as it is.
        for (int i = 0; i < this.thumbStrip.getChildCount(); i++) {
            View child = this.thumbStrip.getChildAt(i);
            child.getLocationOnScreen(this.locationBuffer);
            if (rawX >= this.locationBuffer[0] && rawX < this.locationBuffer[0] + child.getWidth()) {
                return i;
            }
        }
        return -1;
    }

    private void endDrag() {
        // Clearing the touched state means a late pressRunnable finds no thumbnail and does
        // nothing.
        this.dragging = false;
        this.dragLayer.setVisibility(View.GONE);
        if (this.touchedThumb != null) {
            this.touchedThumb.setVisibility(View.VISIBLE);
        }
        this.touchedThumb = null;
        this.touchedSource = null;
    }

    MediaCache getLoader() {
        return this.loader;
    }

    /** Loads the picked image into a page at the size of the screen, in the background. */
    static void bindPhoto(ImagePreview preview, PhotoView photoView, Uri uri) {
        // The page is tagged with the original URI, the same key the task and the callback
        // receive.
        photoView.setTag(uri);
        // The longer screen side is used as the size, so the photo stays sharp in either
        // orientation.
        int size = Math.max(preview.getResources().getDisplayMetrics().widthPixels,
                preview.getResources().getDisplayMetrics().heightPixels);
        // An edited copy is loaded in place of the original, but the original URI remains the key
        // for rotation and caption.
        Uri content = preview.editedUris.containsKey(uri) ? (Uri) preview.editedUris.get(uri) : uri;
        preview.loader.load(new ImageThumbnailTask(preview, size, content, uri),
                new ThumbnailLoadCallback(preview, photoView, uri));
        Integer rotation = (Integer) preview.rotations.get(uri);
        // An image with no stored rotation is shown as it is.
        photoView.setRotation(rotation == null ? 0 : rotation.intValue(), false);
    }

    static ArrayList getUris(ImagePreview preview) {
        // The getters return the live list and maps, so changes made by helpers show up in what
        // selectionIntent returns.
        return preview.uris;
    }

    static HashMap getCaptions(ImagePreview preview) {
        return preview.captions;
    }

    static HashMap getRotations(ImagePreview preview) {
        return preview.rotations;
    }

    static HashMap getEditedUris(ImagePreview preview) {
        return preview.editedUris;
    }

    /** The result is set: the emoji picker is closed before the screen goes. */
    static void onResultSet(ImagePreview preview) {
        if (preview.emojiPopup != null && preview.emojiPopup.isShowing()) {
            preview.emojiPopup.dismiss();
        }
    }

    static EmojiPickerDialog getEmojiPopup(ImagePreview preview) {
        return preview.emojiPopup;
    }

    static ViewPager getPager(ImagePreview preview) {
        return preview.pager;
    }

    static ViewGroup getPageContainer(ImagePreview preview) {
        return preview.pager;
    }

    static ViewGroup getPagerContainer(ImagePreview preview) {
        return preview.pager;
    }

    static int getCurrentIndex(ImagePreview preview) {
        return preview.currentIndex;
    }

    static boolean isKeyboardShown(ImagePreview preview) {
        return preview.keyboardShown;
    }

    static boolean setKeyboardShown(ImagePreview preview, boolean shown) {
        // The setters return the value they store, so a caller can use the assignment as a value.
        preview.keyboardShown = shown;
        return shown;
    }

    /** The height of the pages while the keyboard was hidden, to fit the photos above the keyboard. */
    static int getSavedHeight(ImagePreview preview) {
        return preview.savedHeight;
    }

    static int setSavedHeight(ImagePreview preview, int height) {
        preview.savedHeight = height;
        return height;
    }

    static View getWindowRoot(ImagePreview preview) {
        return preview.windowRoot;
    }

    static View getContainerView(ImagePreview preview) {
        return preview.containerView;
    }

    static boolean isDarkMode(ImagePreview preview) {
        return preview.darkMode;
    }

    static TextView getTitleView(ImagePreview preview) {
        return preview.titleView;
    }

    static ImageView getIconView(ImagePreview preview) {
        return preview.iconView;
    }

    static ImagePreview$ThumbImageView setTouchedThumb(ImagePreview preview, ImagePreview$ThumbImageView thumb) {
        preview.touchedThumb = thumb;
        return thumb;
    }

    static Uri setTouchedSource(ImagePreview preview, Uri source) {
        preview.touchedSource = source;
        return source;
    }

    static float setTouchX(ImagePreview preview, float x) {
        preview.touchX = x;
        return x;
    }

    static float setTouchY(ImagePreview preview, float y) {
        preview.touchY = y;
        return y;
    }

    static ImageView getDragImage(ImagePreview preview) {
        return preview.dragImage;
    }

    /** The cell of the strip the drag starts from: the thumbnail touched. */
    static View getDragFrame(ImagePreview preview) {
        return preview.touchedThumb;
    }

    static int getSelectedIndex(ImagePreview preview) {
        return preview.currentIndex;
    }

    static ViewGroup getThumbStrip(ImagePreview preview) {
        return preview.thumbStrip;
    }

    static Handler getUiHandler(ImagePreview preview) {
        return preview.uiHandler;
    }

    static Runnable getPressRunnable(ImagePreview preview) {
        return preview.pressRunnable;
    }

    static View getDragBackground(ImagePreview preview) {
        return preview.dragBackground;
    }

    static TextView getCaptionView(ImagePreview preview) {
        return preview.captionView;
    }

    static Drawable getFadeDrawable(ImagePreview preview) {
        return preview.fadeDrawable;
    }

    static View getDragLayer(ImagePreview preview) {
        return preview.dragLayer;
    }

    static ViewGroup getDragContainer(ImagePreview preview) {
        return preview.dragContainer;
    }

    static int[] getLocationBuffer(ImagePreview preview) {
        // The same buffer that the drag methods overwrite, so a caller must read it straight after
        // filling it.
        return preview.locationBuffer;
    }
}
