/*
 * Restarts phone verification from a dialog button. It closes its dialog, resets and saves the
 * registration state, sets the retry count to 1, clears the national number, and calls
 * startVerification with a tag built once in the static block.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;

class VerifySmsClickListener2 implements DialogInterface.OnClickListener {
	final VerifySms verifySms;
    final int dialogId;
    /**
     * Built from one table entry: each character is XORed with a key picked by its index modulo 5,
     * then passed through GB.StartApp.
     */
    private static final String tag;

	static {
		final String encoded[] = { "" };
        int count = encoded.length;
        for (int i = 0; i < count; i = (short) (i + 1)) {
            char[] chars = encoded[i].toCharArray();
            int length = chars.length;
            for (int j = 0; length > j; j = (short) (j + 1)) {
                int key;
                switch (j % 5) {
                    case 1:
                        key = 22;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 114;
                        break;
                    case 0:
                        key = 7;
                        break;
                    default:
                        key = 68;
                        break;
                }
                chars[j] = (char) (key ^ chars[j]);
            }
            encoded[i] = new String(chars).intern();
        }
        tag = GB.StartApp(encoded[0]);
	}
	
    VerifySmsClickListener2(VerifySms verifySms2, int dialogId2) {
        verifySms=verifySms2;
        dialogId=dialogId2;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        verifySms.removeDialog(dialogId);
        // The reset state is saved before startVerification, so the new attempt begins from state
        // 0 with no national number.
        VerifySms.setRegistrationState(0);
        VerifySms.saveStateFor(verifySms);
        App.saveRetryCount(verifySms, 1);
        VerifySms.setNationalNumber(verifySms, null);
        verifySms.startVerification(tag);
    }
}
