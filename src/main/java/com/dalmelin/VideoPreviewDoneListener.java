/*
 * Done-button handler for the video preview screen. It pauses playback, widens any trim range
 * shorter than one second, and returns RESULT_OK with the video path and the caption. When the
 * trim cuts part of the clip, it also returns the trim start and end. Extra keys come from the
 * four-entry strings table built in the static initializer.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class VideoPreviewDoneListener implements android.view.View.OnClickListener {
    /**
     * Filled in slot order 0 to 3; onClick uses all four entries as extra keys.
     */
    private static final String[] strings;
    final VideoPreviewActivity activity;

    static {
        // Each pass XORs the characters of encoded with a key that cycles on position mod 5, runs
        // the text through GB.StartApp, and stores it at the next slot.
        String[] table = new String[4];
        String encoded = "";
        int state = -1;
        String[] result = table;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 56;
                        break;
                    case 1:
                        key = 56;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 100;
                        break;
                    default:
                        key = 103;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    table[index] = decoded;
                    encoded = "";
                    index = 2;
                    table = result;
                    state = 1;
                    continue;
                case 1:
                    table[index] = decoded;
                    index = 3;
                    table = result;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    table[index] = decoded;
                    // After slot 3 is filled, the complete array is published and the loop ends.
                    strings = result;
                    break;
                default:
                    table[index] = decoded;
                    encoded = "";
                    index = 1;
                    table = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    VideoPreviewDoneListener(VideoPreviewActivity videopreviewactivity) {
        activity = videopreviewactivity;
    }

    public void onClick(View view) {
        VideoPreviewActivity.getVideoView(activity).pause();
        Intent intent = new Intent();
        // A selection under 1000 ms is stretched to one second. The end moves to start + 1000,
        // capped at the duration, and the start is then pulled back to end - 1000, floored at 0.
        // For example, with start 9500, end 9800 and duration 10000, the end becomes 10000 and the
        // start becomes 9000.
        if(VideoPreviewActivity.getTrimEnd(activity) - VideoPreviewActivity.getTrimStart(activity) < 1000L) {
            VideoPreviewActivity.setTrimEnd(activity, Math.min(VideoPreviewActivity.getTrimStart(activity) + 1000L, VideoPreviewActivity.getMediaInfo(activity).getDuration()));
            VideoPreviewActivity.setTrimStart(activity, Math.max(0L, VideoPreviewActivity.getTrimEnd(activity) - 1000L));
        }
        // Trim times are added only if the start lies more than 200 ms past 0 or the end lies more
        // than 200 ms before the duration. For example, start 150 with the end at the duration
        // adds neither.
        if(VideoPreviewActivity.getTrimStart(activity) - 200L > 0L || VideoPreviewActivity.getTrimEnd(activity) + 200L < VideoPreviewActivity.getMediaInfo(activity).getDuration()) {
            intent.putExtra(strings[3], VideoPreviewActivity.getTrimStart(activity));
            intent.putExtra(strings[2], VideoPreviewActivity.getTrimEnd(activity));
        }
        intent.putExtra(strings[1], VideoPreviewActivity.getVideoFile(activity).getAbsolutePath());
        // The caption text passes through CodePointFlags.toSupplementaryString before it is
        // returned.
        intent.putExtra(strings[0], CodePointFlags.toSupplementaryString(VideoPreviewActivity.getCaptionEntry(activity).getText().toString()));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
