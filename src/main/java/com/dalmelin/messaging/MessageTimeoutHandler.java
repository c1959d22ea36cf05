/*
 * Runs two timers on the connection thread's looper: IDLE sends a keep-alive, and ANSWER checks
 * the session. The waiting flag ties them together: pings and requests set it and arm ANSWER,
 * onAnswered clears it and rearms IDLE, and reset clears both.
 */
package com.dalmelin.messaging;

import android.os.Handler;
import android.os.Message;

import com.dalmelin.protocol.Token;

/**
 * The connection thread's keep-alive: after a quiet spell it pings the server, and when a ping or a request goes
 * unanswered for too long it gives the session up.
 */
final class MessageTimeoutHandler extends Handler {
    private static final int IDLE = 1, ANSWER = 2;
    /**
     * Delays in milliseconds: 180000 is three minutes of quiet before a ping, and 30000 is thirty
     * seconds to wait for an answer.
     */
    private static final long IDLE_MS = 180000L, ANSWER_MS = 30000L;

    private final ConnectionThread thread;
    private boolean waiting;

    MessageTimeoutHandler(ConnectionThread thread) {
        super(thread.getLooper());
        this.thread = thread;
    }

    /** The server answered the ping. */
    void onAnswered() {
        waiting = false;
        removeMessages(ANSWER);
        startIdleTimer();
    }

    /** A request went out that the server must answer. */
    void onRequestSent(Token request) {
        expectAnswer();
    }

    /** The session ended. */
    void reset() {
        waiting = false;
        stopTimers();
    }

    /** Whether a ping or request is still unanswered. */
    boolean isAwaitingAnswer() {
        return waiting;
    }

    /** The server sent something: the quiet spell starts over. */
    void noteActivity() {
        // While an answer is due, incoming activity does not rearm the ping; only onAnswered ends
        // the wait.
        if (!waiting) {
            startIdleTimer();
        }
    }

    /** Pings the server now. */
    void pingNow() {
        removeMessages(IDLE);
        sendEmptyMessage(IDLE);
    }

    /** The session is up: a ping after the next quiet spell. */
    void startIdleTimer() {
        // Removing first keeps at most one IDLE pending, so each call pushes the ping back instead
        // of adding another.
        removeMessages(IDLE);
        sendEmptyMessageDelayed(IDLE, IDLE_MS);
    }

    /** Pings the server now, as asked. */
    void pingAsked() {
        pingNow();
    }

    /** Stops the timers. */
    void stopTimers() {
        removeMessages(IDLE);
        removeMessages(ANSWER);
    }

    /** Pings again for what was still unanswered. */
    void pingAgain() {
        pingNow();
    }

    private void expectAnswer() {
        waiting = true;
        // The deadline runs from the first unanswered ping or request: a request at 0 s and
        // another at 20 s still fire ANSWER at 30 s.
        if (!hasMessages(ANSWER)) {
            sendEmptyMessageDelayed(ANSWER, ANSWER_MS);
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case IDLE:
                ConnectionThread.accessSendKeepAlive(thread);
                expectAnswer();
                break;
            case ANSWER:
                ConnectionThread.accessCheckVoipState(thread);
                break;
            default:
                break;
        }
    }
}
