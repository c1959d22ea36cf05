/*
 * Opens VoipNotAllowedActivity from the voice service, passing the call id, the reason code and,
 * when present, a message as intent extras. The extra keys are built once when the class loads.
 */
package com.dalmelin;

import android.content.Intent;

import com.gb.atnfas.GB;

class VoipNotAllowedStarter implements Runnable {
    final String callId;
    final String message;
    final int reason;
    final VoiceService service;

    VoipNotAllowedStarter(VoiceService voiceService, String str, int i, String str2) {
        this.service = voiceService;
        this.callId = str;
        this.reason = i;
        this.message = str2;
    }

    public void run() {
        // strings[1] holds the call id and strings[0] holds the int reason.
        Intent className = new Intent(App.getApplication(), VoipNotAllowedActivity.class).putExtra(strings[1], this.callId).putExtra(strings[0], this.reason);
        // The message extra is added only when the message is not null, so in that case the
        // activity finds no such extra.
        if (this.message != null) {
            className.putExtra(strings[2], this.message);
        }
        // NEW_TASK is required because the activity is started from a service, which is not an
        // activity context.
        className.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.service.startActivity(className);
    }

    /**
     * Three extra keys, filled at slots 0 to 2 by the static initializer.
     */
    private static final String[] strings;

    static {
        // i starts at -1, so the default branch fills slot 0; case 0 fills slot 1, and case 1
        // fills slot 2 and leaves the loop. Each string is XORed with a five-value key by index
        // mod 5, then passed through GB.StartApp.
        String[] strArr = new String[3];
        String obj = "";
        int i = -1;
        String[] strArr2 = strArr;
        int i2 = 0;
        decode:
        while (true) {
            char[] toCharArray = obj.toCharArray();
            int length = toCharArray.length;
            for (int i3 = 0; length > i3; i3++) {
                int i4;
                char c = toCharArray[i3];
                switch (i3 % 5) {
                    case 0:
                        i4 = 94;
                        break;
                    case 1:
                        i4 = 106;
                        break;
                    case 2:
                        i4 = 125;
                        break;
                    case 3:
                        i4 = 93;
                        break;
                    default:
                        i4 = 75;
                        break;
                }
                toCharArray[i3] = (char) (c ^ i4);
            }
            obj = GB.StartApp(new String(toCharArray).intern());
            switch (i) {
                case 0:
                    strArr2[i2] = obj;
                    strArr2 = strArr;
                    obj = "";
                    i2 = 2;
                    i = 1;
                    break;
                case 1:
                    strArr2[i2] = obj;
                    break decode;
                default:
                    strArr2[i2] = obj;
                    strArr2 = strArr;
                    obj = "";
                    i2 = 1;
                    i = 0;
                    break;
            }
        }
        strings = strArr;
    }
}
