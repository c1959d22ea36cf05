/*
 * Shows a floating card for one contact, looked up in the contact store by the jid in the starting
 * intent; the screen finishes at once when there is no such contact. onCreate wires each button to
 * its own listener and shows or hides it according to whether the contact is a single person, is
 * registered and has an address. The card's listeners reach its state through the static accessors
 * at the end. A listener that opens another screen clears showing, and onStop then finishes the
 * card. The activity listens for contact changes from onCreate to onDestroy and runs a refresh on
 * the main thread when its own contact changes.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.FloatingChildLayout;

import java.util.Collection;

/**
 * A small card over the screen for a contact, group or broadcast list the user tapped (see
 * {@link QuickContactClickListener}): its photo and name, with buttons to chat, call, invite it or open its info.
 * A touch outside the card, or Back, closes it; it also closes once one of its buttons has opened another screen.
 */
public class QuickContactActivity extends DialogToastActivity implements DocumentPickerListener {
    // The key is one of the app's hidden strings, like the one QuickContactClickListener puts the jid under.
    private static final String EXTRA_JID = GB.StartApp("");

    private Contact contact;
    private FloatingChildLayout floatingLayout;
    private ImageView photoView;
    private final PhotoLoader loader = new PhotoLoader(this);
    /** Whether the card is still what the user sees; false once a button opened another screen. */
    private boolean showing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing jid, or one the store does not know, leaves contact null; the screen then
        // finishes before setContentView, so none of the views below are touched.
        String jid = getIntent().getStringExtra(EXTRA_JID);
        this.contact = jid == null ? null : App.contactStore.getContact(jid);
        if (this.contact == null) {
            finish();
            return;
        }
        setContentView(R.layout.quick_contact);
        this.floatingLayout = (FloatingChildLayout) findViewById(R.id.floating_layout);
        // The card is placed against the screen bounds carried by the launching intent.
        this.floatingLayout.setChildTargetScreen(getIntent().getSourceBounds());
        this.floatingLayout.setOnTouchListener(new QuickContactTouchListener(this));
        this.photoView = (ImageView) findViewById(R.id.photo);
        this.photoView.setOnClickListener(new ProfilePhotoClickListener2(this));
        ((TextView) findViewById(R.id.name)).setText(this.contact.getDisplayName(this));
        // Groups and broadcast lists count as not individual, so for them message and info show
        // while call and invite stay hidden.
        boolean individual = !this.contact.isGroup() && !this.contact.isBroadcast();
        View message = findViewById(R.id.message_btn);
        message.setOnClickListener(new QuickContactClickListener4(this));
        // Message hides only for an unregistered person; registered people, groups and broadcast
        // lists keep it.
        message.setVisibility(individual && !this.contact.registered ? View.GONE : View.VISIBLE);
        View call = findViewById(R.id.call_btn);
        call.setOnClickListener(new QuickContactClickListener3(this));
        // Call shows only for a registered person.
        call.setVisibility(individual && this.contact.registered ? View.VISIBLE : View.GONE);
        View invite = findViewById(R.id.invite_btn);
        invite.setOnClickListener(new TellFriendClickListener2(this));
        // Invite shows only for an unregistered person with a known address, which is exactly the
        // case where message is hidden.
        invite.setVisibility(individual && !this.contact.registered && this.contact.address != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.info_btn).setOnClickListener(new QuickContactClickListener2(this));
        // A null callback means nothing runs after the photo is set.
        this.loader.load(null);
        this.floatingLayout.showContent(null);
        // Paired with the removal in onDestroy; an early finish above returns before reaching this
        // line.
        App.addListener((DocumentPickerListener) this);
    }

    /** Closes the card: it shrinks out, then the screen finishes ({@link QuickContactStatusRunnable}). */
    private void close() {
        // When hideContent returns false, finish is called here at once instead of after the
        // animation.
        if (!this.floatingLayout.hideContent(new QuickContactStatusRunnable(this))) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same close as a touch outside the card.
        close();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once a button has cleared showing and the card is out of sight, the screen finishes, so
        // coming back does not show the card again; the isFinishing check skips a second finish.
        if (!this.showing && !isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        App.removeListener((DocumentPickerListener) this);
        super.onDestroy();
    }

    // ---- contact changes: the photo of the contact is shown again when it changes

    @Override
    public void onDelete(String jid) {
        // contact is null only when onCreate finished early; changes to any other jid are ignored.
        if (this.contact != null && this.contact.rawJid.equals(jid)) {
            runOnUiThread(new QuickContactRefreshRunnable(this));
        }
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onRename(String jid) {
    }

    @Override
    public void onSelect(String jid) {
    }

    @Override
    public void onSelectAll(Collection jids) {
    }

    @Override
    public void onShare(String jid) {
    }

    /** Loads the contact's photo into the card off the main thread. */
    static final class PhotoLoader {
        private final QuickContactActivity activity;

        PhotoLoader(QuickContactActivity activity) {
            this.activity = activity;
        }

        /** Drops the photo shown, so that the next load reads it again. */
        void clear() {
            // Acts on the contact rather than the view, so a load must follow for a new photo to
            // appear.
            this.activity.contact.clearCache();
        }

        void load(Runnable done) {
            AsyncExecutors.executeTask(new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    // Runs on a worker thread; the size is a dimension resource in pixels, asked
                    // for square, so it follows the screen density.
                    int size = activity.getResources().getDimensionPixelSize(R.dimen.quick_contact_photo_size);
                    return activity.contact.getAvatarOrDefault(size, size);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // onPostExecute runs on the main thread, so the view can be set here; done
                    // runs only after the photo is in place.
                    activity.photoView.setImageBitmap(bitmap);
                    if (done != null) {
                        done.run();
                    }
                }
            }, new Void[0]);
        }
    }

    // ---- what the card's listeners use

    static Contact getContact(QuickContactActivity activity) {
        return activity.contact;
    }

    /**
     * Returns the value it was given, so a listener can use the call inside an expression.
     */
    static boolean setShowing(QuickContactActivity activity, boolean showing) {
        activity.showing = showing;
        return showing;
    }

    static ImageView getPhotoView(QuickContactActivity activity) {
        return activity.photoView;
    }

    static FloatingChildLayout getFloatingLayout(QuickContactActivity activity) {
        return activity.floatingLayout;
    }

    static PhotoLoader getLoader(QuickContactActivity activity) {
        return activity.loader;
    }

    /**
     * How the touch listener closes the card, the same way Back does.
     */
    static void handleTouch(QuickContactActivity activity) {
        activity.close();
    }
}
