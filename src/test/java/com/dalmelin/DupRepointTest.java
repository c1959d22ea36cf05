/*
 * Checks one dialog under a right-to-left locale. The test sets Arabic as the default locale and a
 * registered user, opens the chat-history settings screen, shows dialog 3 and compares its
 * checkbox's paddings. The @After step restores the locale and clears App.me, because both are
 * static and would carry into later tests.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs that now run through the first commit's own class in place of the project's copy. */
@RunWith(RobolectricTestRunner.class)
public class DupRepointTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        App.me = null;
    }

    @Test
    public void aDialogsBoxStandsAtTheEndInARightToLeftLanguage() {
        Locale.setDefault(new Locale("ar"));
        App.me = new App.Me("1", "5550000000", "15550000000@c.example");
        // Stored as in the home-screen tests, where a count of 3 marks the phone as registered.
        App.saveRetryCount(RuntimeEnvironment.getApplication(), 3);
        SettingsChatHistory screen = Robolectric.buildActivity(SettingsChatHistory.class).setup().get();
        screen.showDialog(3);  // "clear all chats", with its "keep starred messages" box (RtlCheckBox)
        CheckBox box = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.checkbox);

        // With the box's drawable at the end in a right-to-left layout, the left compound padding
        // is just the plain padding, while the right one is larger.
        assertEquals(box.getPaddingLeft(), box.getCompoundPaddingLeft());
        assertTrue(box.getCompoundPaddingRight() > box.getPaddingRight());
    }
}
