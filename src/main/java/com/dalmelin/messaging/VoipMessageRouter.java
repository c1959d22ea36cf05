/*
 * Builds and dispatches call Messages. obtain packs the peer, the call id and the video flag into
 * a Bundle carried in obj. route reads that Bundle back, lets the VoiceService check the peer's
 * keys for an offer or an accepting, then hands the message to Voip or the service according to
 * its what code.
 */
package com.dalmelin.messaging;

import android.os.Bundle;
import android.os.Message;

import com.dalmelin.VoiceService;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;

/**
 * Hands the call messages of the chat connection to the call engine, on the voice service's thread: an offer of
 * a call from a peer, the peer's accepting of our call, the end of a call by the peer, and the server's refusal of
 * our call, and the peer's word that it could not open our call's key ({@link #RETRY}). The message's obj is a
 * {@link Bundle} with the peer ({@link #PEER}), the call's id ({@link #CALL_ID}), for an offer whether it is a video
 * call ({@link #VIDEO}), for an offer or an accepting the peer's registration id if it names one
 * ({@link #REGISTRATION}: the peer's pre-keys are fetched when our session with it is stale), for a refusal its
 * reason ({@link #REASON}: the numbers of {@link com.dalmelin.VoipNotAllowedActivity}) and the server's text, if any
 * ({@link #TEXT}).
 */
public final class VoipMessageRouter {
    public static final int OFFER = 1;
    public static final int ACCEPT = 2;
    public static final int TERMINATE = 3;
    public static final int REFUSED = 4;
    public static final int RETRY = 5;
    public static final String PEER = "peer";
    public static final String CALL_ID = "call_id";
    public static final String VIDEO = "video";
    public static final String REASON = "reason";
    public static final String TEXT = "text";
    public static final String REGISTRATION = "registration";

    private VoipMessageRouter() {
    }

    public static Message obtain(int what, String peer, String callId, boolean video) {
        Bundle data = new Bundle();
        data.putString(PEER, peer);
        data.putString(CALL_ID, callId);
        // obtain sets only these three keys; a caller that needs REGISTRATION, REASON or TEXT adds
        // them to the Bundle in obj itself.
        data.putBoolean(VIDEO, video);
        // The Message has no target handler, so it is delivered through a Handler's send methods
        // or passed straight to route, not by sendToTarget.
        return Message.obtain(null, what, data);
    }

    public static void route(Message message, VoiceService service) {
        // A null obj also fails instanceof, so a message without a Bundle is logged and dropped.
        if (!(message.obj instanceof Bundle)) {
            Log.w("voip/message without data " + message.what);
            return;
        }
        Bundle data = (Bundle) message.obj;
        String peer = data.getString(PEER);
        String callId = data.getString(CALL_ID);
        // containsKey matters because getInt returns 0 for a missing key: without it, a peer that
        // names no registration id would be checked against 0. The check runs before the switch,
        // so the peer's keys are looked at before Voip sees the offer or accepting.
        if ((message.what == OFFER || message.what == ACCEPT) && data.containsKey(REGISTRATION)) {
            service.checkPeerKeys(peer, data.getInt(REGISTRATION));
        }
        switch (message.what) {
            case OFFER:
                if (!Voip.onOfferReceived(peer, callId, data.getBoolean(VIDEO))) {
                    Log.i("voip/offer from " + peer + " while busy");
                }
                break;
            case ACCEPT:
                Voip.onAcceptReceived(callId);
                break;
            case TERMINATE:
                Voip.onTerminated(callId);
                break;
            case REFUSED:
                Voip.onTerminated(callId);
                // A missing REASON reads as 0 and a missing TEXT as null.
                service.onCallRefused(peer, data.getInt(REASON), data.getString(TEXT));
                break;
            case RETRY:
                service.renewPeerKeys(peer);
                break;
            default:
                Log.w("voip/unknown call message " + message.what);
                break;
        }
    }
}
