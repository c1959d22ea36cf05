/*
 * Runs the countdown before a verification code can be requested again. Each tick sets the
 * progress bar to the elapsed share of totalMillis. On finish it clears the owner's timer,
 * re-enables the verify code button, fills the bar, restores the description text and updates the
 * buttons. If a code was pending when time ran out, it then starts verifying and runs a
 * VerifySmsTask with that code and a decoded second argument.
 */
package com.dalmelin;

import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

class VerifyCountdownTimer extends CountDownTimer {
    private static final String[] strings;
    final VerifySms owner;
    final ProgressBar progressBar;
    final long totalMillis;
    final TextView countdownText;

    static {
        // Decodes two strings into slots 0 and 1 by XORing each char with a key picked by its
        // position mod 5 and passing the result through GB.StartApp.
        String[] s = new String[2];
        String s2 = "";
        int i = -1;
        int index = 0;
        decode:
        while (true) {
            char[] c_arr = s2.toCharArray();
            int c_arr_length = c_arr.length;
            int i2;
            for (int i3 = 0; c_arr_length > i3; i3++) {
                char c = c_arr[i3];
                switch (i3 % 5) {
                    case 0:
                        i2 = 51;
                        break;
                    case 1:
                        i2 = 18;
                        break;
                    case 2:
                        i2 = 36;
                        break;
                    case 3:
                        i2 = 95;
                        break;
                    default:
                        i2 = 74;
                        break;
                }
                c_arr[i3] = (char) (i2 ^ c);
            }
            String s3 = GB.StartApp(new String(c_arr).intern());
            switch (i) {
                case 0:
                    s[index] = s3;
                    break decode;
                default:
                    s[index] = s3;
                    index = 1;
                    s2 = "";
                    i = 0;
                    continue;
            }
        }
        strings = s;
    }

    /**
     * j and j2 go to CountDownTimer as the run length and the tick interval; j3 is kept separately
     * as the divisor for progress.
     */
    VerifyCountdownTimer(VerifySms verifySms, long j, long j2, ProgressBar progressBar, long j3, TextView textView) {
        super(j, j2);
        this.owner = verifySms;
        this.progressBar = progressBar;
        this.totalMillis = j3;
        this.countdownText = textView;
    }

    @Override
    public void onFinish() {
        // The owner's timer reference is cleared first, so the owner no longer holds a running
        // countdown while the rest of onFinish updates its state.
        VerifySms.setCountdownTimer(this.owner, null);
        VerifySms.getVerifyCodeButton(this.owner).setEnabled(true);
        this.progressBar.setProgress(100);
        this.countdownText.setText(this.owner.getString(R.string.verify_description_bottom, new Object[]{Integer.valueOf(VerifySms.getCodeLength())}));
        VerifySms.setCountingDown(this.owner, false);
        VerifySms.updateButtons(this.owner);
        String code = VerifySms.getPendingCode(this.owner);
        if (code != null) {
            Log.i(strings[1]);
            VerifySms.startVerifying(this.owner);
            // The pending code, read before startVerifying is called, and decoded slot 0 are the
            // task's two string parameters.
            AsyncExecutors.executeTask(new VerifySmsTask(this.owner), new String[]{code, strings[0]});
        }
    }

    @Override
    public void onTick(long j) {
        // Percent elapsed: with totalMillis 60000 and 15000 left, 45000 * 100 / 60000 gives 75,
        // computed in double and truncated to int.
        this.progressBar.setProgress((int) ((((double) (this.totalMillis - j)) * 100.0d) / ((double) this.totalMillis)));
    }
}
