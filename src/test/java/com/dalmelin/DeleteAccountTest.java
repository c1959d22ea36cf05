/*
 * Walks one account deletion across three screens. DeleteAccount checks the typed country code and
 * number with a register request, DeleteAccountFeedback moves on with next, and
 * DeleteAccountConfirmation sends the deleteAccount request. The list from
 * LocationTestSupport.requests collects the requests the app makes, so the last entry is read
 * after each tap, and the server's reply is given by calling the request's ValueCallback by hand.
 * Each screen is built from the intent the previous one started, so the steps must run in this
 * order.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalmelin.protocol.ValueCallback;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Deleting the account: the number typed is checked with the server, then the reasons and the confirmation lead to
 * the deletion request. (The wipe that the server's answer starts first waits a minute for the Drive service, which
 * is asked under a hidden action name and so never answers: it is not run here.)
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {
    @After
    public void forgetTheAccount() {
        App.me = null;
    }

    @Test
    public void theOwnNumberLeadsThroughTheReasonsToTheDeletionRequest() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        List<App.Request> requests = LocationTestSupport.requests();
        App.me = new App.Me("44", "7400123456", "447400123456@s.example");
        // The jid and retry count are saved as settings before the screen is built, so the screen
        // finds them as on a registered install.
        App.saveStringSetting(app, App.me.jabber_id);
        App.saveRetryCount(app, 3);

        DeleteAccount delete = Robolectric.buildActivity(DeleteAccount.class).setup().get();
        ((EditText) delete.findViewById(R.id.registration_cc)).setText("44");
        ((EditText) delete.findViewById(R.id.registration_phone)).setText("07400 123456");
        // The number is typed with a leading 0 and a space. The reply below is the account's own
        // jid, made of 44 and 7400123456, and that match is what leads on to the feedback screen.
        delete.findViewById(R.id.registration_submit).performClick();
        App.Request check = requests.get(requests.size() - 1);
        assertEquals("register", check.op);
        ((ValueCallback) check.args[2]).onValue("447400123456@s.example");  // the server: that is this account
        shadowOf(Looper.getMainLooper()).idle();
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(DeleteAccountFeedback.class.getName(), feedback.getComponent().getClassName());

        DeleteAccountFeedback reasons = Robolectric.buildActivity(DeleteAccountFeedback.class, feedback).setup().get();
        reasons.findViewById(R.id.delete_account_feedback_next).performClick();
        Intent confirm = shadowOf(app).getNextStartedActivity();
        DeleteAccountConfirmation confirmation = Robolectric.buildActivity(DeleteAccountConfirmation.class, confirm).setup().get();
        confirmation.findViewById(R.id.delete_submit).performClick();
        // The deletion request must be the last one made. It gets no answer, so the progress
        // dialog is left showing.
        App.Request deletion = requests.get(requests.size() - 1);
        assertEquals("deleteAccount", deletion.op);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());  // "deleting" until the server answers
    }
}
