/*
 * Consumes every touch it gets by always returning true from onTouchEvent, so views beneath it see
 * none of them. It draws nothing of its own.
 */
package com.dalmelin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

class TouchBlockingView extends View
{
    final VoiceNoteRecorder recorder;
    
    TouchBlockingView(final VoiceNoteRecorder recorder, final Context context) {
        super(context);
        this.recorder = recorder;
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        return true;
    }
}
