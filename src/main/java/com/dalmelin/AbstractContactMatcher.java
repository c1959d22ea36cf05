/*
 * Filters contact records against one stored reference contact. accept admits the very same object
 * at once and rejects every candidate when the reference has no raw JID or the JIDs differ.
 * Otherwise it hands the verdict to the subclass hook matchesDetails, so subclasses only see
 * candidates that share the reference's JID.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

abstract class AbstractContactMatcher implements MediaFilter {
    /**
     * Log message built once by the static block and written when the reference contact has no
     * JID.
     */
    private static final String text;
    protected final ContactRecord contact;

    public AbstractContactMatcher(ContactRecord contactRecord) {
        this.contact = contactRecord;
    }

    protected abstract boolean matchesDetails(ContactRecord contactRecord);

    @Override
    public final boolean accept(ContactRecord contactRecord) {
        // This compares references, not equals, so the identical object is accepted without
        // calling matchesDetails.
        if (contactRecord == this.contact) {
            return true;
        }
        if (this.contact.rawJid == null) {
            Log.e(text);
            return false;
        } else if (this.contact.rawJid.equals(contactRecord.rawJid)) {
            return matchesDetails(contactRecord);
        } else {
            return false;
        }
    }

    static {
        // Each character is XORed with a key picked by its index mod 5. The result is interned,
        // passed through GB.StartApp and kept in text.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        text = GB.StartApp(new String(chars).intern());
    }
}
