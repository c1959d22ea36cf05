// Stand-in for the app's native video frame converter, which is not rebuilt here. The transcoder tells it where
// to write its log while a video is transcoded; with the conversion done by the platform's codecs there is no
// native log, so the path is only kept.
package com.lanvedor;

public final class VideoFrameConverter {
    private static String logFilePath;

    private VideoFrameConverter() {
    }

    public static void setLogFilePath(String path) {
        logFilePath = path;
    }
}
