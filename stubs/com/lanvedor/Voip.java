// Stand-in for the Java side of the native voice-call engine, whose library cannot be had here. It keeps the one
// call the app sets up (peer, call id, which side, state, when it connected) and answers the app's queries from it;
// what only the engine does - audio capture and playback, the media connection to the peer, the call's signalling
// and statistics - it does not do. So an outgoing call rings (CALLING) until the peer's answer comes in through
// onAcceptReceived, or the app ends it; an incoming call (onOfferReceived) rings until it is accepted, rejected or
// ended; an accepted call is ACTIVE, silent, and carries no bytes. Each change of state is reported to the event
// callback the voice service sets, as the engine reports it from its own thread. While the app records an active
// call for debugging, each sampling of the streams taps what the call's audio path carries - a second of silence,
// as captured and as played - to the callback, and the end of the recording is reported to it.
package com.lanvedor;

import android.os.SystemClock;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Voip {

    public enum CallState { NONE, CALLING, RECEIVED_CALL, ACCEPT_SENT, ACCEPT_RECEIVED, ACTIVE }

    public enum DebugTapType { RAW_CAPTURED, CAPTURED_AND_POST_PROCESSED, OUTGOING_ENCODED, RECEIVED_AND_DECODED, RAW_PLAYBACK }

    /** What the engine tells the app: each change of the call's state, with the call as it now stands. */
    public interface EventCallback {
        void onCallStateChanged(CallState previous, CallInfo info);

        /** A buffer of the call's audio at one tap of the debug recording; the app hands it back once written. */
        void onDebugTap(DebugTapType type, byte[] data, int length);

        /** The debug recording stopped. */
        void onCallRecordingStopped();
    }

    /** One second of 16-bit mono audio at 16 kHz. */
    static final int SECOND_OF_AUDIO = 32000;

    /** The state of the call in progress, as the engine reports it. */
    public static final class CallInfo {
        private final CallState callState;
        private final String peerId;
        private final String callId;
        private final boolean caller;
        private final boolean video;
        private final long callDuration;
        private int echoLevel;
        private int echoLevelBeforeEC;

        public CallInfo(CallState callState, String peerId, String callId, boolean caller, boolean video, long callDuration) {
            this.callState = callState;
            this.peerId = peerId;
            this.callId = callId;
            this.caller = caller;
            this.video = video;
            this.callDuration = callDuration;
        }

        public CallState getCallState() { return callState; }

        public String getPeerId() { return peerId; }

        public String getCallId() { return callId; }

        public boolean isCaller() { return caller; }

        public boolean isVideo() { return video; }

        /** Milliseconds since the call connected; 0 before. */
        public long getCallDuration() { return callDuration; }

        public int getEchoLevel() { return echoLevel; }

        public void setEchoLevel(int level) { echoLevel = level; }

        public int getEchoLevelBeforeEC() { return echoLevelBeforeEC; }

        public void setEchoLevelBeforeEC(int level) { echoLevelBeforeEC = level; }
    }

    /** One debug recording of the call's audio, a file for each tap. */
    public static final class RecordingInfo {
        private final File file;
        private OutputStream outputStream;

        public RecordingInfo(DebugTapType type) {
            String folder = recordingPath;
            file = new File(folder == null ? "." : folder, type.name().toLowerCase(java.util.Locale.US) + ".raw");
            if (folder != null) {
                try {
                    outputStream = new FileOutputStream(file);
                } catch (IOException e) {
                    outputStream = null;
                }
            }
        }

        public File getFile() { return file; }

        public OutputStream getOutputStream() { return outputStream; }
    }

    private static CallState state = CallState.NONE;
    private static String peerJid;
    private static String callId;
    private static boolean caller;
    private static boolean video;
    private static long connectedAt;
    private static String recordingPath;
    private static EventCallback eventCallback;

    private Voip() {
    }

    public static synchronized void setEventCallback(EventCallback callback) {
        eventCallback = callback;
    }

    // ---- the call's life

    /** Places a call; false while another call is in progress. */
    public static boolean startCall(String peer, String id, boolean videoCall) {
        synchronized (Voip.class) {
            if (state != CallState.NONE || peer == null) {
                return false;
            }
            peerJid = peer;
            callId = id;
            caller = true;
            video = videoCall;
            connectedAt = 0L;
        }
        moveTo(CallState.CALLING);
        return true;
    }

    /** A call offer came in; false (the caller hears busy) while another call is in progress. */
    public static boolean onOfferReceived(String peer, String id, boolean videoCall) {
        synchronized (Voip.class) {
            if (state != CallState.NONE || peer == null) {
                return false;
            }
            peerJid = peer;
            callId = id;
            caller = false;
            video = videoCall;
            connectedAt = 0L;
        }
        moveTo(CallState.RECEIVED_CALL);
        return true;
    }

    /** The peer accepted the call we placed. */
    public static void onAcceptReceived(String id) {
        if (isCurrent(id) && getCurrentCallState() == CallState.CALLING) {
            moveTo(CallState.ACCEPT_RECEIVED);
            connect();
        }
    }

    /** The peer ended the call, or took back its offer. */
    public static void onTerminated(String id) {
        if (isCurrent(id)) {
            endCall();
        }
    }

    public static void acceptCall() {
        if (getCurrentCallState() == CallState.RECEIVED_CALL) {
            moveTo(CallState.ACCEPT_SENT);
            connect();
        }
    }

    /** Declines the incoming call. */
    public static void rejectCall() {
        if (getCurrentCallState() == CallState.RECEIVED_CALL) {
            endCall();
        }
    }

    public static void endCall() {
        if (getCurrentCallState() != CallState.NONE) {
            stopCallRecording();
            moveTo(CallState.NONE);
        }
    }

    private static void connect() {
        synchronized (Voip.class) {
            connectedAt = SystemClock.elapsedRealtime();
        }
        moveTo(CallState.ACTIVE);
    }

    private static void moveTo(CallState next) {
        CallState previous;
        CallInfo info;
        EventCallback callback;
        synchronized (Voip.class) {
            previous = state;
            info = new CallInfo(next, peerJid, callId, caller, video, duration());
            state = next;
            if (next == CallState.NONE) {
                peerJid = null;
                callId = null;
                connectedAt = 0L;
            }
            callback = eventCallback;
        }
        if (callback != null && previous != next) {
            callback.onCallStateChanged(previous, info);
        }
    }

    private static synchronized boolean isCurrent(String id) {
        return state != CallState.NONE && callId != null && callId.equals(id);
    }

    private static long duration() {
        return connectedAt == 0L ? 0L : SystemClock.elapsedRealtime() - connectedAt;
    }

    // ---- what the app asks

    /** The call in progress, or null when there is none. */
    public static synchronized CallInfo getCallInfo() {
        return state == CallState.NONE ? null : new CallInfo(state, peerJid, callId, caller, video, duration());
    }

    public static synchronized CallState getCurrentCallState() { return state; }

    public static synchronized boolean isCallActive() { return state != CallState.NONE; }

    public static boolean isInCall() { return isCallActive(); }

    /** Whether a call keeps the chat connection up. */
    public static boolean g() { return isCallActive(); }

    public static synchronized String getPeerJid() { return peerJid; }

    /** The key of the call log entry of the call in progress (the peer, our side, the call id). */
    public static synchronized Token getActiveCallToken() {
        return state == CallState.NONE ? null : new Token(peerJid, caller, callId);
    }

    /** Whether a call message is the entry of the call the engine still holds. */
    public static boolean isCallHandled(MediaAttachment message) {
        Token active = getActiveCallToken();
        return message != null && active != null && active.equals(message.holder);
    }

    /** A call log entry keeps the kind of call in its mime type. */
    public static boolean isVideoCall(MediaAttachment message) {
        return message != null && "video".equals(message.mimeType);
    }

    /** The bytes a call carried, as its call log entry keeps them. */
    public static long getCallBytes(MediaAttachment call) { return call == null ? 0L : call.mediaSize; }

    /** The engine checks its call against the network; with no media connection there is nothing to check. */
    public static void checkCallState() {
    }

    /** The engine samples the stream statistics of an active call; there are no streams here, only the silence it taps. */
    public static void checkStreamStatistics() {
        EventCallback callback;
        synchronized (Voip.class) {
            callback = state == CallState.ACTIVE && recordingPath != null ? eventCallback : null;
        }
        if (callback != null) {
            callback.onDebugTap(DebugTapType.RAW_CAPTURED, new byte[SECOND_OF_AUDIO], SECOND_OF_AUDIO);
            callback.onDebugTap(DebugTapType.RAW_PLAYBACK, new byte[SECOND_OF_AUDIO], SECOND_OF_AUDIO);
        }
    }

    /** The engine moves its media connection to the new network; there is none here. */
    public static void onNetworkChange() {
    }

    /** The engine routes the call's audio (earpiece, speaker, headset, Bluetooth); there is no audio here. */
    public static void notifyAudioRouteChange(int route) {
    }

    /** Starts the debug recording of the call's audio into a folder; only during a call. */
    public static synchronized boolean startCallRecording(String path) {
        if (state == CallState.NONE || path == null || !new File(path).isDirectory()) {
            return false;
        }
        recordingPath = path;
        return true;
    }

    public static void stopCallRecording() {
        EventCallback callback;
        synchronized (Voip.class) {
            callback = recordingPath != null ? eventCallback : null;
            recordingPath = null;
        }
        if (callback != null) {
            callback.onCallRecordingStopped();
        }
    }

    /** Whether the engine has the device's vibration off; it has no hold on the device here. */
    public static boolean isVibrationSuppressed() { return false; }

    /** The device's own echo cancelling, gain control and noise suppression, as the engine finds them: none here. */
    public static boolean isBuiltinAecAvailable() { return false; }

    public static boolean isBuiltinAgcAvailable() { return false; }

    public static boolean isBuiltinNsAvailable() { return false; }

    /** The engine's names of its statistics codes; here the code itself. */
    public static String describeCallResult(int code) { return String.valueOf(code); }

    public static String describeCallSide(int code) { return String.valueOf(code); }

    public static String describeSetupError(int code) { return String.valueOf(code); }

    public static String describeTermReason(int code) { return String.valueOf(code); }
}
