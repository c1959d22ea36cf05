package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.dalmelin.preference.WaMultiSelectListPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen opens each of its screens; a setting changed there is stored and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void registered() {
        App.saveRetryCount(RuntimeEnvironment.getApplication(), 3);
        App.me = new App.Me("1", "00", "100@s");
    }

    @After
    public void signedOut() {
        App.me = null;
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        int[] entries = {R.id.settings_help, R.id.contact_info, R.id.account_info, R.id.settings_chat,
                R.id.settings_data_usage, R.id.notifications};
        Class<?>[] screens = {SettingsHelp.class, SettingsContacts.class, SettingsAccount.class, SettingsChat.class,
                SettingsDataUsage.class, SettingsNotifications.class};
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // the screens whose preference keys are not hidden open and stay (SettingsAccount, SettingsChat,
        // SettingsDataUsage and SettingsNotifications look their preferences up under hidden keys)
        for (Class<? extends Activity> screen : new Class[] {SettingsHelp.class, SettingsContacts.class,
                SettingsPrivacy.class, SettingsNetworkUsage.class, SettingsSecurity.class}) {
            assertFalse(screen.getName(), Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }

    @Test
    public void aSecuritySettingIsStored() {
        SettingsSecurity security = Robolectric.buildActivity(SettingsSecurity.class).setup().get();
        CompoundButton notify = security.findViewById(R.id.security_notifications);
        assertFalse(notify.isChecked());
        security.findViewById(R.id.security_notifications_group).performClick();

        SettingsSecurity again = Robolectric.buildActivity(SettingsSecurity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.security_notifications)).isChecked());
    }

    @Test
    public void aChoiceListMadeInCodeKeepsTheEntriesChosenInItsDialog() {
        SettingsHelp help = Robolectric.buildActivity(SettingsHelp.class).setup().get();
        WaMultiSelectListPreference media = new WaMultiSelectListPreference(help);
        media.setEntries(new CharSequence[] {"Photos", "Audio"});
        media.setEntryValues(new CharSequence[] {"0", "1"});
        help.getPreferenceScreen().addPreference(media);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = help.getListView();
        int position = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", media.getValue());
        assertEquals("Photos", media.getSummary());
    }
}
