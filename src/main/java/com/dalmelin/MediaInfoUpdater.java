/*
 * Shows a media count in the media_info text view of the load task's activity, formatted for the
 * default locale and followed by a trailing chevron.
 */
package com.dalmelin;

import android.widget.TextView;

import java.text.NumberFormat;

class MediaInfoUpdater implements Runnable {
    final ChatInfoLoadTask2 task;
    final int count;

    MediaInfoUpdater(ChatInfoLoadTask2 chatInfoLoadTask2, int i) {
        this.task = chatInfoLoadTask2;
        this.count = i;
    }

    @Override
    public void run() {
        // Skipped once the task is cancelled, so a stale count never reaches the view.
        if (!this.task.isCancelled()) {
            TextView textView = (TextView) this.task.activity.findViewById(R.id.media_info);
            textView.setText(NumberFormat.getInstance().format(this.count));
            LayoutUtils.setTrailingDrawable(textView, R.drawable.chevron_right);
        }
    }
}
