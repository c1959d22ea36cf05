/*
 * Hands out timing sessions gated by two SampleRate instances. slowSampler decides once per
 * process whether timing is on at all, and fastSampler then decides on each call. When either says
 * no, the shared NullProgressListener instance is returned.
 */
package com.dalmelin;

public class LoggerFactory {
    public static boolean debugEnabled=false;
    private static SampleRate slowSampler;
    private static SampleRate fastSampler;
    private static Boolean enabledCache;

    public static VoicePlayer createSession(String name) {
        return createSampledSession(name, 1);
    }

    public static VoicePlayer createSampledSession(String key, int weight) {
        if (!isEnabled() || !fastSampler.shouldSampleEvery(weight)) {
            return NullProgressListener.getInstance();
        }
        // The session's weight is fastSampler's scaled interval for this weight multiplied by
        // slowSampler's for 1.
        return new TimerSession(key, fastSampler.scaledInterval(weight) * slowSampler.scaledInterval(1));
    }

    public static void recordDuration(String key, long duration) {
        VoicePlayer session = createSession(key);
        // skipBy on a fresh TimerSession ends it and reports it at once with the given duration.
        session.skipBy(duration);
    }

    private static boolean isEnabled() {
        if (enabledCache == null) {
            // Sampled only on the first call and cached, so the answer holds for the rest of the
            // process.
            enabledCache = Boolean.valueOf(slowSampler.sample());
        }
        return enabledCache.booleanValue();
    }

    public static VoicePlayer createUnsampledSession(String key) {
        // Bypasses both samplers and uses weight 1.
        return new TimerSession(key);
    }

    static {
        slowSampler = new SampleRate(1, 10, 2500);
        fastSampler = new SampleRate(1, 20, 20);
    }
}
