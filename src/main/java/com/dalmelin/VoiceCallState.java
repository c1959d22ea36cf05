package com.dalmelin;

public class VoiceCallState {
    private int flags;
    private long duration;
    private long endTime;
    private long lastActive = 1L;
    private long lastPing = 1L;
    private long lastUpdate = 1L;
    private double level;
    private com.dalmelin.protocol.MediaAttachment message;
    private boolean muted;
    private int retries;
    private long startTime;
    private int state;

    static double getLevel(VoiceCallState callState) {
        return callState.level;
    }

    static int setState(VoiceCallState callState, int value) {
        callState.state = value;
        return value;
    }

    static long setLastActive(VoiceCallState callState, long value) {
        callState.lastActive = value;
        return value;
    }

    static com.dalmelin.protocol.MediaAttachment setMessage(VoiceCallState callState, com.dalmelin.protocol.MediaAttachment value) {
        callState.message = value;
        return value;
    }

    private boolean updateLevel(double lvl) {
        if (lvl == 0.0d) {
            return false;
        }
        boolean isSignChange;
        if (this.level > 0.0d) {
            isSignChange = true;
        } else {
            isSignChange = false;
        }
        if (isSignChange != (lvl > 0.0d)) {
            this.level *= 0.9d;
        }
        this.level += lvl;
        return true;
    }

    static boolean updateLevel(VoiceCallState callState, double value) {
        return callState.updateLevel(value);
    }

    static boolean setMuted(VoiceCallState callState, boolean value) {
        callState.muted = value;
        return value;
    }

    static double setLevel(VoiceCallState callState, double value) {
        callState.level = value;
        return value;
    }

    static int setFlags(VoiceCallState callState, int value) {
        callState.flags = value;
        return value;
    }

    static long setStartTime(VoiceCallState callState, long value) {
        callState.startTime = value;
        return value;
    }

    static int setRetries(VoiceCallState callState, int value) {
        callState.retries = value;
        return value;
    }

    static long setEndTime(VoiceCallState callState, long value) {
        callState.endTime = value;
        return value;
    }

    static long setLastPing(VoiceCallState callState, long value) {
        callState.lastPing = value;
        return value;
    }

    static long getDuration(VoiceCallState callState) {
        return callState.duration;
    }

    static long setDuration(VoiceCallState callState, long value) {
        callState.duration = value;
        return value;
    }

    static long getStartTime(VoiceCallState callState) {
        return callState.startTime;
    }

    static int getRetries(VoiceCallState callState) {
        return callState.retries;
    }

    static int getFlags(VoiceCallState callState) {
        return callState.flags;
    }

    static long getLastActive(VoiceCallState callState) {
        return callState.lastActive;
    }

    static boolean isMuted(VoiceCallState callState) {
        return callState.muted;
    }

    static long getLastUpdate(VoiceCallState callState) {
        return callState.lastUpdate;
    }

    static long setLastUpdate(VoiceCallState callState, long value) {
        callState.lastUpdate = value;
        return value;
    }

    static int getStateValue(VoiceCallState callState) {
        return callState.state;
    }

    static long getEndTime(VoiceCallState callState) {
        return callState.endTime;
    }

    static com.dalmelin.protocol.MediaAttachment getMessage(VoiceCallState callState) {
        return callState.message;
    }

    static long getLastPing(VoiceCallState callState) {
        return callState.lastPing;
    }
}
