/*
 * Runs the general settings screen: a profile header with photo, name and status, plus rows whose
 * click listeners open further settings screens. onCreate first fetches the contact record from
 * App.contactStore.getMe(); without one it starts Main and finishes. Otherwise it fills the
 * header, registers as a BroadcastListener and listens to a shared preferences file. A status
 * refresh is requested through a Messenger whose replies go to RetrieveStatusHandler. A change to
 * one preference key sets needsRestart, and the next onResume recreates the activity.
 */
package com.dalmelin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.fieldstats.ScreenView;
import com.lanvedor.util.Log;

import java.util.Collection;

public class Settings extends DialogToastActivity
implements SharedPreferences.OnSharedPreferenceChangeListener, BroadcastListener {
    /**
     * Replies to requestProfileUpdates are handled by RetrieveStatusHandler.
     */
    private final Handler         messageHandler      = new Handler( new RetrieveStatusHandler(this));

    /**
     * Pixel size of the profile photo, read from a dimension resource; both the image loader and
     * the fallback avatar bitmap use it.
     */
    private int                   avatarSize;
    /**
     * Stays null when onCreate takes the no-profile path, which is why onDestroy checks it before
     * calling stop().
     */
    private AvatarImageLoader     profileAdapter;
    private ImageView             photoView;
    private TextEmojiLabel        nameLabel;
    private TextEmojiLabel        statusLabel;
    /**
     * Set by onSharedPreferenceChanged for the key strings[1] and consumed by onResume.
     */
    private boolean               needsRestart;
    /**
     * Record from App.contactStore.getMe(), fetched again in onDelete when that contact is
     * deleted.
     */
    private ContactRecord         profile;
    private static final String[] strings;
    // Decodes the string table.
    static {
        // Same scheme as the SetStatus table: each char is XORed with one of five keys picked by
        // index modulo 5, then interned and passed through GB.StartApp. The switch on i then moves
        // to the next of nine slots, and case 7 fills slot 8 and publishes the array.
        String[] as = new String[9];
        String string = "";
        int i = -1;
        String[] stringArray = as;
        int n = 0;
        while (true) {
            char[] cArray = string.toCharArray();
            for (int i2 = cArray.length, i3 = 0; i2 > i3; ++i3) {
                char c = cArray[i3];
                int n2;
                switch (i3 % 5) {
                    case 0: {
                        n2 = 68;
                        break;
                    }
                    case 1: {
                        n2 = 123;
                        break;
                    }
                    case 2: {
                        n2 = 95;
                        break;
                    }
                    case 3: {
                        n2 = 108;
                        break;
                    }
                    default: {
                        n2 = 126;
                        break;
                    }
                }
                cArray[i3] = (char)(c ^ n2);
            }
            String string2 = new String(cArray).intern();
            string2 = GB.StartApp(string2);
            switch (i) {
                default: {
                    stringArray[n] = string2;
                    string = "";
                    n = 1;
                    stringArray = as;
                    i = 0;
                    continue;
                }
                case 0: {
                    stringArray[n] = string2;
                    string = "";
                    n = 2;
                    stringArray = as;
                    i = 1;
                    continue;
                }
                case 1: {
                    stringArray[n] = string2;
                    string = "";
                    n = 3;
                    stringArray = as;
                    i = 2;
                    continue;
                }
                case 2: {
                    stringArray[n] = string2;
                    string = "";
                    n = 4;
                    stringArray = as;
                    i = 3;
                    continue;
                }
                case 3: {
                    stringArray[n] = string2;
                    n = 5;
                    stringArray = as;
                    string = "";
                    i = 4;
                    continue;
                }
                case 4: {
                    stringArray[n] = string2;
                    n = 6;
                    string = "";
                    i = 5;
                    stringArray = as;
                    continue;
                }
                case 5: {
                    stringArray[n] = string2;
                    n = 7;
                    string = "";
                    i = 6;
                    stringArray = as;
                    continue;
                }
                case 6: {
                    stringArray[n] = string2;
                    n = 8;
                    string = "";
                    i = 7;
                    stringArray = as;
                    continue;
                }
                case 7: {
                    stringArray[n] = string2;
                    strings = as;
                    break;
                }
            }
            break;
        }
    }

    // Accessors used by the helper classes of this screen.
    static TextEmojiLabel accessStatusLabel(Settings settings) {
        return settings.statusLabel;
    }

    static ImageView accessPhotoView(Settings settings) {
        return settings.photoView;
    }

    /**
     * Sends App.getLastActivityTime() joined with strings[0]; the Messenger brings the reply back
     * to messageHandler.
     */
    private void requestProfileUpdates() {
        App.sendViaMessenger( App.getLastActivityTime() + strings[0], 0L, new Messenger(messageHandler));
    }

    /**
     * Finishes and starts the same intent again so the screen is rebuilt from scratch; onResume
     * calls it after the watched preference changed.
     */
    private void restartActivity() {
        finish();
        startActivity(this.getIntent());
    }

    /**
     * With a profile, the loader draws it into photoView; without one, a rounded default avatar of
     * avatarSize is set directly.
     */
    private void updateAvatar() {
        if (profile != null) {
            profileAdapter.display(profile, photoView);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        Bitmap bitmap = ContactRecord.roundedBitmap(R.drawable.avatar_contact_large, avatarSize, -1.0f);
        photoView.setImageBitmap(bitmap);
    }

    /**
     * Only a deletion of the profile's own jid matters. The record is fetched again and the photo
     * redrawn, falling back to the default avatar if getMe() now returns null.
     */
    @Override
    public void onDelete(String string) {
        if (profile != null && string.equals(profile.jid)) {
            profile = App.contactStore.getMe();
            updateAvatar();
        }
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onRename(String string) {
    }

    /**
     * runOnUiThread lets SettingsSyncRunnable update views whichever thread the broadcast arrived
     * on.
     */
    @Override
    public void onSelect(String status) {
        this.runOnUiThread( new SettingsSyncRunnable( this, status));
    }

    @Override
    public void onSelectAll(Collection collection) {
    }

    @Override
    public void onShare(String string) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Window features must be requested before content is added, so this call precedes
        // super.onCreate and setContentView; it runs only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().requestFeature(12);
        }
        super.onCreate(bundle);
        FieldStatsEvent.report(ScreenView.SETTINGS);
        this.setContentView(LayoutUtils.inflate(this.getLayoutInflater(), R.layout.preferences, null, false));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.getString(R.string.settings_general));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.profile = App.contactStore.getMe();
        // Without a profile record the header cannot be filled, so the screen logs, posts
        // strings[4], opens Main and finishes, leaving the view fields and loader null.
        if (this.profile == null) {
            Log.i( strings[6]);
            App.postIfReady( strings[4]);
            this.startActivity(new Intent( this,  Main.class));
            this.finish();
        } else {
            avatarSize = this.getResources().getDimensionPixelSize(R.dimen.pref_profile_small_photo_size);
            profileAdapter = new AvatarImageLoader( this.avatarSize, -1.0f);
            photoView = (ImageView)this.findViewById(R.id.profile_info_photo);
            photoView.setVisibility(View.VISIBLE);
            nameLabel = (TextEmojiLabel)this.findViewById(R.id.profile_info_name);
            nameLabel.setVisibility(View.VISIBLE);
            nameLabel.setEmojiText(App.getRegistrationId2(this));
            statusLabel = (TextEmojiLabel)this.findViewById(R.id.profile_info_status);
            statusLabel.setVisibility(View.VISIBLE);
            // Skipped in test mode; either way the label first shows App.appVersion until an
            // update arrives.
            if (!App.isTestMode)
            requestProfileUpdates();
            statusLabel.setEmojiText(App.appVersion);
            this.findViewById(R.id.profile_info).setOnClickListener(new SettingsProfileClickListener( this));
            this.updateAvatar();
            App.addListener((BroadcastListener) this);
            this.findViewById(R.id.settings_help).setOnClickListener(new SettingsHelpClickListener( this));
            this.findViewById(R.id.contact_info).setOnClickListener(new SettingsContactsClickListener( this));
            this.findViewById(R.id.account_info).setOnClickListener(new SettingsAccountClickListener2( this));
            this.findViewById(R.id.settings_chat).setOnClickListener(new SettingsChatClickListener( this));
            this.findViewById(R.id.settings_data_usage).setOnClickListener(new SettingsDataUsageListener( this));
            this.findViewById(R.id.notifications).setOnClickListener(new SettingsNotificationsOpener( this));
            // Cleared before the listener is registered, so only preference changes from this
            // point on trigger a restart.
            this.needsRestart = false;
            App.getApplication().getSharedPreferences( strings[5], 0).registerOnSharedPreferenceChangeListener( this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i( strings[2]);
        App.removeListener((BroadcastListener) this);
        if (profileAdapter !=null) {
            profileAdapter.stop();
        }
        App.getApplication().getSharedPreferences( strings[3], 0).unregisterOnSharedPreferenceChangeListener( this);
    }

    /**
     * Only when App.mode is 3: key code 29 (KeyEvent.KEYCODE_A) opens TosUpdateActivity with extra
     * strings[8] set to 1. Key code 30 (KEYCODE_B) opens it with strings[7] set to 2, and both
     * return true to consume the key. Other keys and modes go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (App.mode == 3) {
            switch (keycode) {
                default: {
                    break;
                }
                case 29:
                    startActivity(new Intent(this,  TosUpdateActivity.class)
                    .putExtra( strings[8], 1));
                    return true;
                case 30:
                    startActivity(new Intent(this,  TosUpdateActivity.class)
                    .putExtra( strings[7], 2));
                    return true;
            }
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    protected void onResume() {
        // The restart is deferred from the preference callback to here, so the activity is
        // recreated only when it comes back to the foreground; the flag is cleared first.
        if (this.needsRestart) {
            this.needsRestart = false;
            this.restartActivity();
        }
        super.onResume();
        // Re-reads the name on each resume, so a name changed while this screen was in the
        // background is shown.
        this.nameLabel.setEmojiText(App.getRegistrationId2(this));
    }

    /**
     * Only sets the flag; every other key is ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String string) {
        if (strings[1].equals(string)) {
            this.needsRestart = true;
        }
    }

}
