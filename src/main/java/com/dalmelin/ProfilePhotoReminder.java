/*
 * Prompts the signed-in user to set a profile photo and a name, with a 25-character name field, a
 * live counter, an emoji popup and a Next button. The static side tracks when the prompt was last
 * recorded, in memory and in SharedPreferences, so that shouldRemind can enforce a 90-day gap.
 * requestReminder sets forceShow and stores the current time. The instance side mirrors the
 * profile screen: onCreate loads the user, refreshPhoto draws the avatar, photo results arrive in
 * onActivityResult, and BroadcastListener deletions trigger a redraw. onDestroy unregisters the
 * listener and cancels the delayed runnable.
 */
package com.dalmelin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.Collection;
import java.util.Date;

public class ProfilePhotoReminder extends DialogToastActivity implements BroadcastListener 
{
    /**
     * Filled once by the static block and indexed 0 to 12 for extra keys, preference names and
     * keys, and log text.
     */
    private static final String[] lookupStrings;
    private Runnable refreshRunnable;
    private ImageView photoView;
    private Handler refreshHandler;
    private Bitmap placeholderBitmap;
    private EmojiSelectionListener2 listener;
    private EmojiPopup photoHelper;
    private EditText nameEdit;
    private ContactRecord currentUser;
    private TextView counterView;
    private View progressView;
    /**
     * Written only by requestReminder in this class.
     */
    public static boolean forceShow;
    /**
     * A value of -1 means the stored time has not been read yet. After the first read or save, the
     * value is cached here for the life of the process.
     */
    private static long lastShownTime;
    
    static {
        lookupStrings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
        lastShownTime = -1L;
    }
    
    // Decodes an obfuscated lookup string.
    private static String decode(final String encoded) {
        // Same scheme as the other decoder but with keys 20, 113, 10, 53 and 47, so index 3 gives
        // key 53.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char)(key ^ chars[i]);
        }
        return GB.StartApp(new String(chars).intern());
    }
    
    public ProfilePhotoReminder() {
        super();
        this.listener = new ProfilePhotoReminderInsertListener(this);
    }
    
    private static long readLastShownTime() {
        // Reads from private preferences and returns -1 when the key is absent, which shouldRemind
        // treats as never shown.
        return App.getApplication().getSharedPreferences(ProfilePhotoReminder.lookupStrings[7], 0).getLong(ProfilePhotoReminder.lookupStrings[6], -1L);
    }
    
    static ContactRecord getCurrentUser(final ProfilePhotoReminder profilePhotoReminder) {
        return profilePhotoReminder.currentUser;
    }
    
    private void setPhoto(final Bitmap imageBitmap) {
        this.photoView.setImageBitmap(imageBitmap);
    }
    
    static View getProgressView(final ProfilePhotoReminder profilePhotoReminder) {
        return profilePhotoReminder.progressView;
    }
    
    private static void saveLastShownTime() {
        // When the trial check reports expired, nothing is saved and only a warning is logged.
        if (App.instance.isTrialExpired()) {
            Log.w(ProfilePhotoReminder.lookupStrings[11]);
            return;
        }
        // The in-memory time is updated before the write. commit writes synchronously and returns
        // false on failure, so the cache can hold a time that was never stored.
        ProfilePhotoReminder.lastShownTime = System.currentTimeMillis();
        final SharedPreferences.Editor edit = App.getApplication().getSharedPreferences(ProfilePhotoReminder.lookupStrings[9], 0).edit();
        edit.putLong(ProfilePhotoReminder.lookupStrings[8], ProfilePhotoReminder.lastShownTime);
        if (!edit.commit()) {
            Log.e(ProfilePhotoReminder.lookupStrings[10] + ProfilePhotoReminder.lastShownTime);
        }
    }
    
    static EditText getNameEdit(final ProfilePhotoReminder profilePhotoReminder) {
        return profilePhotoReminder.nameEdit;
    }
    
    static EmojiPopup getPhotoHelper(final ProfilePhotoReminder profilePhotoReminder) {
        return profilePhotoReminder.photoHelper;
    }
    
    /**
     * Returns false when the trial check reports expired or when fewer than 90 whole days have
     * passed. For example, 100 days gives 100 and true, while 89.9 days truncates to 89 and false.
     * No stored time gives true, and a stored time in the future makes the difference negative, so
     * the result is false.
     */
    public static boolean shouldRemind() {
        if (App.instance.isTrialExpired()) {
            return false;
        }
        if (ProfilePhotoReminder.lastShownTime < 0L) {
            ProfilePhotoReminder.lastShownTime = readLastShownTime();
        }
        if (ProfilePhotoReminder.lastShownTime >= 0L) {
            final Date date = new Date(System.currentTimeMillis());
            final Date date2 = new Date(ProfilePhotoReminder.lastShownTime);
            if ((date.getTime() - date2.getTime()) / 86400000L < 90L) {
                return false;
            }
        }
        return true;
    }
    
    public static void requestReminder() {
        ProfilePhotoReminder.forceShow = true;
        saveLastShownTime();
    }
    
    /**
     * Unlike the profile screen, while a request is pending the avatar is not loaded at all. A
     * blank ALPHA_8 bitmap of the photo size is shown instead, created once and reused on later
     * calls.
     */
    private void refreshPhoto() {
        this.progressView.setVisibility(View.GONE);
        final int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.registration_profile_photo_size);
        final float dimension = this.getResources().getDimension(R.dimen.registration_profile_photo_radius);
        Bitmap placeholderBitmap;
        if (PendingRequest.hasPendingRequest(this.currentUser.rawJid)) {
            this.photoView.setEnabled(false);
            this.progressView.setVisibility(View.VISIBLE);
            if (this.placeholderBitmap == null) {
                this.placeholderBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ALPHA_8);
            }
            placeholderBitmap = this.placeholderBitmap;
        }
        else {
            this.photoView.setEnabled(true);
            this.progressView.setVisibility(View.INVISIBLE);
            // The radius dimension gives rounded corners here, in place of the -1 used on the
            // profile screen.
            final Bitmap avatar = this.currentUser.getAvatar(dimensionPixelSize, dimension, false);
            if ((placeholderBitmap = avatar) == null) {
                if (this.currentUser.thumbPhotoVersion == 0 && this.currentUser.fullPhotoVersion == 0) {
                    this.progressView.setVisibility(View.VISIBLE);
                    if (this.refreshHandler == null) {
                        this.refreshHandler = new Handler(Looper.getMainLooper());
                        this.refreshRunnable = new ProfilePhotoHider(this);
                    }
                    this.refreshHandler.removeCallbacks(this.refreshRunnable);
                    // The previous post is removed before re-posting, so only one hide is pending
                    // and the 30-second wait restarts.
                    this.refreshHandler.postDelayed(this.refreshRunnable, 30000L);
                    if (DialogToastActivity.debugMode) {
                        this.progressView.setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    this.progressView.setVisibility(View.INVISIBLE);
                }
                // The fallback is the small default contact drawable, rounded with the same size
                // and radius.
                placeholderBitmap = ContactRecord.roundedBitmap(R.drawable.avatar_contact, dimensionPixelSize, dimension);
            }
        }
        this.setPhoto(placeholderBitmap);
    }
    
    @Override
    public void onDone() {
    }
    
    @Override
    public void onSelect(final String s) {
    }
    
    @Override
    public void onSelectAll(final Collection collection) {
    }
    
    @Override
    public void onDelete(final String s) {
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
        switch (n) {
            case 12: {
                if (n2 == -1) {
                    if (intent != null && intent.getBooleanExtra(ProfilePhotoReminder.lookupStrings[0], false)) {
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
        ProfilePhotoUtils.getCameraFile().delete();
        if (n2 == -1) {
            if (!ProfilePhotoUtils.createAvatarThumbnails(this.currentUser, this)) {
                return;
            }
            // After thumbnails are built, the spinner is shown rather than redrawing the photo
            // right away.
            this.progressView.setVisibility(View.VISIBLE);
            if (!debugMode) {
                return;
            }
        }
        if (n2 == 0 && intent != null) {
            ProfilePhotoUtils.reportPickError(intent, this);
        }
    }
    
    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The emoji popup is told about configuration changes so it can adapt to the new layout.
        this.photoHelper.onConfigurationChanged(configuration);
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        Log.i(ProfilePhotoReminder.lookupStrings[4]);
        super.onCreate(bundle);
        // This assumes the theme supplies an action bar, because the result is used without a null
        // check.
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.setContentView(R.layout.profile_photo_reminder);
        this.currentUser = App.contactStore.loadCurrentUser();
        if (this.currentUser == null) {
            Log.i(ProfilePhotoReminder.lookupStrings[1]);
            App.postIfReady(ProfilePhotoReminder.lookupStrings[2]);
            this.startActivity(new Intent(this, Main.class));
            this.finish();
            return;
        }
        this.counterView = (TextView)this.findViewById(R.id.name_counter_tv);
        this.findViewById(R.id.emoji_btn).setOnClickListener(new EmojiButtonClickListener3(this));
        (this.photoHelper = new EmojiPopup(this)).setListener(this.listener);
        (this.photoView = (ImageView)this.findViewById(R.id.change_photo_btn)).setOnClickListener(new ProfilePhotoReminderClickListener(this));
        // A Next text button in the action bar runs ProfilePhotoSaveListener.
        ActionBarTextButtons.addActionBarTextButton(this, this.getSupportActionBar(), this.getString(R.string.next), new ProfilePhotoSaveListener(this));
        this.progressView = this.findViewById(R.id.change_photo_progress);
        // refreshPhoto needs photoView and progressView, both assigned above.
        this.refreshPhoto();
        this.nameEdit = (EditText)this.findViewById(R.id.registration_name);
        LayoutUtils.setupTextView(this.nameEdit);
        // The 25-character limit is applied twice: the watcher updates the counter view, and the
        // input filter stops longer input.
        this.nameEdit.addTextChangedListener(new LengthLimitWatcher(this.nameEdit, this.counterView, 25));
        this.nameEdit.setFilters(new InputFilter[] { new LengthInputFilter(25) });
        final String registrationId2 = App.getRegistrationId2(this);
        this.nameEdit.setText(registrationId2);
        LayoutUtils.updateDirection(this.nameEdit, registrationId2);
        // Places the cursor after the prefilled name.
        this.nameEdit.setSelection(this.nameEdit.length());
        // If the trial check reports expired, the clock-wrong dialog is shown and the labeled
        // break skips the expiry check. Otherwise App.isExpired decides whether the
        // software-expired dialog is shown.
        Label_0483: {
            if (App.instance.isTrialExpired()) {
                Log.w(ProfilePhotoReminder.lookupStrings[3]);
                this.showFragmentOnce(new ClockWrongDialogFragment());
                if (!DialogToastActivity.debugMode) {
                    break Label_0483;
                }
            }
            if (App.isExpired()) {
                Log.w(ProfilePhotoReminder.lookupStrings[5]);
                this.showFragmentOnce(new SoftwareExpiredDialogFragment());
            }
        }
        // The listener is registered last, after every early-return path; onDestroy unregisters it
        // when currentUser is non-null.
        App.addListener((BroadcastListener)this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(ProfilePhotoReminder.lookupStrings[12]);
        if (this.currentUser != null) {
            App.removeListener((BroadcastListener)this);
        }
        if (this.refreshHandler != null) {
            // Cancelling the callbacks stops a pending ProfilePhotoHider from running after
            // destroy.
            this.refreshHandler.removeCallbacks(this.refreshRunnable);
        }
    }
}
