/*
 * Full-screen dialog that reports the device clock. On create it logs the current time, shows a
 * formatted date together with the default time zone's display name, and wires the close button to
 * a RestartAppOnClick handler. The separately passed parent activity supplies the string resource.
 */
package com.dalmelin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;

import java.util.Date;
import java.util.TimeZone;

final class ClockWrongDialog extends FullScreenDialog {
    final Activity parent;
    private static final String logPrefix;

    // Decodes the log prefix.
    static {
        // Each character is XORed with a key chosen by its position modulo 5. The result is
        // interned and passed through GB.StartApp, and what that returns becomes logPrefix.
        char[] cArray = "".toCharArray();
        int n2 = cArray.length;
        for (int n3 = 0; n2 > n3; n3++) {
            char c2 = cArray[n3];
            int n;
            switch (n3 % 5) {
                case 0: {
                    n = 53;
                    break;
                }
                case 1: {
                    n = 99;
                    break;
                }
                case 2: {
                    n = 76;
                    break;
                }
                case 3: {
                    n = 27;
                    break;
                }
                default: {
                    n = 74;
                }
            }
            cArray[n3] = (char)(c2 ^ n);
        }
        String string2 = new String(cArray);
        string2 = string2.intern();
        logPrefix = GB.StartApp(string2);
    }

    ClockWrongDialog(Activity activity, int n2, Activity activity2) {
        super(activity, n2);
        this.parent = activity2;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Date date = new Date();
        Log.w(logPrefix + date.toString());
        // Uses App.installDate when it is set and falls back to the current time, so with no
        // installDate the dialog shows the current time.
        long l2 = App.installDate == null ? date.getTime() : App.installDate.getTime();
        // The template takes the formatted date as its first argument and the time zone display
        // name as its second.
        String string2 = this.parent.getString(R.string.clock_wrong_report_current_date_time, new Object[]{ChatDateUtils.formatDateTime(App.getApplication(), l2), TimeZone.getDefault().getDisplayName()});
        ((TextView)this.findViewById(R.id.clock_wrong_date)).setText(string2);
        this.findViewById(R.id.close).setOnClickListener(new RestartAppOnClick(this));
    }
}
