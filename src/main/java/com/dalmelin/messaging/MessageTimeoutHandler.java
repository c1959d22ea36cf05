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
    private static final long IDLE_MS = 180000L, ANSWER_MS = 30000L;

    private final ConnectionThread thread;
    private boolean waiting;

    MessageTimeoutHandler(ConnectionThread thread) {
        super(thread.getLooper());
        this.thread = thread;
    }

    /** The server answered the ping. */
    void a() {
        waiting = false;
        removeMessages(ANSWER);
        f();
    }

    /** A request went out that the server must answer. */
    void a(Token request) {
        expectAnswer();
    }

    /** The session ended. */
    void b() {
        waiting = false;
        h();
    }

    /** Whether a ping or request is still unanswered. */
    boolean c() {
        return waiting;
    }

    /** The server sent something: the quiet spell starts over. */
    void d() {
        if (!waiting) {
            f();
        }
    }

    /** Pings the server now. */
    void e() {
        removeMessages(IDLE);
        sendEmptyMessage(IDLE);
    }

    /** The session is up: a ping after the next quiet spell. */
    void f() {
        removeMessages(IDLE);
        sendEmptyMessageDelayed(IDLE, IDLE_MS);
    }

    /** Pings the server now, as asked. */
    void g() {
        e();
    }

    /** Stops the timers. */
    void h() {
        removeMessages(IDLE);
        removeMessages(ANSWER);
    }

    /** Pings again for what was still unanswered. */
    void i() {
        e();
    }

    private void expectAnswer() {
        waiting = true;
        if (!hasMessages(ANSWER)) {
            sendEmptyMessageDelayed(ANSWER, ANSWER_MS);
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case IDLE:
                ConnectionThread.accessSendStatus(thread);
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
