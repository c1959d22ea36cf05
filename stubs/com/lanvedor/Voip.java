// Stand-in for the native voice-call engine, which is not rebuilt here: it holds no call, so every
// query answers "no call" and the call commands have nothing to act on.
package com.lanvedor;

import com.dalmelin.protocol.Token;
import com.dalmelin.protocol.MediaAttachment;

public final class Voip {

    public enum CallState { NONE, CALLING, RECEIVED_CALL, ACCEPT_SENT, ACCEPT_RECEIVED, ACTIVE }

    public enum DebugTapType { RAW_CAPTURED, CAPTURED_AND_POST_PROCESSED, OUTGOING_ENCODED, RECEIVED_AND_DECODED, RAW_PLAYBACK }

    /** The state of the call in progress, as the engine reports it. */
    public static final class CallInfo {
        private final CallState callState;
        private final String peerId;
        private final boolean caller;
        private final long callDuration;
        private int echoLevel;
        private int echoLevelBeforeEC;

        public CallInfo(CallState callState, String peerId, boolean caller, long callDuration) {
            this.callState = callState;
            this.peerId = peerId;
            this.caller = caller;
            this.callDuration = callDuration;
        }

        public CallState getCallState() { return callState; }

        public String getPeerId() { return peerId; }

        public boolean isCaller() { return caller; }

        public long getCallDuration() { return callDuration; }

        public void setEchoLevel(int level) { echoLevel = level; }

        public void setEchoLevelBeforeEC(int level) { echoLevelBeforeEC = level; }
    }

    private Voip() {
    }

    /** No engine, so no call: null. */
    public static CallInfo getCallInfo() { return null; }

    public static CallState getCurrentCallState() { return CallState.NONE; }

    public static boolean isCallActive() { return false; }

    public static boolean isInCall() { return false; }

    /** Whether the engine is busy with a call that keeps the connection up. */
    public static boolean g() { return false; }

    public static String getPeerJid() { return null; }

    public static Token getActiveCallToken() { return null; }

    /** A call message is handled by the engine only while it holds that call. */
    public static boolean isCallHandled(MediaAttachment message) { return false; }

    public static boolean isVideoCall(MediaAttachment message) { return false; }

    public static long getCallBytes(MediaAttachment call) { return 0L; }

    public static void acceptCall() {
    }

    public static void endCall() {
    }

    public static void checkCallState() {
    }

    public static void checkStreamStatistics() {
    }

    public static void onNetworkChange() {
    }

    public static boolean startCallRecording(String path) { return false; }

    public static void stopCallRecording() {
    }

    public static boolean isVibrationSuppressed() { return false; }

    public static boolean isBuiltinAecAvailable() { return false; }

    public static boolean isBuiltinAgcAvailable() { return false; }

    public static boolean isBuiltinNsAvailable() { return false; }

    public static String describeCallResult(int code) { return String.valueOf(code); }

    public static String describeCallSide(int code) { return String.valueOf(code); }

    public static String describeSetupError(int code) { return String.valueOf(code); }

    public static String describeTermReason(int code) { return String.valueOf(code); }
}
