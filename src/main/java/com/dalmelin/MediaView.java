/*
 * onCreate shows only the opening message at first and starts a MediaIndexTask and a thumbnail
 * loader thread; the list can later be replaced through setMessages. The list is kept oldest first
 * while the pager runs newest first, so every position goes through getMessageAt's reversal and
 * the adapter's getItemPosition maps back. Opening from a thumbnail records its bounds:
 * updateMatrix zooms in from the offset and scale fields, and onBackPressed zooms back to them.
 * Audio lives on the activity and is bound to whichever page is primary. Package-level static
 * accessors give the helper listener classes the private state.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmelin.gallerypicker.GalleryDataSource;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.gb.atnfas.GB;
import com.lanvedor.MediaData;
import com.lanvedor.util.AudioPlayer;
import com.lanvedor.util.MirroredInsetDrawable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the media of a chat full screen, one a page, starting at the message it is opened with: photos that can be
 * zoomed, videos to play, audio with a seek bar. The pages are the chat's media, newest first; the title says which
 * of how many is shown. A tap shows or hides the controls; the menu shares, stars or deletes the shown message,
 * opens it in its chat, or shows all the chat's media.
 */
public class MediaView extends DialogToastActivity {
    // The extras' keys are among the app's hidden strings, like those the app's screens use.
    private static final String EXTRA_JID = GB.StartApp("");
    private static final String EXTRA_KEY = GB.StartApp("");

    /**
     * These are values of playerState; stopAudio resets it to 0, which means no audio is running.
     */
    static final int STATE_PLAYING = 4;
    static final int STATE_PAUSED = 5;

    /**
     * Item ids of the options menu; the menu lists them in the order onCreateOptionsMenu adds
     * them, not by id.
     */
    private static final int MENU_SHARE = 1;
    private static final int MENU_STAR = 2;
    private static final int MENU_DELETE = 3;
    private static final int MENU_ALL_MEDIA = 4;
    private static final int MENU_OPEN_CHAT = 5;
    /**
     * Id for showDialog; onCreateDialog builds the delete dialog only for this id.
     */
    private static final int DIALOG_DELETE = 13;

    /**
     * Taken from the opening key's remoteJid when there is a key, otherwise from the jid extra;
     * the all-media screen receives it under that same extra.
     */
    private String chatJid;
    /**
     * Key of the message shown; onPageChanged updates it, and onBackPressed compares it with
     * thumbnailKey to choose between zoom and fade.
     */
    private Token currentKey;
    /** The message of the thumbnail the viewer zoomed from. */
    private Token thumbnailKey;
    /** The chat's media, oldest first; page 0 shows the newest. */
    private ArrayList messages = new ArrayList();
    /**
     * The last position passed to onPageChanged.
     */
    private int currentIndex;
    private MediaViewPager pager;
    private MediaPagerAdapter pagerAdapter;
    private MediaThumbnailLoader2 photoLoader;
    private MediaIndexTask indexTask;
    /**
     * Starts true to match the action bar being shown; setControlsShown keeps the two in step.
     */
    private boolean controlsShown = true;
    private boolean toggled;
    private boolean animating;
    /**
     * Set through setAnimationDone; until it is true, back closes at once without a zoom or fade.
     */
    private boolean animationDone;
    /**
     * The translation and scale, with the pivot at the top-left, that lay the pager over the
     * thumbnail. They are the start of the opening zoom in updateMatrix and the end of the closing
     * zoom in onBackPressed; 0 and 1 leave the pager in place.
     */
    private int offsetX;
    private int offsetY;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    // the audio of the page shown
    private AudioPlayer audioPlayer;
    /**
     * Audio message whose controls are bound; bindAudio skips rebinding while it stays the same,
     * and onItemRemoving clears it.
     */
    private MediaAttachment currentMedia;
    private int playerState;
    private int lastPosition;
    /**
     * -1 means no seek is waiting; createAudioPlayer applies a waiting seek once the player has
     * started, then sets it back to -1.
     */
    private int pendingSeek = -1;
    private VoiceNoteSeekBar seekBar;
    private ImageButton playButton;
    private TextView timeView;
    /**
     * Runs on the main looper; stopAudio removes its messages with what 0, so no progress update
     * arrives after the player is gone.
     */
    private final Handler progressHandler = new AudioProgressHandler(this, Looper.getMainLooper());

    /** The viewer opened at the message of the chat. */
    public static Intent createIntent(MediaAttachment message, String jid, Context context) {
        Intent intent = new Intent(context, MediaView.class);
        // onCreate reads this only when the key extra gives no message key.
        intent.putExtra(EXTRA_JID, jid);
        // the key comes last: with it the viewer also knows the chat
        intent.putExtra(EXTRA_KEY, new ProtocolInfoParcelable(message.holder));
        return intent;
    }

    /** The viewer opened from a thumbnail: it zooms from the thumbnail's place on the screen, and back to it. */
    public static Intent createIntent(MediaAttachment message, String jid, Context context, View from) {
        Intent intent = createIntent(message, jid, context);
        if (from != null) {
            int[] location = new int[2];
            from.getLocationOnScreen(location);
            // Screen coordinates of the thumbnail: an 80×60 view at (100, 200) gives Rect(100,
            // 200, 180, 260), which onCreate turns into the zoom's start.
            intent.setSourceBounds(new Rect(location[0], location[1], location[0] + from.getWidth(), location[1] + from.getHeight()));
        }
        return intent;
    }

    public static Intent createViewIntent(MediaAttachment message, GalleryDataSource list, Context context, View from) {
        // The chat comes from the message's own key.
        return createIntent(message, message.holder.remoteJid, context, from);
    }

    /** The viewer opens with its own zoom from the row's thumbnail, so the row skips the window animation. */
    public static boolean hasSharedTransition() {
        return true;
    }

    static boolean shouldAnimate() {
        // Gives the same answer as hasSharedTransition.
        return hasSharedTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, so the media also covers the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        Object key = intent.getParcelableExtra(EXTRA_KEY);
        if (key instanceof ProtocolInfoParcelable) {
            this.currentKey = ((ProtocolInfoParcelable) key).info;
        }
        this.chatJid = this.currentKey != null ? this.currentKey.remoteJid : intent.getStringExtra(EXTRA_JID);
        MediaAttachment first = this.currentKey == null ? null : App.messageStore.getMessage(this.currentKey);
        // With no key or no stored message, the viewer closes before any view exists; this leaves
        // pager null for the checks in onBackPressed, onPrepareOptionsMenu and the static helpers.
        if (first == null) {
            showToast(R.string.gallery_media_not_exist);
            finish();
            return;
        }
        // The pager starts with this single page, and getMessageAt maps position 0 to it.
        this.messages.add(first);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        this.pager = new MediaViewPager(this);
        // A ViewPager saves and restores its current page only when it has an id.
        this.pager.setId(R.id.pager);
        this.pagerAdapter = new MediaPagerAdapter();
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(new MediaPageListener(this.pager, this));
        root.addView(this.pager, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);
        Rect from = intent.getSourceBounds();
        // Only on first creation: after a recreate, savedInstanceState is set and the zoom is not
        // replayed, so thumbnailKey stays null and back fades instead.
        if (from != null && savedInstanceState == null) {
            this.thumbnailKey = this.currentKey;
            // The opening zoom waits for the pager's first pre-draw pass, when its layout is
            // known.
            this.pager.getViewTreeObserver().addOnPreDrawListener(
                    new MediaViewLayoutListener(this, this.pager, from.left, from.top, from.width(), from.height()));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        this.photoLoader = new MediaThumbnailLoader2(this, null);
        // This loader thread is interrupted in onDestroy.
        this.photoLoader.start();
        // The spinner shows while the index task runs.
        setSupportProgressBarIndeterminateVisibility(true);
        this.indexTask = new MediaIndexTask(this);
        this.indexTask.execute(new Void[0]);
    }

    /** Closing zooms back to the thumbnail the viewer was opened from, while its message is shown; else it fades. */
    @Override
    public void onBackPressed() {
        // Back finishes at once before the opening animation has finished, or when onCreate closed
        // early.
        if (!this.animationDone || this.pager == null) {
            finish();
        } else if (this.thumbnailKey != null && this.thumbnailKey.equals(this.currentKey)) {
            this.animating = true;
            this.pager.animate().translationX(this.offsetX).translationY(this.offsetY).scaleX(this.scaleX).scaleY(this.scaleY)
                    .setListener(new MediaViewAnimationEndListener(this, new MediaViewFinishRunnable(this)));
        } else {
            this.animating = true;
            // setListener(null) drops any listener that an earlier animation left on the pager's
            // animator, which would otherwise also run at the end of this one.
            this.pager.animate().alpha(0).setListener(null).withEndAction(new MediaViewFinishRunnable2(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate closed early.
        if (this.indexTask != null) {
            this.indexTask.cancelLoad();
        }
        if (this.photoLoader != null) {
            this.photoLoader.interrupt();
        }
        stopAudio();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing player changes to STATE_PAUSED, and its button goes back to the play
        // icon.
        if (this.audioPlayer != null && this.playerState == STATE_PLAYING) {
            this.audioPlayer.prepare();
            this.playerState = STATE_PAUSED;
            if (this.playButton != null) {
                this.playButton.setImageDrawable(new MirroredInsetDrawable(getResources().getDrawable(R.drawable.mviewer_play)));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SHARE, 0, R.string.share);
        menu.add(0, MENU_STAR, 0, R.string.menuitem_star);
        menu.add(0, MENU_DELETE, 0, R.string.delete);
        menu.add(0, MENU_OPEN_CHAT, 0, R.string.view_message);
        menu.add(0, MENU_ALL_MEDIA, 0, R.string.media_gallery_tab_media);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Without a pager, position 0 is used; the star item's title follows the enabled flag of
        // that page's message.
        MediaAttachment message = getMessageAt(this, this.pager == null ? 0 : this.pager.getCurrentItem());
        MenuItem star = menu.findItem(MENU_STAR);
        if (star != null && message != null) {
            star.setTitle(message.enabled ? R.string.menuitem_unstar : R.string.menuitem_star);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The message of the page shown, or null when the position has no message.
        MediaAttachment message = getMessageAt(this, this.pager.getCurrentItem());
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case MENU_SHARE:
                // Shares only a file that exists on disk, since fileOf returns null otherwise.
                if (message != null && fileOf(message) != null) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType(mimeOf(message));
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileOf(message)));
                    App.startActivitySafely(this, Intent.createChooser(share, getString(R.string.share)));
                }
                return true;
            case MENU_STAR:
                if (message != null) {
                    new MediaClickListener(this, message).onClick(this.pager);
                }
                return true;
            case MENU_DELETE:
                // onCreateDialog builds this dialog.
                showDialog(DIALOG_DELETE);
                return true;
            case MENU_OPEN_CHAT:
                if (message != null) {
                    new MediaItemClickListener(this, message).onClick(this.pager);
                }
                return true;
            case MENU_ALL_MEDIA:
                Intent gallery = new Intent(this, MediaGallery.class);
                // Passes the chat under the same extra key this viewer reads.
                gallery.putExtra(EXTRA_JID, this.chatJid);
                startActivity(gallery);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_DELETE && this.pager != null) {
            MediaAttachment message = getMessageAt(this, this.pager.getCurrentItem());
            if (message != null) {
                // The delete dialog is given the message of the page shown when it is built.
                return DeleteMessagesDialog.createDeleteDialog(this, Collections.singleton(message), this.chatJid, id,
                        new MediaRemoveCallback(this, message, false));
            }
        }
        return super.onCreateDialog(id);
    }

    public void showToast(int resId) {
        App.showToastResId(this, resId, 0);
    }

    public void showError(int resId) {
        showToast(resId);
    }

    /** Too little memory for the pictures: the viewer closes. */
    public void handleOutOfMemory() {
        // runOnUiThread lets this be called from any thread.
        runOnUiThread(new MediaViewFinisher(this));
    }

    private static File fileOf(MediaAttachment message) {
        // Null unless the payload is MediaData whose file is set and exists.
        MediaData data = message.payload instanceof MediaData ? (MediaData) message.payload : null;
        return data != null && data.file != null && data.file.exists() ? data.file : null;
    }

    private static String mimeOf(MediaAttachment message) {
        if (!TextUtils.isEmpty(message.mimeType)) {
            return message.mimeType;
        }
        return message.typeCode == 1 ? "image/*" : message.typeCode == 2 ? "audio/*" : "video/*";
    }

    private void stopAudio() {
        // Removes pending progress updates first, so none touch the controls after the player
        // stops.
        this.progressHandler.removeMessages(0);
        if (this.audioPlayer != null) {
            this.audioPlayer.stop();
            this.audioPlayer = null;
        }
        this.playerState = 0;
        this.lastPosition = 0;
    }

    /** A page: the photo, the video's first frame with a play button, or the audio's controls. */
    private View createPage(MediaAttachment message) {
        FrameLayout page = new FrameLayout(this);
        // The tag links the page to its message; getItemPosition, findPhotoView and bindAudio find
        // the message through it.
        page.setTag(message);
        page.setOnClickListener(new MediaViewToggleListener(this));
        // Type 2 is audio: the controls are child 0 of the page, with play button, seek bar and
        // time as their children 0, 1 and 2, the order bindAudio reads them in.
        if (message.typeCode == 2) {
            LinearLayout controls = new LinearLayout(this);
            controls.setOrientation(LinearLayout.HORIZONTAL);
            controls.setGravity(Gravity.CENTER_VERTICAL);
            ImageButton play = new ImageButton(this);
            play.setImageDrawable(new MirroredInsetDrawable(getResources().getDrawable(R.drawable.mviewer_play)));
            VoiceNoteSeekBar bar = new VoiceNoteSeekBar(this);
            TextView time = new TextView(this);
            time.setTextColor(Color.WHITE);
            // formatElapsedTime takes seconds, so 75 shows as 01:15.
            time.setText(DateUtils.formatElapsedTime(message.mediaDuration));
            controls.addView(play);
            // Width 0 with weight 1 lets the bar take whatever space the button and the time
            // leave.
            controls.addView(bar, new LinearLayout.LayoutParams(0, -2, 1.0f));
            controls.addView(time);
            page.addView(controls, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
            MediaPlayClickListener listener = new MediaPlayClickListener(this, bar, play);
            play.setOnClickListener(new MediaViewToggle(this, listener));
            bar.setOnSeekBarChangeListener(new MediaSeekBarListener(this, null));
        } else {
            // The PhotoView must stay child 0, because findPhotoView looks for it there.
            PhotoView photo = new PhotoView(this);
            // Only photos (type 1) zoom.
            photo.setZoomable(message.typeCode == 1);
            photo.setOnClickListener(new MediaViewToggleListener(this));
            page.addView(photo, new FrameLayout.LayoutParams(-1, -1));
            // A file on disk goes to the loader thread; without one, the message's thumbnail bytes
            // are decoded here, on the main thread.
            if (fileOf(message) != null) {
                this.photoLoader.enqueue(message, photo);
            } else if (message.thumbnail != null) {
                photo.setBitmap(android.graphics.BitmapFactory.decodeByteArray(message.thumbnail, 0, message.thumbnail.length));
            }
            // Types 3 and 13 get a centred play icon that opens the video through
            // MediaClickListener2.
            if (message.typeCode == 3 || message.typeCode == 13) {
                ImageView play = new ImageView(this);
                play.setImageResource(R.drawable.mviewer_play);
                play.setOnClickListener(new MediaClickListener2(this, message));
                page.addView(play, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            }
        }
        return page;
    }

    /** The audio controls of the page shown, for the play button and the progress. */
    private void bindAudio(View page) {
        // setPrimaryItem calls this on every pass, so pages without a message tag are ignored and
        // the same audio is not rebound.
        if (page == null || !(page.getTag() instanceof MediaAttachment)) {
            return;
        }
        MediaAttachment message = (MediaAttachment) page.getTag();
        if (message.typeCode != 2 || this.currentMedia == message) {
            return;
        }
        // Any earlier player is stopped before the new page's controls are taken.
        stopAudio();
        this.currentMedia = message;
        ViewGroup controls = (ViewGroup) ((ViewGroup) page).getChildAt(0);
        this.playButton = (ImageButton) controls.getChildAt(0);
        this.seekBar = (VoiceNoteSeekBar) controls.getChildAt(1);
        this.timeView = (TextView) controls.getChildAt(2);
    }

    /** The pages of the chat's media, newest first. */
    class MediaPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = createPage(getMessageAt(MediaView.this, position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            int index = messages.indexOf(((View) object).getTag());
            // Reverses the index back to a position: with 5 messages, index 1 is position 3. A
            // message no longer in the list gives POSITION_NONE, so the pager drops its page.
            return index < 0 ? POSITION_NONE : messages.size() - 1 - index;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The primary page is the one shown, so its audio controls become the current ones.
            bindAudio((View) object);
        }
    }

    /** The pages; a swipe over a zoomed photo pans the photo until it reaches its edge. */
    public static class MediaViewPager extends ViewPager {
        final MediaView mediaView;
        private final PointConverter swipeDetector;
        private MapPoint scrollable = MapPoint.NONE;
        private float downX;

        public MediaViewPager(MediaView mediaView) {
            super(mediaView);
            this.mediaView = mediaView;
            this.swipeDetector = new MediaViewSwipeDetector(this, mediaView);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                this.downX = event.getX();
                // At the down event, the photo under the touch reports which ways it can still
                // scroll.
                this.scrollable = this.swipeDetector.screenToMap(event.getX(), event.getY());
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = event.getX() - this.downX;
                boolean left = this.scrollable == MapPoint.LEFT || this.scrollable == MapPoint.BOTH;
                boolean right = this.scrollable == MapPoint.RIGHT || this.scrollable == MapPoint.BOTH;
                // A move right (dx > 0) while scrollable is LEFT or BOTH, or a move left while it
                // is RIGHT or BOTH, is not intercepted, so the photo pans instead of the page
                // changing.
                if ((dx > 0 && left) || (dx < 0 && right)) {
                    return false;
                }
            }
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false; // a pointer index the pinch of a photo left behind
            }
        }
    }

    // ---- what the pages and their helpers ask of the viewer

    static MediaAttachment getMessageAt(MediaView view, int position) {
        // Positions run newest first: with 5 messages, position 0 is index 4 and position 4 is
        // index 0; any position outside that range gives null.
        int index = view.messages.size() - 1 - position;
        return index >= 0 && index < view.messages.size() ? (MediaAttachment) view.messages.get(index) : null;
    }

    static PhotoView findPhotoView(MediaView view, MediaAttachment message) {
        if (message == null || view.pager == null) {
            return null;
        }
        // Only a page with that tag whose child 0 is a PhotoView gives a result, so audio pages
        // give null.
        View page = view.pager.findViewWithTag(message);
        if (page instanceof ViewGroup && ((ViewGroup) page).getChildAt(0) instanceof PhotoView) {
            return (PhotoView) ((ViewGroup) page).getChildAt(0);
        }
        return null;
    }

    static void onPageChanged(MediaView view, int position) {
        view.currentIndex = position;
        MediaAttachment message = getMessageAt(view, position);
        if (message != null) {
            view.currentKey = message.holder;
        }
        if (view.getSupportActionBar() != null && !view.messages.isEmpty()) {
            // The title counts from 1: position 0 of 5 messages shows 1 of 5.
            view.getSupportActionBar().setTitle(view.getString(R.string.media_view_x_of_y, position + 1, view.messages.size()));
        }
        // Re-runs onPrepareOptionsMenu so the star item matches the new page.
        view.invalidateOptionsMenu();
    }

    /** Plays a video with the player the phone has for it. */
    static void openMedia(MediaView view, MediaAttachment message, int position) {
        File file = fileOf(message);
        // A missing file ends with a toast and opens nothing.
        if (file == null) {
            view.showToast(R.string.gallery_media_not_exist);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeOf(message));
        App.startActivitySafely(view, intent);
    }

    /** Opens the message's chat. */
    static void openMessage(MediaView view, MediaAttachment message, int position) {
        view.startActivity(Conversation.createIntent(message.holder.remoteJid));
        // The viewer closes once the chat is opened.
        view.finish();
    }

    /** The message was starred or unstarred: the menu says so. */
    static void refreshMessage(MediaView view, MediaAttachment message) {
        // Copies the stored flag, so onPrepareOptionsMenu shows star or unstar correctly.
        MediaAttachment stored = App.messageStore.getMessage(message.holder);
        if (stored != null) {
            message.enabled = stored.enabled;
        }
        view.invalidateOptionsMenu();
    }

    /** The page shown is about to go: its audio stops. */
    static void onItemRemoving(MediaView view) {
        view.stopAudio();
        view.currentMedia = null;
    }

    static void showItem(MediaView view, int position) {
        // Moves without a smooth scroll; onPageChanged is called here because the pager reports no
        // change when the position stays the same.
        view.pager.setCurrentItem(position, false);
        onPageChanged(view, position);
    }

    static void shiftPosition(MediaView view, int by) {
        // Clamps to the list: with 5 messages at position 1, by -2 gives 3, and by 3 gives -2,
        // clamped to 0. An empty list also ends at 0.
        showItem(view, Math.max(0, Math.min(view.messages.size() - 1, view.pager.getCurrentItem() - by)));
    }

    static AudioPlayer createAudioPlayer(MediaView view, MediaAttachment message) {
        File file = message == null ? null : fileOf(message);
        if (file == null) {
            view.showToast(R.string.gallery_audio_cannot_load);
            return null;
        }
        AudioPlayer player = AudioPlayer.create(file.getAbsolutePath(), android.media.AudioManager.STREAM_MUSIC);
        player.setOnErrorListener(new MediaViewErrorListener(view));
        try {
            player.start();
            // A waiting seek is applied once the player has started, then cleared.
            if (view.pendingSeek >= 0) {
                player.seekTo(view.pendingSeek);
                view.pendingSeek = -1;
            }
        } catch (IOException e) {
            // A player that failed to start is released, and no player is returned.
            player.release();
            view.showToast(R.string.gallery_audio_cannot_load);
            return null;
        }
        if (view.seekBar != null) {
            // The bar's range is the player's duration, so its progress is measured in the
            // player's units.
            view.seekBar.setMax(player.getDuration());
        }
        return player;
    }

    static void setControlsShown(MediaView view, boolean shown) {
        view.controlsShown = shown;
        if (view.getSupportActionBar() != null) {
            if (shown) {
                view.getSupportActionBar().show();
            } else {
                view.getSupportActionBar().hide();
            }
        }
    }

    static boolean areControlsShown(MediaView view) {
        return view.controlsShown;
    }

    /** The layout of the page the viewer opened from is measured: the opening animation starts from it. */
    static void updateMatrix(MediaView view) {
        if (view.pager != null) {
            // With the pivot at the top-left, the offsets put the scaled pager's corner on the
            // thumbnail's corner.
            view.pager.setPivotX(0);
            view.pager.setPivotY(0);
            view.pager.setTranslationX(view.offsetX);
            view.pager.setTranslationY(view.offsetY);
            view.pager.setScaleX(view.scaleX);
            view.pager.setScaleY(view.scaleY);
            // Animates from the thumbnail's transform to full screen; MediaViewAnimatorListener
            // handles the end.
            view.animating = true;
            view.pager.animate().translationX(0).translationY(0).scaleX(1).scaleY(1)
                    .setListener(new MediaViewAnimatorListener(view));
        }
    }

    static float getMinScale(MediaView view) {
        // Returns 0.1 for any view.
        return 0.1f;
    }

    static AudioPlayer getAudioPlayer(MediaView view) {
        return view.audioPlayer;
    }

    static AudioPlayer setAudioPlayer(MediaView view, AudioPlayer player) {
        view.audioPlayer = player;
        return player;
    }

    static AudioPlayer getPlayer(MediaView view) {
        return view.audioPlayer;
    }

    static MediaAttachment getCurrentMedia(MediaView view) {
        return view.currentMedia;
    }

    static int getPlayerState(MediaView view) {
        return view.playerState;
    }

    static int setPlayerState(MediaView view, int state) {
        view.playerState = state;
        return state;
    }

    static int getState(MediaView view) {
        return view.playerState;
    }

    static int setState(MediaView view, int state) {
        view.playerState = state;
        return state;
    }

    static Handler getHandler(MediaView view) {
        return view.progressHandler;
    }

    static Handler getProgressHandler(MediaView view) {
        return view.progressHandler;
    }

    static VoiceNoteSeekBar getSeekBar(MediaView view) {
        return view.seekBar;
    }

    static ImageButton getPlayButton(MediaView view) {
        return view.playButton;
    }

    static TextView getTimeView(MediaView view) {
        return view.timeView;
    }

    static int getLastPosition(MediaView view) {
        return view.lastPosition;
    }

    static int setLastPosition(MediaView view, int position) {
        view.lastPosition = position;
        return position;
    }

    static int setPendingSeek(MediaView view, int position) {
        view.pendingSeek = position;
        return position;
    }

    static boolean isToggled(MediaView view) {
        return view.toggled;
    }

    static boolean setToggled(MediaView view, boolean toggled) {
        view.toggled = toggled;
        return toggled;
    }

    static boolean setAnimating(MediaView view, boolean animating) {
        view.animating = animating;
        return animating;
    }

    static boolean setAnimationDone(MediaView view, boolean done) {
        // Once true, back zooms or fades instead of closing at once.
        view.animationDone = done;
        return done;
    }

    static String getChatJid(MediaView view) {
        return view.chatJid;
    }

    static String getCurrentJid(MediaView view) {
        return view.chatJid;
    }

    static Token getCurrentKey(MediaView view) {
        return view.currentKey;
    }

    static ArrayList getMessages(MediaView view) {
        return view.messages;
    }

    static ArrayList setMessages(MediaView view, ArrayList messages) {
        // Null becomes an empty list, so getCount and getMessageAt never see null; the list must
        // be oldest first to match getMessageAt.
        view.messages = messages == null ? new ArrayList() : messages;
        return view.messages;
    }

    static ArrayList getItems(MediaView view) {
        return view.messages;
    }

    static int getCurrentIndex(MediaView view) {
        return view.currentIndex;
    }

    static int setCurrentIndex(MediaView view, int index) {
        view.currentIndex = index;
        return index;
    }

    static MediaPagerAdapter getAdapter(MediaView view) {
        return view.pagerAdapter;
    }

    static MediaPagerAdapter getPagerAdapter(MediaView view) {
        return view.pagerAdapter;
    }

    static MediaViewPager getPager(MediaView view) {
        return view.pager;
    }

    static MediaViewPager getViewPager(MediaView view) {
        return view.pager;
    }

    static int getOffsetX(MediaView view) {
        return view.offsetX;
    }

    static int setOffsetX(MediaView view, int offset) {
        view.offsetX = offset;
        return offset;
    }

    static int getOffsetY(MediaView view) {
        return view.offsetY;
    }

    static int setOffsetY(MediaView view, int offset) {
        view.offsetY = offset;
        return offset;
    }

    static float getScaleX(MediaView view) {
        return view.scaleX;
    }

    static float setScaleX(MediaView view, float scale) {
        view.scaleX = scale;
        return scale;
    }

    static float setScaleY(MediaView view, float scale) {
        view.scaleY = scale;
        return scale;
    }
}
