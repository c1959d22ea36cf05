/*
 * Follows the change-number flow from DeleteAccount through ChangeNumberOverview to ChangeNumber,
 * building each screen from the Intent the one before it started. It then calls
 * ChangeNumber.validateNumber directly. A wrong country code must fail and show a dialog. A valid
 * code with a spaced local number must pass and leave the national number in EnterPhoneNumber's
 * static field.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Changing the number, as the delete-account screen offers it: the overview leads to the number screen, which
 * checks the numbers typed before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeNumberTest {

    @Test
    public void deleteAccountLeadsToTheNumberScreen() {
        App app = (App) RuntimeEnvironment.getApplication();
        DeleteAccount delete = Robolectric.buildActivity(DeleteAccount.class).setup().get();
        // The option's click starts the overview; every start is recorded on the application's
        // shadow, where the Intent is read.
        delete.findViewById(R.id.delete_account_change_number_option).performClick();
        Intent overview = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangeNumberOverview.class.getName(), overview.getComponent().getClassName());

        ChangeNumberOverview screen = Robolectric.buildActivity(ChangeNumberOverview.class, overview).setup().get();
        screen.findViewById(R.id.change_number_overview_next).performClick();
        Intent numbers = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangeNumber.class.getName(), numbers.getComponent().getClassName());
        // The overview is finishing once it has started the number screen, so it does not stay
        // behind it.
        assertTrue(screen.isFinishing());

        ChangeNumber change = Robolectric.buildActivity(ChangeNumber.class, numbers).setup().get();
        ((EditText) change.findViewById(R.id.registration_new_cc)).setText("44");
        ((EditText) change.findViewById(R.id.registration_new_phone)).setText("07400 123456");
        EditTextHolder fields = ChangeNumber.getPrimaryFields(change);
        // Country code 999 is turned down, and the refusal is shown in a dialog as well as in the
        // return value.
        assertFalse(ChangeNumber.validateNumber(change, "999", "7400123456", fields));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The typed number 07400 123456 passes for code 44, and validateNumber keeps it as
        // 7400123456, without the space and the leading 0.
        assertTrue(ChangeNumber.validateNumber(change, "44", "07400 123456", change.holder));
        assertEquals("7400123456", EnterPhoneNumber.phoneNumber);
    }
}
