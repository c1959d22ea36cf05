/*
 * Drives a resend button and a countdown label for an SMS code. startCountdown disables the
 * button, shows the label and runs a one-second CountDownTimer that rewrites both. When the timer
 * finishes, updateButton(true) re-enables the button and hides the label. The timer field is
 * shared by the timer's callbacks, resetButton and restartTimer, and is null whenever no countdown
 * runs.
 */
package com.dalmelin;

import android.app.Activity;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class SmsCodeCountdown {

    @SuppressWarnings("unused")
	private final String label;
    private final int enabledIcon;
    private final int disabledIcon;
    private final int textRes;
    private final int altTextRes;
    private final Button button;
    private final TextView timerText;
    private CountDownTimer timer;
    private long elapsedMs;
    private long remainingMs;
	/**
	 * 20 seconds when App.logLevel is 3, otherwise 5 minutes (300000 ms).
	 */
	private static final long timeoutMs = App.logLevel == 3 ? 20 * 1000 : 5 * 60 * 1000;

    private class RelativeCountdownTimer extends CountDownTimer {

        private final boolean requestCode;

        RelativeCountdownTimer(long startTime, long interval, boolean requestCode) {
            super(startTime, interval);
            this.requestCode = requestCode;
        }

        @Override
        public void onFinish() {
            // The field is cleared before updateButton, whose resetButton would otherwise cancel
            // this already finished timer.
            timer = null;
            updateButton(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The alternate text shows while at least a minute remains and the countdown was
            // started with requestCode. With 90 s left it is altTextRes, and at 59 s it switches
            // back to textRes.
            boolean displayRequestCode = millisUntilFinished >= 60000 && requestCode;
            // The final sub-second tick shows "00:01" instead of "00:00", and elapsedMs is reset
            // to 0.
            if (millisUntilFinished < 1000) {
                elapsedMs = 0;
                timerText.setText(formatTime(1000));
            } else {
                // elapsedMs is measured against the full timeout. With timeout 300000 and 240000
                // left, it becomes 60000.
                elapsedMs = timeoutMs - millisUntilFinished;
                timerText.setText(formatTime(millisUntilFinished));
            }
            button.setText(displayRequestCode ? altTextRes : textRes);
        }
    }

    SmsCodeCountdown(@NonNull Activity activity, @NonNull String label, int button, int timerText, int enabledIcon, int disabledIcon, int textRes, int altTextRes) {
        this.label = label;
        this.button = (Button) activity.findViewById(button);
        this.timerText = (TextView) activity.findViewById(timerText);
        this.enabledIcon = enabledIcon;
        this.disabledIcon = disabledIcon;
        this.textRes = textRes;
        this.altTextRes = altTextRes;
        // setAllCaps exists only from API 14, so older devices keep their default caps.
        if (Build.VERSION.SDK_INT >= 14)
            this.button.setAllCaps(false);
        updateButton(true);
    }

    private CharSequence formatTime(long remainingMs) {
        // formatElapsedTime takes whole seconds. For example, 125000 ms becomes 125 and shows
        // "02:05".
        return DateUtils.formatElapsedTime(remainingMs / 1000);
    }

    private void startCountdown(long remainingMs, boolean allowMissedSmsAction) {
        // Under 3 seconds no timer starts and the button is simply enabled.
        if (remainingMs < 3000) {
            updateButton(true);
        } else {
            updateButton(false);
            // A running timer is cancelled before the new one is stored, so two timers never write
            // to the same views.
            if (timer != null) {
                timer.cancel();
                elapsedMs = 0;
            }
            this.remainingMs = remainingMs;
            timerText.setText(formatTime(this.remainingMs));
            timer = new RelativeCountdownTimer(this.remainingMs, 1000, allowMissedSmsAction).start();
        }
    }

	static long getTimeout() {
		return timeoutMs;
	}

	// What a countdown of this button (see the class RelativeCountdownTimer beside it) reads and sets.
	static CountDownTimer setTimer(SmsCodeCountdown countdown, CountDownTimer timer) {
		return countdown.timer = timer;
	}

	/**
	 * Returns the elapsed time it sets. For example, with timeout 300000 and 100000 remaining, it
	 * stores 200000.
	 */
	static long setElapsed(SmsCodeCountdown countdown, long millisUntilFinished) {
		return countdown.elapsedMs = timeoutMs - millisUntilFinished;
	}

	static Button getButton(SmsCodeCountdown countdown) {
		return countdown.button;
	}

	static TextView getTimerText(SmsCodeCountdown countdown) {
		return countdown.timerText;
	}

	static int getTextRes(SmsCodeCountdown countdown) {
		return countdown.textRes;
	}

	static int getAltTextRes(SmsCodeCountdown countdown) {
		return countdown.altTextRes;
	}

	static CharSequence formatTimeFor(SmsCodeCountdown countdown, long remainingMs) {
		return countdown.formatTime(remainingMs);
	}

	/**
	 * Stops any countdown and re-enables the button, but leaves its text and icon unchanged.
	 */
	void resetButton() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        button.setEnabled(true);
    }

    public void restartTimer() {
        if (timer != null) {
            // A running countdown is left alone once elapsedMs exceeds the timeout. Otherwise it
            // is cancelled and a full-length one starts without the alternate text.
            if (elapsedMs > timeoutMs)
                return;
            timer.cancel();
            timer = null;
            elapsedMs = 0;
        }
        startCountdown(timeoutMs, false);
    }

    public void startTimer(long remainingMs) {
        // Starting through here lets the button show altTextRes while a minute or more remains.
        startCountdown(remainingMs, true);
    }

    /**
     * Enabled: the countdown is stopped, textRes is shown with enabledIcon and the label is
     * hidden. Disabled: disabledIcon is shown and the label becomes visible. App.isNotStopped
     * decides whether the icon sits on the left or the right.
     */
    public void updateButton(boolean enabled) {
    	final boolean debugMode = DialogToastActivity.debugMode;
    	button.setEnabled(enabled);
        if (enabled) {
            resetButton();
            button.setText(textRes);
            if (App.isNotStopped()) {
                button.setCompoundDrawablesWithIntrinsicBounds(enabledIcon, 0, 0, 0);
                if ( debugMode )
                	button.setCompoundDrawablesWithIntrinsicBounds(0, 0, enabledIcon, 0);
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, enabledIcon, 0);
            }
            timerText.setVisibility(View.GONE);
            if ( debugMode )
            	;
            else
            	return;
        }
        if (App.isNotStopped()) {
            button.setCompoundDrawablesWithIntrinsicBounds(disabledIcon, 0, 0, 0);
            if ( debugMode )
            	button.setCompoundDrawablesWithIntrinsicBounds(0, 0, disabledIcon, 0);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, disabledIcon, 0);
        }
        timerText.setVisibility(View.VISIBLE);
    }
}
