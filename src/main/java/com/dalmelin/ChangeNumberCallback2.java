/*
 * Finishes a phone-number change once a result with two string values arrives. It wipes the stored
 * registration and key state, saves the newly entered country code and number to private shared
 * preferences, and opens the SMS verification screen. The nine constant strings it uses are built
 * once by the static initializer, which fills the array slot by slot in a fixed order. The two
 * result strings are read as counts of seconds and turned into absolute millisecond deadlines
 * passed as intent extras.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.File;

class ChangeNumberCallback2 implements StringPairCallback {

    /**
     * Nine keys and names at indexes 0 to 8; the field is set only at the end of the static
     * initializer, after every slot is filled.
     */
    private static final String[] strings;

    final ChangeNumber number;

    ChangeNumberCallback2(ChangeNumber changenumber) {
        number = changenumber;
    }

    @Override
    public void onResult(@Nullable String s, @Nullable String s1) {
        // All clearing runs before anything new is saved, so the values written below are not
        // wiped by it.
        App.resetRegistration();
        App.clearRegistrationData();
	App.cachedRegistration = null;
        (new File(App.getInstance().getFilesDir(), GB.ChangeFile(strings[3]))).delete();
        KeyBackupHelper.deleteKeyFile();
        App.saveAccountInfo(App.getInstance(), null);
        // Registration state value 4 is recorded for this activity before the verification screen
        // starts.
        App.setRegistrationState(number, 4);
        SharedPreferences.Editor editor = number.getSharedPreferences(strings[2], Context.MODE_PRIVATE).edit();
        editor.putString(strings[5], EnterPhoneNumber.countryCode);
        editor.putString(strings[4], EnterPhoneNumber.phoneNumber);
        // commit writes synchronously and returns false on failure; a failure is only logged, and
        // the flow goes on to the verification screen.
        if (!editor.commit())
            Log.e(strings[6]);
        // Each of s and s1 is parsed as seconds, with 0 as the default, then multiplied by 1000
        // and added to the current time; for example, 30 seconds gives now plus 30000 ms, and the
        // default gives now itself.
        Intent intent = (new Intent(number, VerifySms.class)).putExtra(strings[0], number.attemptState).putExtra(strings[7], true).putExtra(strings[1], 1000L * (long) VerifyNumber.parseLongOrDefault(s, 0L) + System.currentTimeMillis()).putExtra(strings[8], 1000L * VerifyNumber.parseLongOrDefault(s1, 0L) + System.currentTimeMillis());
        number.startActivity(intent);
        // Finishing removes the change-number screen from the back stack, so pressing back on the
        // verification screen does not return to it.
        number.finish();
    }
    static {
        // Decode the XOR-obfuscated constants
        String[] result = new String[9];
        String s = "";
        // i is the loop state: it starts at -1, which the default branch handles, and then moves
        // from 0 to 7; j is the slot the next decoded string goes into.
        int i=-1;
        String[] strings2 = result;
        int j=0;
        do
        {
            int key;
            char c;
            int len;
            char[] chars = s.toCharArray();
            len = chars.length;
            for(int k=0; len>k; k++)
            {
                c=chars[k];
                // Each character is XORed with one of five key bytes chosen by its index modulo 5,
                // so the key repeats every five characters.
                switch(k%5)
                {
                    case 0: key = 0x66; break;
                    case 1: key = 0x74; break;
                    case 2: key = 0x4b; break;
                    case 3: key = 0x47; break;
                    default: key = 0x25; break;
                }
                chars[k]=(char)(c^key);
            }
            // The decoded text is interned and passed through GB.StartApp before it is stored.
            String string = GB.StartApp(new String(chars).intern());
            // The branch for the current i stores the string in slot j and then sets up the next
            // pass: i of -1 fills slot 0, i of 0 fills slot 1, and so on until i of 7 fills slot 8
            // and publishes the array, after nine passes.
            switch(i)
            {
                case 0: strings2[j]=string;
                s="";
                j=2;
                strings2 = result;
                i=1;
                continue;
                case 1: strings2[j]=string;
                s="";
                j=3;
                strings2 = result;
                i=2;
                continue;
                case 2: strings2[j]=string;
                s="";
                j=4;
                strings2 = result;
                i=3;
                continue;
                case 3: strings2[j]=string;
                j=5;
                strings2 = result;
                s="";
                i=4;
                continue;
                case 4: strings2[j]=string;
                j=6;
                s="";
                i=5;
                strings2 = result;
                continue;
                case 5: strings2[j]=string;
                j=7;
                s="";
                i=6;
                strings2 = result;
                continue;
                case 6: strings2[j]=string;
                j=8;
                s="";
                i=7;
                strings2 = result;
                continue;
                case 7: strings2[j]=string;
                strings = strings2;
                break;
                default: strings2[j]=string;
                s="";
                j=1;
                strings2 = result;
                i=0;
                continue;
            }
            // Reached only from case 7, whose break leaves the switch; every other branch
            // continues the loop.
            break;
        } while(true);
    }
}
