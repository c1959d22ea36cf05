/*
 * Handler that, on its looper's thread, takes the Bundle carried by each message and passes one
 * byte-array entry and one string entry to AccountSaver.storeEncryptedKey. When that call returns
 * false it logs an error line. The two bundle keys and the log text are entries of a static
 * three-string table built once at class load, at indexes 0, 2 and 1.
 */
package com.dalmelin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

final class ByteArrayBundleHandler extends Handler {
    private static final String[] strings;

    ByteArrayBundleHandler(Looper looper) {
        super(looper);
    }

    public void handleMessage(Message message) {
        // message.obj must hold a Bundle, because any other object makes this cast throw
        // ClassCastException.
        Bundle bundle = (Bundle) message.obj;
        if (!AccountSaver.storeEncryptedKey(bundle.getByteArray(strings[0]), bundle.getString(strings[2]))) {
            Log.e(strings[1]);
        }
    }

    static {
        String[] strArr = new String[3];
        String[] encoded = {"", "", ""};
        // Each table entry is rebuilt by XORing every char with one of five keys picked by the
        // char's index modulo 5. The result is then interned and passed through GB.StartApp.
        for (int index = 0; index < encoded.length; index++) {
            char[] toCharArray = encoded[index].toCharArray();
            for (int i = 0; toCharArray.length > i; i++) {
                char c = toCharArray[i];
                int code;
                switch (i % 5) {
                    case 0:
                        code = 29;
                        break;
                    case 1:
                        code = 122;
                        break;
                    case 2:
                        code = 83;
                        break;
                    case 3:
                        code = 51;
                        break;
                    default:
                        code = 15;
                        break;
                }
                toCharArray[i] = (char) (code ^ c);
            }
            strArr[index] = GB.StartApp(new String(toCharArray).intern());
        }
        strings = strArr;
    }
}
