/*
 * Maps VoiceService routes to the engine's numbers; any route not listed, the earpiece included,
 * falls through to 0.
 */
package com.dalmelin;

/** The call engine's numbers of the audio routes: 0 earpiece, 1 speaker, 2 wired headset, 3 Bluetooth. */
final class RouteUtils {
    private RouteUtils() {
    }

    static int toAudioRoute(VoiceService.AudioRoute route) {
        switch (route) {
            case SPEAKER:
                return 1;
            case HEADSET:
                return 2;
            case BLUETOOTH:
                return 3;
            default:
                return 0;
        }
    }
}
