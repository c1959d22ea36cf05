/*
 * Declares the callbacks through which call and group signaling events are delivered; it holds no
 * logic, so each implementer decides what an event does. Events take one of two shapes: a
 * ConnectionParams, call id and long sequence first, or only a call id and peer (group id and
 * participant for groups). Offers, relays and invites also carry byte arrays of keys, signatures
 * and data, along with VoipOptions and encryption and forwarding flags.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.ConnectionParams;
import com.lanvedor.protocol.VoipOptions;

public interface VoipSignalingListener {

    /**
     * entriesCount arrives apart from uuids, types, arrayTypes, sequenceNumbers, signatures and
     * keys; nothing in the signature ties their lengths to it, so implementers must check them.
     */
    void onCallOffer(ConnectionParams params,
                     String callId, long sequence,
                     int entriesCount, String[] uuids, int[] types,
                     byte[][] arrayTypes, int[] sequenceNumbers,
                     byte[][] signatures, byte[][] keys,
                     byte[] key, byte[] privateKey,
                     byte[] data, byte[] extraData, VoipOptions options,
                     boolean encrypted, boolean forwarded,
                     String uuid, String nickname);

    void onCallAnswer(ConnectionParams params,
                      String callId, long sequence,
                      String peer, int code, byte[] payload);

    /**
     * Likewise, count is separate from entries and entryTypes, and nothing here forces them to
     * agree.
     */
    void onCallRelay(ConnectionParams params, String callId,
                     long sequence, String peer, int count, byte[][] entries,
                     int[] entryTypes, byte[] key, byte[] token,
                     byte[] data, int version, String first, String second);

    void onCallTimeout(ConnectionParams params, String callId,
                       long sequence, String peer, long timeout);

    void onCallKey(ConnectionParams params, String callId,
                   long sequence, String peer, byte[] key);

    void onCallMute(ConnectionParams params, String callId,
                    long sequence, boolean muted);

    /**
     * length is passed apart from digest and need not equal digest.length.
     */
    void onCallDigest(ConnectionParams params, String callId,
                      long sequence, byte[] digest, int length);

    /**
     * Same shape as onCallIce: the candidates arrive with an int[] of types.
     */
    void onCallCandidates(ConnectionParams params, String callId,
                          long sequence, byte[][] candidates, int[] types);

    void onCallReject(String callId, String peer);

    void onCallStart(String callId, String peer, String detail);

    void onCallVideo(String callId, String peer, String detail, boolean enabled);

    /**
     * Carries the same VoipOptions and encryption and forwarding flags as onCallOffer, but without
     * a ConnectionParams or sequence.
     */
    void onCallInvite(String callId, String peer, String detail, int count, byte[][] keys,
                      byte[][] signatures, byte[] data, VoipOptions options, boolean encrypted, boolean forwarded);

    void onCallBusy(String callId, String peer);

    void onCallEnd(String callId, String peer, String reason);

    void onCallHold(ConnectionParams params, String callId,
                    long sequence, boolean held);

    void onCallIce(ConnectionParams params, String callId,
                   long sequence, byte[][] candidates, int[] types);

    void onGroupJoin(String groupId, String participant);

    void onGroupLeave(String groupId, String participant, String reason);

    void onCallDecline(String callId, String peer);

    void onCallRinging(String callId, String peer);

    void onCallConnected(String callId, String peer);

    void onCallFailed(String callId, String peer);

    void onCallMissed(String callId, String peer);

    void onCallCancelled(String callId, String peer);

}
