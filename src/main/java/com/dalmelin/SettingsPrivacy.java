/*
 * Runs the privacy settings screen and keeps three level controls in step with int levels stored
 * in SharedPreferences. Each control shows its stored level. While a change for that setting waits
 * in the shared pendingChanges map, the control instead shows the pending value, is disabled, and
 * displays progress. applyServerUpdates takes a Hashtable of setting names to level names, turns
 * each name into 0, 1 or 2, writes it under a matching stored key and clears the pending entry. It
 * then refreshes the open screen through the static instance, which onCreate sets and onDestroy
 * clears. The block-list title is recomputed on creation, on bulk document-picker selections and
 * on PlaceholderHolder events from EventBus.
 */
package com.dalmelin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;

import com.gb.atnfas.GB;
import com.dalmelin.preference.WaPrivacyPreference;
import com.lanvedor.util.Log;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public class SettingsPrivacy
extends DialogToastPreferenceActivity
implements DocumentPickerListener {
    /**
     * The live activity, set in onCreate and cleared in onDestroy. applyServerUpdates checks it
     * for null, so updates that arrive with no screen open only change storage.
     */
    private static SettingsPrivacy instance;
    /**
     * Thirty-four strings filled once by the static initializer. They serve as preference keys,
     * stored-level keys, SharedPreferences file names, level names and log text.
     */
    private static final String[] lookupStrings;
    /**
     * Created in the constructor because it needs this activity. It is shared by the three level
     * controls.
     */
    private Preference.OnPreferenceChangeListener privacyListener;
    /**
     * Bound to the main looper, so any work posted to it runs on the UI thread.
     */
    private static Handler handler;
    private static Runnable refreshRunnable;
    /**
     * Maps a setting key to a TimedEntry whose value holds a level name not yet confirmed. While
     * an entry exists, updatePrivacyPreferences disables that control. applyServerUpdates removes
     * the entry only when the reported value equals it.
     */
    private static HashMap pendingChanges;

    /**
     * Matches a name against three fixed strings and returns 0, 1 or 2. Anything else, including
     * null, gives -1, because equals on a non-null string is false for null. For example, a name
     * equal to lookupStrings[12] gives 1.
     */
    private static int levelFromName(String name) {
        if (lookupStrings[13].equals(name)) {
            return 0;
        }
        if (lookupStrings[12].equals(name)) {
            return 1;
        }
        if (lookupStrings[11].equals(name)) {
            return 2;
        }
        return -1;
    }

    static SettingsPrivacy getInstance() {
        return instance;
    }

    // Decodes the preference keys into lookupStrings
    static {
        // The loop makes one pass per slot, driven by state. State -1 stores index 0, states 0 to
        // 31 store indexes 1 to 32, and state 32 stores index 33 and ends the loop, for 34 passes
        // in all.
        String[] stringArray = new String[34];
        int state = -1;
        String[] result = stringArray;
        String encoded = "";
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            // Each character is XORed with one of five keys chosen by its position modulo 5. The
            // interned text is then passed through GB.StartApp, and only that result is kept.
            for (int pos = 0; length > pos; ++pos) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0: {
                        key = 125;
                        break;
                    }
                    case 1: {
                        key = 59;
                        break;
                    }
                    case 2: {
                        key = 98;
                        break;
                    }
                    case 3: {
                        key = 126;
                        break;
                    }
                    default: {
                        key = 122;
                    }
                }
                chars[pos] = (char) (key ^ ch);
            }
            String intern = new String(chars).intern();
            String decoded = GB.StartApp(intern);
            switch (state) {
                case 0: {
                    stringArray[index] = decoded;
                    index = 2;
                    encoded = "";
                    // stringArray and result are the same array throughout, so each reassignment
                    // leaves the write target unchanged.
                    stringArray = result;
                    state = 1;
                    continue;
                }
                case 1: {
                    stringArray[index] = decoded;
                    index = 3;
                    encoded = "";
                    stringArray = result;
                    state = 2;
                    continue;
                }
                case 2: {
                    stringArray[index] = decoded;
                    index = 4;
                    encoded = "";
                    stringArray = result;
                    state = 3;
                    continue;
                }
                case 3: {
                    stringArray[index] = decoded;
                    index = 5;
                    stringArray = result;
                    encoded = "";
                    state = 4;
                    continue;
                }
                case 4: {
                    stringArray[index] = decoded;
                    index = 6;
                    encoded = "";
                    state = 5;
                    stringArray = result;
                    continue;
                }
                case 5: {
                    stringArray[index] = decoded;
                    index = 7;
                    encoded = "";
                    state = 6;
                    stringArray = result;
                    continue;
                }
                case 6: {
                    stringArray[index] = decoded;
                    index = 8;
                    encoded = "";
                    state = 7;
                    stringArray = result;
                    continue;
                }
                case 7: {
                    stringArray[index] = decoded;
                    index = 9;
                    encoded = "";
                    state = 8;
                    stringArray = result;
                    continue;
                }
                case 8: {
                    stringArray[index] = decoded;
                    index = 10;
                    encoded = "";
                    state = 9;
                    stringArray = result;
                    continue;
                }
                case 9: {
                    stringArray[index] = decoded;
                    index = 11;
                    encoded = "";
                    state = 10;
                    stringArray = result;
                    continue;
                }
                case 10: {
                    stringArray[index] = decoded;
                    index = 12;
                    encoded = "";
                    state = 11;
                    stringArray = result;
                    continue;
                }
                case 11: {
                    stringArray[index] = decoded;
                    index = 13;
                    encoded = "";
                    state = 12;
                    stringArray = result;
                    continue;
                }
                case 12: {
                    stringArray[index] = decoded;
                    index = 14;
                    encoded = "";
                    state = 13;
                    stringArray = result;
                    continue;
                }
                case 13: {
                    stringArray[index] = decoded;
                    index = 15;
                    encoded = "";
                    state = 14;
                    stringArray = result;
                    continue;
                }
                case 14: {
                    stringArray[index] = decoded;
                    index = 16;
                    encoded = "";
                    state = 15;
                    stringArray = result;
                    continue;
                }
                case 15: {
                    stringArray[index] = decoded;
                    index = 17;
                    encoded = "";
                    state = 16;
                    stringArray = result;
                    continue;
                }
                case 16: {
                    stringArray[index] = decoded;
                    index = 18;
                    encoded = "";
                    state = 17;
                    stringArray = result;
                    continue;
                }
                case 17: {
                    stringArray[index] = decoded;
                    index = 19;
                    encoded = "";
                    state = 18;
                    stringArray = result;
                    continue;
                }
                case 18: {
                    stringArray[index] = decoded;
                    index = 20;
                    encoded = "";
                    state = 19;
                    stringArray = result;
                    continue;
                }
                case 19: {
                    stringArray[index] = decoded;
                    index = 21;
                    encoded = "";
                    state = 20;
                    stringArray = result;
                    continue;
                }
                case 20: {
                    stringArray[index] = decoded;
                    index = 22;
                    encoded = "";
                    state = 21;
                    stringArray = result;
                    continue;
                }
                case 21: {
                    stringArray[index] = decoded;
                    index = 23;
                    encoded = "";
                    state = 22;
                    stringArray = result;
                    continue;
                }
                case 22: {
                    stringArray[index] = decoded;
                    index = 24;
                    encoded = "";
                    state = 23;
                    stringArray = result;
                    continue;
                }
                case 23: {
                    stringArray[index] = decoded;
                    index = 25;
                    encoded = "";
                    state = 24;
                    stringArray = result;
                    continue;
                }
                case 24: {
                    stringArray[index] = decoded;
                    index = 26;
                    encoded = "";
                    state = 25;
                    stringArray = result;
                    continue;
                }
                case 25: {
                    stringArray[index] = decoded;
                    index = 27;
                    encoded = "";
                    state = 26;
                    stringArray = result;
                    continue;
                }
                case 26: {
                    stringArray[index] = decoded;
                    index = 28;
                    encoded = "";
                    state = 27;
                    stringArray = result;
                    continue;
                }
                case 27: {
                    stringArray[index] = decoded;
                    index = 29;
                    encoded = "";
                    state = 28;
                    stringArray = result;
                    continue;
                }
                case 28: {
                    stringArray[index] = decoded;
                    index = 30;
                    encoded = "";
                    state = 29;
                    stringArray = result;
                    continue;
                }
                case 29: {
                    stringArray[index] = decoded;
                    index = 31;
                    encoded = "";
                    state = 30;
                    stringArray = result;
                    continue;
                }
                case 30: {
                    stringArray[index] = decoded;
                    index = 32;
                    encoded = "";
                    state = 31;
                    stringArray = result;
                    continue;
                }
                case 31: {
                    stringArray[index] = decoded;
                    index = 33;
                    encoded = "";
                    state = 32;
                    stringArray = result;
                    continue;
                }
                case 32: {
                    stringArray[index] = decoded;
                    break;
                }
                default: {
                    stringArray[index] = decoded;
                    encoded = "";
                    index = 1;
                    stringArray = result;
                    state = 0;
                    continue;
                }
            }
            // Only state 32 leaves the switch with break and reaches here; every earlier state
            // continues the while loop.
            break;
        }
        lookupStrings = result;
        // These are created after the strings are ready, so the map, handler and runnable exist
        // before any static method or instance uses them.
        SettingsPrivacy.pendingChanges = new HashMap();
        SettingsPrivacy.handler = new Handler(Looper.getMainLooper());
        SettingsPrivacy.refreshRunnable = new PrivacySettingsRunnable();
    }

    /**
     * Maps a level to one of four fixed strings. 0, 1 and 2 each have their own string, and any
     * other int, such as -1, gets the fourth.
     */
    protected static String levelName(int level) {
        switch (level) {
            case 0: {
                return SettingsPrivacy.lookupStrings[14];
            }
            case 1: {
                return SettingsPrivacy.lookupStrings[15];
            }
            case 2: {
                return SettingsPrivacy.lookupStrings[16];
            }
        }
        return SettingsPrivacy.lookupStrings[17];
    }

    /**
     * Static hook that lets other classes in the package refresh the three level controls of a
     * given activity.
     */
    static void refreshPreferences(SettingsPrivacy settingsPrivacy) {
        settingsPrivacy.updatePrivacyPreferences();
    }

    /**
     * Every reported key and value is logged, and the value is turned into a level. An unknown
     * name sets failed, which produces a single toast after the commit. When debugMode is off, an
     * unknown name is skipped. A known level is written only when no pending entry exists for the
     * key or the pending value equals the reported one. In that case the entry is removed and the
     * level is stored under the key tied to that setting. For example, value lookupStrings[13]
     * under key lookupStrings[27] stores 0 under lookupStrings[32].
     */
    public static void applyServerUpdates(Hashtable hashtable) {
        boolean debug = DialogToastActivity.debugMode;
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences(lookupStrings[28], 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean failed = false;
        Enumeration enumeration = hashtable.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            String value = (String) hashtable.get(key);
            Log.i(SettingsPrivacy.lookupStrings[29] + key + "" + value);
            int level = SettingsPrivacy.levelFromName(value);
            if (level < 0) {
                failed = true;
                if (!debug) continue;
            }
            TimedEntry timedEntry = (TimedEntry) pendingChanges.get(key);
            // A pending entry holding a different value is left in place, and nothing is written
            // for that key in this call.
            if (timedEntry == null || timedEntry.value.equals(value)) {
                pendingChanges.remove(key);
                if (lookupStrings[31].equals(key)) {
                    // Reads the current level (default 0) before the new one is written.
                    // App.privacyObserver is notified only when they differ: a stored 0 and a new
                    // 2 notifies, while a new 0 does not.
                    int previous = sharedPreferences.getInt(lookupStrings[33], 0);
                    editor.putInt(lookupStrings[26], level);
                    if (previous != level) {
                        App.privacyObserver.onPrivacyChanged();
                    }
                    if (!debug) continue;
                }
                if (lookupStrings[27].equals(key)) {
                    editor.putInt(lookupStrings[32], level);
                    if (!debug) continue;
                }
                if (lookupStrings[25].equals(key)) {
                    editor.putInt(lookupStrings[30], level);
                }
            }
            if (debug) break;
        }
        // One commit covers every key, so all writes from a single call land together, even when
        // none changed.
        editor.commit();
        if (failed) {
            App.showToastResId(App.getContext().getApplicationContext(), R.string.failed_to_update_privacy_settings, 1);
        }
        // Runs the refresh only while an activity is alive, that is, between its onCreate and
        // onDestroy.
        if (SettingsPrivacy.instance != null) {
            SettingsPrivacy.instance.updatePrivacyPreferences();
        }
    }

    /**
     * Returns the shared refreshRunnable created in the static initializer.
     */
    static Runnable restartActivity() {
        return refreshRunnable;
    }

    /**
     * With no sync time recorded, the title is the plain header. Otherwise a positive pending
     * count is formatted into settings_block_list, so 3 yields that string filled with 3, and a
     * count of 0 fills it with the none text. In debugMode the header text replaces any of these.
     */
    private void updateBlockListTitle() {
        String title;
        boolean debug = DialogToastActivity.debugMode;
        Preference preference = this.findPreference(lookupStrings[18]);
        if (BlockListManager.hasSyncTime()) {
            int count = BlockListManager.pendingCount();
            if (count > 0) {
                title = this.getString(R.string.settings_block_list, new Object[]{count});
                if (debug) {
                    title = this.getString(R.string.settings_block_list, new Object[]{this.getString(R.string.settings_block_list_none)});
                }
            } else {
                title = this.getString(R.string.settings_block_list, new Object[]{this.getString(R.string.settings_block_list_none)});
            }
            if (debug) {
                title = this.getString(R.string.block_list_header);
            }
        } else {
            title = this.getString(R.string.block_list_header);
        }
        preference.setTitle(title);
    }

    /**
     * Each of the three controls follows the same steps. A pending entry disables the control,
     * shows progress and supplies the displayed level through levelFromName. Without one, the
     * stored int is used, defaulting to 0. The index also selects the summary from privacy_levels,
     * so stored levels are expected to stay within that array.
     */
    private void updatePrivacyPreferences() {
        SharedPreferences sharedPreferences = this.getSharedPreferences(lookupStrings[7], 0);
        String[] levels = this.getResources().getStringArray(R.array.privacy_levels);
        WaPrivacyPreference preference = (WaPrivacyPreference) this.findPreference(lookupStrings[8]);
        TimedEntry pending = (TimedEntry) pendingChanges.get(lookupStrings[5]);
        preference.setEnabled(pending == null);
        preference.setProgressVisible(pending != null);
        // Math.max lifts the -1 from an unmatched pending name to 0, so levels[index] stays valid.
        // A pending lookupStrings[11] name gives 2.
        int index = Math.max(0, pending == null ? sharedPreferences.getInt(lookupStrings[6], 0) : levelFromName(pending.value));
        preference.setValueIndex(index);
        preference.setSummary(levels[index]);
        preference = (WaPrivacyPreference) this.findPreference(lookupStrings[9]);
        pending = (TimedEntry) pendingChanges.get(lookupStrings[3]);
        preference.setEnabled(pending == null);
        preference.setProgressVisible(pending != null);
        index = Math.max(0, pending == null ? sharedPreferences.getInt(lookupStrings[0], 0) : levelFromName(pending.value));
        preference.setValueIndex(index);
        preference.setSummary(levels[index]);
        preference = (WaPrivacyPreference) this.findPreference(lookupStrings[4]);
        pending = (TimedEntry) pendingChanges.get(lookupStrings[1]);
        preference.setEnabled(pending == null);
        preference.setProgressVisible(pending != null);
        index = Math.max(0, pending == null ? sharedPreferences.getInt(lookupStrings[2], 0) : levelFromName(pending.value));
        preference.setValueIndex(index);
        preference.setSummary(levels[index]);
    }

    static Handler getHandler() {
        return handler;
    }

    static HashMap getPendingChanges() {
        return pendingChanges;
    }

    /**
     * The listener is made per instance because its constructor takes this activity.
     */
    public SettingsPrivacy() {
        this.privacyListener = new PrivacyPreferenceChangeListener(this);
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onSelect(String string) {
    }

    /**
     * This is the only document-picker callback here that does anything: a bulk selection
     * refreshes the block-list title.
     */
    @Override
    public void onSelectAll(Collection collection) {
        this.updateBlockListTitle();
    }

    @Override
    public void onDelete(String string) {
    }

    @Override
    public void onRename(String string) {
    }

    @Override
    public void onShare(String string) {
    }

    /**
     * instance is published here so applyServerUpdates can refresh this screen. Listeners are
     * attached before the first refresh. The EventBus and App listener registrations are paired
     * with their removal in onDestroy.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i(lookupStrings[24]);
        instance = this;
        this.addPreferencesFromResource(R.xml.preferences_privacy);
        // The three level controls share privacyListener. The receipts control gets its own change
        // listener, and the block-list item gets a click listener.
        WaPrivacyPreference waPrivacyPreference = (WaPrivacyPreference) this.findPreference(lookupStrings[21]);
        waPrivacyPreference.setOnPreferenceChangeListener(this.privacyListener);
        waPrivacyPreference = (WaPrivacyPreference) this.findPreference(lookupStrings[19]);
        waPrivacyPreference.setOnPreferenceChangeListener(this.privacyListener);
        waPrivacyPreference = (WaPrivacyPreference) this.findPreference(lookupStrings[20]);
        waPrivacyPreference.setOnPreferenceChangeListener(this.privacyListener);
        this.findPreference(lookupStrings[23]).setOnPreferenceChangeListener(new PrivacyReceiptsListener(this));
        this.findPreference(lookupStrings[22]).setOnPreferenceClickListener(new BlockListPreferenceListener(this));
        this.updatePrivacyPreferences();
        this.updateBlockListTitle();
        App.sendPendingAck();
        // Registering lets EventBus deliver PlaceholderHolder posts to onEvent; the matching
        // unregister in onDestroy stops delivery to a finished activity.
        de.greenrobot.event.EventBus.getDefault().register(this);
        App.addListener((DocumentPickerListener) this);
    }

    @Override
    public void onDestroy() {
        Log.i(lookupStrings[10]);
        super.onDestroy();
        App.removeListener((DocumentPickerListener) this);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Clearing instance makes later applyServerUpdates calls skip the screen refresh and only
        // update storage.
        instance = null;
    }

    /**
     * EventBus calls this for each posted PlaceholderHolder; only the block-list title is
     * recomputed.
     */
    public void onEvent(PlaceholderHolder event) {
        this.updateBlockListTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
