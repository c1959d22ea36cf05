/*
 * Shows the signed-in user's profile screen, with name, phone, a status card and a round avatar,
 * and wires click handlers that let the user change each one. onCreate loads the current user from
 * the contact store and finds the views. refreshPhoto and setStatus depend on that user and those
 * views, so onCreate must get that far before either runs. Photo changes return through
 * onActivityResult with request codes 12 and 13, are handed to ProfilePhotoUtils, and end in a
 * redraw via refreshPhoto. The activity registers as a BroadcastListener so onSelect and onDelete
 * can refresh the screen, and onDestroy unregisters it and cancels any delayed runnable.
 */
package com.dalmelin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.util.Log;
import com.lanvedor.util.WhatsAppLibLoader;

import java.util.Collection;

public class ProfileInfoActivity extends DialogToastActivity implements BroadcastListener 
{
    /**
     * Filled once by the static block. Index 0 is a message-key suffix, index 1 is an intent
     * action, index 6 is an extra key, and the rest are log or post text.
     */
    private static final String[] lookupStrings;
    private View progressView;
    private TextEmojiLabel nameView;
    private TextEmojiLabel statusView;
    private View statusCard;
    private ImageView photoView;
    /**
     * The handler and runnable are created lazily on the first refreshPhoto that needs them. They
     * stay null otherwise, which is why onDestroy checks for null.
     */
    private Runnable refreshRunnable;
    private Handler refreshHandler;
    /**
     * Set to true when a real avatar is shown and false when the default drawable is used; helpers
     * read it through isPhotoLoaded.
     */
    private boolean photoLoaded;
    /**
     * Built in the constructor around ProfileInfoHandler. registerMessenger wraps it in a
     * Messenger, so replies are delivered to that handler.
     */
    private final android.os.Handler callbackHandler;
    private ContactRecord currentUser;
    
    static 
    {
        lookupStrings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }
    
    // Decodes an obfuscated lookup string.
    private static String decode(final String encoded) {
        // Each char is XORed with a key chosen by its position mod 5, so index 7 gives 7 % 5 = 2
        // and key 54. The interned result is passed through GB.StartApp, and its return value is
        // what gets stored.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char)(key ^ chars[i]);
        }
        return GB.StartApp(new String(chars).intern());
    }
    
    public ProfileInfoActivity() {
        super();
        this.callbackHandler = new android.os.Handler(new ProfileInfoHandler(this));
    }
    
    /**
     * These static accessors let the separate listener and runnable classes reach private fields
     * of a given instance.
     */
    static View getProgressView(final ProfileInfoActivity profileInfoActivity) {
        return profileInfoActivity.progressView;
    }
    
    static void showStatus(final ProfileInfoActivity profileInfoActivity, final String s) {
        profileInfoActivity.setStatus(s);
    }
    
    static ImageView getPhotoView(final ProfileInfoActivity profileInfoActivity) {
        return profileInfoActivity.photoView;
    }
    
    private void refreshPhoto() {
        final boolean debugMode = DialogToastActivity.debugMode;
        this.progressView.setVisibility(View.GONE);
        final int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.pref_profile_photo_size);
        // While a request is pending for the user's jid, the photo button is disabled and the
        // spinner is shown, so a second change cannot start over it.
        if (PendingRequest.hasPendingRequest(this.currentUser.rawJid)) {
            this.photoView.setEnabled(false);
            this.progressView.setVisibility(View.VISIBLE);
            if (debugMode) {
                this.photoView.setEnabled(true);
                this.progressView.setVisibility(View.INVISIBLE);
            }
        }
        else {
            this.photoView.setEnabled(true);
            this.progressView.setVisibility(View.INVISIBLE);
        }
        // Passing -1.0f as the radius asks for the avatar at the photo size. A null result means
        // no avatar is available yet.
        Bitmap roundedBitmap = this.currentUser.getAvatar(dimensionPixelSize, -1.0f, false);
        if (roundedBitmap == null) {
            // When both photo versions are 0, no photo is known yet, so a spinner shows and
            // HideAvatarRunnable is scheduled. removeCallbacks runs first, so repeated calls keep
            // only one post and restart the 30-second countdown.
            if (this.currentUser.thumbPhotoVersion == 0 && this.currentUser.fullPhotoVersion == 0) {
                this.progressView.setVisibility(View.VISIBLE);
                if (this.refreshHandler == null) {
                    this.refreshHandler = new Handler(Looper.getMainLooper());
                    this.refreshRunnable = new HideAvatarRunnable(this);
                }
                this.refreshHandler.removeCallbacks(this.refreshRunnable);
                this.refreshHandler.postDelayed(this.refreshRunnable, 30000L);
                if (debugMode) {
                    this.progressView.setVisibility(View.INVISIBLE);
                }
            }
            else {
                this.progressView.setVisibility(View.INVISIBLE);
            }
            // The fallback is the large default contact drawable, rounded to the same size, and it
            // leaves photoLoaded false.
            roundedBitmap = ContactRecord.roundedBitmap(R.drawable.avatar_contact_large, dimensionPixelSize, -1.0f);
            this.photoLoaded = false;
            if (debugMode) {
                this.photoLoaded = true;
            }
        }
        else {
            this.photoLoaded = true;
        }
        this.photoView.setImageBitmap(roundedBitmap);
    }
    
    static ContactRecord getCurrentUser(final ProfileInfoActivity profileInfoActivity) {
        return profileInfoActivity.currentUser;
    }
    
    private void registerMessenger() {
        // The key is the last activity time with lookupStrings[0] appended. Any reply comes back
        // through callbackHandler.
        App.sendViaMessenger(App.getLastActivityTime() + ProfileInfoActivity.lookupStrings[0], 0L, new Messenger(this.callbackHandler));
    }
    
    static boolean isPhotoLoaded(final ProfileInfoActivity profileInfoActivity) {
        return profileInfoActivity.photoLoaded;
    }
    
    static TextEmojiLabel getNameView(final ProfileInfoActivity profileInfoActivity) {
        return profileInfoActivity.nameView;
    }
    
    /**
     * A null status hides the whole card, while any non-null text shows the card and sets it as
     * emoji text.
     */
    private void setStatus(@Nullable final String text) {
        if (text == null) {
            this.statusCard.setVisibility(View.GONE);
        }
        else {
            this.statusCard.setVisibility(View.VISIBLE);
            this.statusView.setEmojiText(text);
        }
    }
    
    @Override
    public void onDone() {
    }
    
    @Override
    public void onSelect(final String s) {
        // runOnUiThread ensures ProfileRefreshRunnable touches the views on the main thread,
        // whatever thread delivered the broadcast.
        this.runOnUiThread(new ProfileRefreshRunnable(this, s));
    }
    
    @Override
    public void onSelectAll(final Collection collection) {
    }
    
    @Override
    public void onDelete(final String s) {
        // Only a deletion for the current user's jid matters here. The user is reloaded so the
        // avatar fields are current, and then the photo is redrawn.
        if (this.currentUser != null && s.equals(this.currentUser.rawJid)) {
            this.currentUser = App.contactStore.loadCurrentUser();
            this.refreshPhoto();
        }
    }
    
    @Override
    public void onRename(final String s) {
    }
    
    @Override
    public void onShare(final String s) {
    }
    
    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        final boolean debugMode = DialogToastActivity.debugMode;
        // n is the request code and n2 is the result code, where -1 is RESULT_OK and 0 is
        // RESULT_CANCELED. Code 12 with OK and the removal extra removes the photo. Code 12 with
        // OK otherwise hands the image on with a follow-up code of 13. Code 13 falls through to
        // the code below the switch.
        switch (n) {
            case 12: {
                if (n2 == -1) {
                    if (intent != null && intent.getBooleanExtra(ProfileInfoActivity.lookupStrings[6], false)) {
                        this.progressView.setVisibility(View.VISIBLE);
                        ProfilePhotoUtils.removeProfilePhoto(this.currentUser, this);
                        if (!debugMode) {
                            return;
                        }
                    }
                    ProfilePhotoUtils.handlePickedImage(intent, this.currentUser, this, 13, this);
                    if (debugMode) {
                        break;
                    }
                }
                return;
            }
            case 13: {
                break;
            }
            default: {
                return;
            }
        }
        // The camera temp file is deleted on every code-13 result, whether it succeeded or not.
        ProfilePhotoUtils.getCameraFile().delete();
        if (n2 == -1) {
            // When thumbnail creation fails, the method returns without redrawing.
            if (!ProfilePhotoUtils.createAvatarThumbnails(this.currentUser, this)) {
                return;
            }
            this.refreshPhoto();
            if (!debugMode) {
                return;
            }
        }
        if (n2 == 0 && intent != null) {
            ProfilePhotoUtils.reportPickError(intent, this);
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        // requestFeature(12) is Window.FEATURE_CONTENT_TRANSITIONS. It has to be requested before
        // super.onCreate and setContentView, because window features cannot be requested once
        // content is set.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().requestFeature(12);
        }
        super.onCreate(bundle);
        Log.i(ProfileInfoActivity.lookupStrings[3]);
        // If the native library fails to load, the activity finishes before any view or user is
        // set up.
        if (!WhatsAppLibLoader.loadLibrary(this)) {
            Log.i(ProfileInfoActivity.lookupStrings[2]);
            this.finish();
            return;
        }
        this.setContentView(R.layout.profile_info);
        FieldStatsReporter.reportSimpleEvent(FieldStatsEvent.PROFILE);
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // With no current user, the app posts lookupStrings[4], opens Main and finishes. The
        // fields stay null, which the guard in onDestroy relies on.
        this.currentUser = App.contactStore.loadCurrentUser();
        if (this.currentUser == null) {
            Log.i(ProfileInfoActivity.lookupStrings[5]);
            App.postIfReady(ProfileInfoActivity.lookupStrings[4]);
            this.startActivity(new Intent(this, Main.class));
            this.finish();
            return;
        }
        this.nameView = (TextEmojiLabel)this.findViewById(R.id.registration_name);
        this.nameView.setEmojiText(App.getRegistrationId2(this));
        this.findViewById(R.id.change_registration_name_btn).setOnClickListener(new ProfileNameClickListener(this));
        this.photoView = (ImageView)this.findViewById(R.id.photo_btn);
        this.photoView.setOnClickListener(new ProfileInfoClickListener(this));
        final View viewById = this.findViewById(R.id.change_photo_btn);
        viewById.setOnClickListener(new ProfileInfoClickListener2(this));
        // On API 21+ and only on first creation, the change-photo button stays hidden until the
        // shared-element enter transition, whose listener fades it in.
        if (Build.VERSION.SDK_INT >= 21 && bundle == null) {
            viewById.setVisibility(View.INVISIBLE);
            this.getWindow().getSharedElementEnterTransition().addListener(new FadeInTransitionListener(this, viewById));
        }
        this.progressView = this.findViewById(R.id.change_photo_progress);
        // refreshPhoto reads photoView and progressView, so it must run after both are assigned
        // above.
        this.refreshPhoto();
        ((TextView)this.findViewById(R.id.phone)).setText(this.currentUser.getNormalizedJid());
        this.findViewById(R.id.phone_card).setOnClickListener(new ChangeNumberClickListener2(this));
        this.statusCard = this.findViewById(R.id.status_card);
        this.statusView = (TextEmojiLabel)this.findViewById(R.id.status);
        this.statusCard.setOnClickListener(new SetStatusClickListener(this));
        // The messenger registration is skipped when App.isTestMode is set.
        if (!App.isTestMode) {
            this.registerMessenger();
        }
        // App.appVersion is passed to setStatus, so the card is hidden whenever that value is
        // null.
        this.setStatus(App.appVersion);
        App.addListener((BroadcastListener)this);
        // An intent whose action equals lookupStrings[1] carries an image, which is processed
        // right away as if picked, with follow-up code 13.
        if (ProfileInfoActivity.lookupStrings[1].equals(this.getIntent().getAction())) {
            ProfilePhotoUtils.handlePickedImage(this.getIntent(), this.currentUser, this, 13, this);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(ProfileInfoActivity.lookupStrings[7]);
        // currentUser is non-null only when onCreate got past the user check, and that is the path
        // that calls addListener.
        if (this.currentUser != null) {
            App.removeListener((BroadcastListener)this);
        }
        if (this.refreshHandler != null) {
            // Removing the callbacks stops a pending hide runnable from touching views after the
            // activity is destroyed.
            this.refreshHandler.removeCallbacks(this.refreshRunnable);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
            case android.R.id.home: {
                // On API 21+, finishAfterTransition plays the shared-element exit before closing,
                // and older versions just finish.
                if (Build.VERSION.SDK_INT >= 21) {
                    this.finishAfterTransition();
                    if (DialogToastActivity.debugMode) {
                        this.finish();
                    }
                }
                else {
                    this.finish();
                }
                return true;
            }
        }
    }
}
