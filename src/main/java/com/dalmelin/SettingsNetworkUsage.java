/*
 * Network usage screen that refreshes its preference summaries once a second while the activity is
 * visible. onResume schedules a new NetworkUsageTimerTask on a named Timer at a fixed rate,
 * starting at once; onPause cancels that task and onDestroy cancels the whole timer.
 * updateStatistics reads the shared StatisticsManager.data snapshot, writes message and call
 * counts with plural strings and byte totals scaled to KB, MB or GB, and removes the two Drive
 * rows when Drive has no use. The static getHandler and refreshStatistics methods expose the
 * main-looper handler and updateStatistics to other classes. Keys and the timer name come from a
 * 22-slot array filled when the class loads.
 */
package com.dalmelin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.preference.WaDialogPreference;
import com.lanvedor.util.ChatDateUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SettingsNetworkUsage extends DialogToastPreferenceActivity {
    private static final String[] lookupStrings;
    private Handler handler;
    /**
     * Built in a field initializer from lookupStrings[0]; this works because the static block has
     * run before any instance is constructed. Each activity instance owns one Timer.
     */
    private Timer refreshTimer = new Timer(lookupStrings[0]);
    private TimerTask refreshTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_network_usage);
        ((WaDialogPreference) findPreference(lookupStrings[1])).setClickListener(new NetworkUsageDialogListener(this));
        // Bound to the looper of the thread that runs onCreate, which is the main thread for an
        // activity.
        this.handler = new Handler(Looper.myLooper());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled Timer cannot schedule any more tasks, so this is done only in onDestroy,
        // never in onPause.
        this.refreshTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // refreshTask is assigned in onResume, which always comes before onPause, so it is
        // non-null here. Only the task is cancelled, so the Timer can be reused on the next
        // resume.
        this.refreshTask.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is made on every resume because a cancelled TimerTask cannot be scheduled
        // again.
        this.refreshTask = new NetworkUsageTimerTask(this);
        // A delay of 0 and a period of 1000 ms give a first run at once and then one run every
        // second.
        this.refreshTimer.scheduleAtFixedRate(this.refreshTask, 0, 1000);
    }

    private void updateStatistics() {
        Statistics.Data data = StatisticsManager.data;
        // With no snapshot yet, nothing changes and the summaries keep whatever they showed
        // before.
        if (data != null) {
            setSummaryFromCount(lookupStrings[19], R.plurals.network_usage_message_count, data.getTotalMessagesSent());
            setSummaryFromCount(lookupStrings[2], R.plurals.network_usage_message_count, data.getTotalMessagesReceived());
            setSummaryFromBytes(lookupStrings[7], data.getMediaBytesSent());
            setSummaryFromBytes(lookupStrings[18], data.getMediaBytesReceived());
            setSummaryFromBytes(lookupStrings[15], data.getMessageBytesSent());
            setSummaryFromBytes(lookupStrings[4], data.getMessageBytesReceived());
            setSummaryFromCount(lookupStrings[17], R.plurals.network_usage_voip_call_count, data.getOutgoingVoipCalls());
            setSummaryFromCount(lookupStrings[8], R.plurals.network_usage_voip_call_count, data.getIncomingVoipCalls());
            setSummaryFromBytes(lookupStrings[10], data.getVoipBytesSent());
            setSummaryFromBytes(lookupStrings[12], data.getVoipBytesReceived());
            long googleDriveSent = data.getTotalBytesSentToGoogleDrive();
            long googleDriveReceived = data.getTotalBytesReceivedFromGoogleDrive();
            // The Drive rows are shown when backup is on or any Drive traffic has been recorded;
            // otherwise the preferences at keys 16 and 14 are removed.
            if (GoogleDriveService.isBackupEnabled() || googleDriveSent > 0 || googleDriveReceived > 0) {
                setSummaryFromBytes(lookupStrings[20], googleDriveSent);
                setSummaryFromBytes(lookupStrings[3], googleDriveReceived);
                if (DialogToastActivity.debugMode) {
                    removePreferenceByKey(getPreferenceScreen(), lookupStrings[16]);
                    removePreferenceByKey(getPreferenceScreen(), lookupStrings[14]);
                }
            } else {
                // Removal repeats on every one-second refresh, but it is harmless: once a
                // preference is gone, findPreference returns null and removePreferenceByKey does
                // nothing.
                removePreferenceByKey(getPreferenceScreen(), lookupStrings[16]);
                removePreferenceByKey(getPreferenceScreen(), lookupStrings[14]);
            }
            setSummaryFromBytes(lookupStrings[5], data.getRoamingBytesSent());
            setSummaryFromBytes(lookupStrings[13], data.getRoamingBytesReceived());
            setSummaryFromBytes(lookupStrings[21], data.getTotalBytesSent());
            setSummaryFromBytes(lookupStrings[9], data.getTotalBytesReceived());
            long lastReset = data.getLastReset();
            // Long.MIN_VALUE marks that no reset has been recorded; in that case the summary at
            // key 11 shows the "never" text instead of a date.
            if (lastReset != Long.MIN_VALUE) {
                setSummaryFromFormat(lookupStrings[6], R.string.network_usage_last_reset_time, new Object[]{ChatDateUtils.formatDateTime(this, lastReset)});
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            setSummaryFromFormat(lookupStrings[11], R.string.network_usage_last_reset_time, new Object[]{getString(R.string.never)});
        }
    }

    private void removePreferenceByKey(PreferenceScreen targetScreen, String key) {
        Preference targetPreference;
        // The preference is looked up inside the condition, so a null screen, a null key or a key
        // with no preference each make the call a no-op.
        if (targetScreen != null && key != null && (targetPreference = findPreference(key)) != null) {
            targetScreen.removePreference(targetPreference);
        }
    }

    private void setSummaryFromCount(String key, int pluralId, long count) {
        Preference preference = findPreference(key);
        if (preference != null) {
            // The int cast is used only to pick the plural form; the full long count is the value
            // formatted into the string.
            preference.setSummary(String.format(App.appConfig.setPreferenceInt(pluralId, (int) count), new Object[]{Long.valueOf(count)}));
        }
    }

    private void setSummaryFromFormat(String key, int formatId, Object[] args) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setSummary(String.format(getString(formatId), args));
        }
    }

    /**
     * Divides by 1024 while the value exceeds 1024 and fewer than three divisions have been made.
     * For example, 5,000,000 gives 4882.8 and then 4.77, which is shown with the MB format.
     * Exactly 1024 stays in bytes because the test is <= 1024. 2,000,000,000,000 stops after three
     * divisions at 1862.6 and is shown in GB.
     */
    private void setSummaryFromBytes(String key, long value) {
        int formatId;
        double actualValue = (double) value;
        int denomCount = 0;
        while (true) {
            if (denomCount >= 3 || actualValue <= 1024.0d) {
                break;
            }
            actualValue /= 1024.0d;
            denomCount++;
            if (DialogToastActivity.debugMode) {
                break;
            }
        }
        switch (denomCount) {
            case 0:
                // With no scaling, the raw byte count goes through the plural path so that one
                // byte and many bytes read correctly.
                setSummaryFromCount(key, R.plurals.network_usage_byte_count_bytes, value);
                return;
            case 1:
                formatId = R.string.network_usage_byte_count_kb;
                if (!DialogToastActivity.debugMode) {
                    break;
                }
                formatId = R.string.network_usage_byte_count_gb;
                break;
            case 2:
                formatId = R.string.network_usage_byte_count_mb;
                if (!DialogToastActivity.debugMode) {
                    break;
                }
                formatId = R.string.network_usage_byte_count_gb;
                break;
            case 3:
                formatId = R.string.network_usage_byte_count_gb;
                break;
            default:
                formatId = 0;
                break;
        }
        // The scaled double is the only format argument, so each size string must take a single
        // floating-point placeholder.
        setSummaryFromFormat(key, formatId, new Object[]{Double.valueOf(actualValue)});
    }

    /**
     * Static accessor that returns the handler created in onCreate.
     */
    static android.os.Handler getHandler(SettingsNetworkUsage usage) {
        return usage.handler;
    }

    /**
     * Static entry point to updateStatistics. It touches preferences, so it must be called on the
     * main thread.
     */
    static void refreshStatistics(SettingsNetworkUsage usage) {
        usage.updateStatistics();
    }

    // Preference keys and the timer name, decoded when the class is loaded.
    static {
        // Twenty-two slots: the timer name in slot 0 and the preference keys in the rest.
        String[] strings = new String[22];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        // State runs from -1 through 0 to 20. The default case fills slot 0, each numbered case
        // fills the current slot and sets the next index, and case 20 fills slot 21 and exits the
        // loop.
        int state = -1;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                // The key repeats every five characters: position 0 uses 10, and position 8 uses 3
                // because 8 % 5 is 3.
                switch (pos % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 25;
                        break;
                    case 3:
                        key = 3;
                        break;
                    default:
                        key = 15;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            // The XOR result is interned and passed to GB.StartApp; the value returned is what the
            // slot receives.
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    target[index] = decoded;
                    state = 1;
                    target = strings;
                    encoded = "";
                    index = 2;
                    break;
                case 1:
                    target[index] = decoded;
                    state = 2;
                    target = strings;
                    encoded = "";
                    index = 3;
                    break;
                case 2:
                    target[index] = decoded;
                    state = 3;
                    target = strings;
                    encoded = "";
                    index = 4;
                    break;
                case 3:
                    target[index] = decoded;
                    state = 4;
                    target = strings;
                    encoded = "";
                    index = 5;
                    break;
                case 4:
                    target[index] = decoded;
                    state = 5;
                    target = strings;
                    encoded = "";
                    index = 6;
                    break;
                case 5:
                    target[index] = decoded;
                    state = 6;
                    target = strings;
                    encoded = "";
                    index = 7;
                    break;
                case 6:
                    target[index] = decoded;
                    state = 7;
                    target = strings;
                    encoded = "";
                    index = 8;
                    break;
                case 7:
                    target[index] = decoded;
                    state = 8;
                    target = strings;
                    encoded = "";
                    index = 9;
                    break;
                case 8:
                    target[index] = decoded;
                    state = 9;
                    target = strings;
                    encoded = "";
                    index = 10;
                    break;
                case 9:
                    target[index] = decoded;
                    state = 10;
                    target = strings;
                    encoded = "";
                    index = 11;
                    break;
                case 10:
                    target[index] = decoded;
                    state = 11;
                    target = strings;
                    encoded = "";
                    index = 12;
                    break;
                case 11:
                    target[index] = decoded;
                    state = 12;
                    target = strings;
                    encoded = "";
                    index = 13;
                    break;
                case 12:
                    target[index] = decoded;
                    state = 13;
                    target = strings;
                    encoded = "";
                    index = 14;
                    break;
                case 13:
                    target[index] = decoded;
                    state = 14;
                    target = strings;
                    encoded = "";
                    index = 15;
                    break;
                case 14:
                    target[index] = decoded;
                    state = 15;
                    target = strings;
                    encoded = "";
                    index = 16;
                    break;
                case 15:
                    target[index] = decoded;
                    state = 16;
                    target = strings;
                    encoded = "";
                    index = 17;
                    break;
                case 16:
                    target[index] = decoded;
                    state = 17;
                    target = strings;
                    encoded = "";
                    index = 18;
                    break;
                case 17:
                    target[index] = decoded;
                    state = 18;
                    target = strings;
                    encoded = "";
                    index = 19;
                    break;
                case 18:
                    target[index] = decoded;
                    state = 19;
                    target = strings;
                    encoded = "";
                    index = 20;
                    break;
                case 19:
                    target[index] = decoded;
                    state = 20;
                    target = strings;
                    encoded = "";
                    index = 21;
                    break;
                case 20:
                    target[index] = decoded;
                    break decode;
                default:
                    target[index] = decoded;
                    state = 0;
                    target = strings;
                    encoded = "";
                    index = 1;
                    break;
            }
        }
        lookupStrings = strings;
    }
}
