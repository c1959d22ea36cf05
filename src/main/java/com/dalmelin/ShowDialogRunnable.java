/*
 * Shows the dialog with the stored id on the recorder's activity, and skips it when the activity
 * is already finishing.
 */
package com.dalmelin;

class ShowDialogRunnable
    implements Runnable
{

    final VoiceNoteRecorder recorder;
    final int dialogId;

    ShowDialogRunnable(VoiceNoteRecorder voicenoterecorder, int i)
    {
        recorder = voicenoterecorder;
        dialogId = i;
    }

    public void run()
    {
        if(!VoiceNoteRecorder.getActivity(recorder).isFinishing())
            VoiceNoteRecorder.getActivity(recorder).showDialog(dialogId);
    }
    
}
