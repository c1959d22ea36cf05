/*
 * Carries each MessageListener report from the connection thread to the looper given at
 * construction, and applies it there to the MessageService through the service's static ...For
 * helpers. Each listener method packs its argument into a pooled Message under its own what code,
 * and handleMessage unpacks it by that code. All reports share one queue, so the service sees them
 * in the order they were sent, only on its own looper, and never two at once.
 */
package com.dalmelin.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmelin.App;
import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.ProtocolException2;

/**
 * How the connection thread reports to {@link MessageService}: each report is posted to the service's
 * looper and handled there; the app learns there whether the chat connection is up.
 */
final class MessageServiceHandler extends Handler implements MessageListener {
    /**
     * The what codes shared by the senders below and handleMessage; each must stay unique, since
     * handleMessage tells reports apart only by this number.
     */
    private static final int EVENT = 0, STATUS = 1, RESUME = 2, STATE = 3, ERROR = 4, RECEIPT = 5, READY = 6,
            PAUSE = 7, MESSAGE = 8, STOP = 9;

    private final MessageService service;

    MessageServiceHandler(MessageService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void onEvent(MessageReceiver receiver) {
        // obtainMessage takes a Message from the shared pool bound to this handler, so
        // sendToTarget queues it on the service looper; the receiver travels in obj and is cast
        // back in handleMessage.
        obtainMessage(EVENT, receiver).sendToTarget();
    }

    @Override
    public void onStatus(ProtocolException2 status) {
        obtainMessage(STATUS, status).sendToTarget();
    }

    @Override
    public void onResume() {
        sendEmptyMessage(RESUME);
    }

    @Override
    public void onState(boolean state) {
        // A Message carries ints, so the flag goes as 1 or 0 in arg1 and handleMessage turns it
        // back with arg1 != 0; for example, onState(true) arrives as arg1 = 1 and is passed on as
        // true.
        obtainMessage(STATE, state ? 1 : 0, 0).sendToTarget();
    }

    @Override
    public void onError(String error) {
        obtainMessage(ERROR, error).sendToTarget();
    }

    @Override
    public void onReceipt(ConnectionParams params) {
        obtainMessage(RECEIPT, params).sendToTarget();
    }

    @Override
    public void onReady() {
        sendEmptyMessage(READY);
    }

    @Override
    public void onPause() {
        sendEmptyMessage(PAUSE);
    }

    @Override
    public void onMessage(Message message) {
        obtainMessage(MESSAGE, message).sendToTarget();
    }

    @Override
    public void onStop() {
        sendEmptyMessage(STOP);
    }

    @Override
    public void handleMessage(Message message) {
        // Codes outside the ten above fall to default and are dropped without effect.
        switch (message.what) {
            case EVENT:
                MessageService.setCallbackFor(service, (MessageReceiver) message.obj);
                break;
            case STATUS:
                MessageService.resetConnectionFor(service, (ProtocolException2) message.obj);
                break;
            case RESUME:
                MessageService.resetTransportFor(service);
                break;
            case STATE:
                App.setConnected(false);
                MessageService.onNetworkChangeFor(service, message.arg1 != 0);
                break;
            case ERROR:
                MessageService.completePendingCallbackFor(service, (String) message.obj);
                break;
            case RECEIPT:
                MessageService.completePendingMessageFor(service, (ConnectionParams) message.obj);
                break;
            case READY:
                App.setConnected(true);
                MessageService.disconnectFor(service);
                break;
            case PAUSE:
                MessageService.flushTransportFor(service);
                break;
            case MESSAGE:
                MessageService.handleMessageFor(service, (Message) message.obj);
                break;
            case STOP:
                MessageService.releaseTransportFor(service);
                break;
            default:
                break;
        }
    }
}
