/*
 * Before each test, sets a registered user and gives two contacts ContactPolicy.ALLOW, then opens
 * IdentityVerificationActivity with the jid as its only extra and reads its text view. For the
 * contact with a key, the test saves a fresh identity key and computes the expected code itself
 * with libsignal's NumericFingerprintGenerator from both numbers and both keys. It compares that
 * code with the shown text, whitespace removed. For the contact without a key, the text must be
 * the no-keys message with the contact's display name, and the QR group must be gone.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.ecc.Curve;
import org.whispersystems.libsignal.fingerprint.NumericFingerprintGenerator;

/**
 * The security code of a chat (the contact's and this phone's identity keys). Showing it as a QR code and scanning
 * the other phone's code stop at hidden charset names (the code is not made; a scanned code does not decode).
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityVerificationActivityTest {
    private static final String JID = "15550001@s.example";
    /** A contact with no identity key stored (the key store stays open across the tests). */
    private static final String NO_KEY_JID = "15550002@s.example";

    @Before
    public void registered() {
        App.me = new App.Me("1", "5550000", "15550000@s.example");
        App.contactStore.getContactByJid(JID).putExtension(ContactPolicy.ALLOW);
        App.contactStore.getContactByJid(NO_KEY_JID).putExtension(ContactPolicy.ALLOW);
    }

    @After
    public void forget() {
        App.me = null;
    }

    private static IdentityVerificationActivity open(String jid) {
        // the screen's extra key is a hidden string, as is the one its callers put the jid under
        return Robolectric.buildActivity(IdentityVerificationActivity.class, new Intent().putExtra("", jid)).setup().get();
    }

    @Test
    public void showsTheSecurityCodeOfBothKeys() {
        AddressResolver keys = AddressResolver.getInstance(RuntimeEnvironment.getApplication());
        IdentityKey theirs = new IdentityKey(Curve.generateKeyPair().getPublicKey());
        // The key is saved under the contact's address before the screen is built, so the screen
        // has it when it is created.
        keys.saveIdentity(AddressResolver.getAddress(JID), theirs);
        // 5200 is the generator's iteration count. The local number comes first, then the
        // contact's, each without its server part, and the screen's code must match this.
        String code = new NumericFingerprintGenerator(5200).createFor("15550000", keys.getLocalIdentityKeyPair().getPublicKey(),
                "15550001", theirs).getDisplayableFingerprint().getDisplayText();
        IdentityVerificationActivity screen = open(JID);
        String shown = ((TextView) screen.findViewById(R.id.identity_text)).getText().toString();
        // Whitespace is stripped, so any spacing the screen puts between digit groups is ignored.
        assertEquals(code, shown.replaceAll("\\s", ""));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.qr_code_group).getVisibility());
    }

    @Test
    public void aContactWithoutAKeyHasNoCode() {
        // No key is ever saved for this jid; because the key store stays open across tests, it
        // must be a different jid from JID.
        IdentityVerificationActivity screen = open(NO_KEY_JID);
        assertEquals(screen.getString(R.string.verify_identity_no_keys, App.contactStore.getContactByJid(NO_KEY_JID).getNameForDisplay()),
                ((TextView) screen.findViewById(R.id.identity_text)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.qr_code_group).getVisibility());
    }
}
