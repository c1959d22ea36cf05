package com.dalmelin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

class VoiceNoteRecordingUi$5 extends View
{
    final VoiceNoteRecorder recorder;
    
    VoiceNoteRecordingUi$5(final VoiceNoteRecorder recorder, final Context context) {
        super(context);
        this.recorder = recorder;
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        return true;
    }
}
