/*
 * Gates voice-note recording on two runtime permissions. Before recording starts,
 * isCanStartRecording checks storage access and the microphone permission, and opens a permission
 * request screen from the conversation for whichever are missing. It returns true only when both
 * are already granted. When recording starts, the conversation is notified. The strings used for
 * intent keys and permission names are built once in the static initializer and read by index.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;

import com.gb.atnfas.GB;

class RecordAudioPermissionCheck
        extends VoiceNoteRecorder {
    /**
     * Serves as the Context for the permission checks and intents, and receives the start
     * callback.
     */
    final Conversation conversation;
/**
 * Thirteen strings filled by the static initializer and indexed directly in isCanStartRecording;
 * class initialization fills them before any instance method runs.
 */
private static final String[] strings12;
    /**
     * The activity and listener go to the recorder base; the conversation is kept separately.
     */
    RecordAudioPermissionCheck(Conversation conversation, Activity activity, LifecycleListener listener) {
        super(activity, listener);
        this.conversation = conversation;
    }
    
    @Override
    protected boolean isCanStartRecording() {
        // When debugMode is false, each branch returns at once, so at most one request screen
        // opens per call; when it is true, later branches can open more.
        boolean debug = DialogToastActivity.debugMode;
        boolean needsStorage;
        boolean needsMic;
        if (!App.hasStoragePermissions()) {
            needsStorage = true;
        } else {
            needsStorage = false;
        }
        // Any non-zero result from checkPermission counts as the microphone permission missing.
        if (App.checkPermission(this.conversation, strings12[4]) != 0) {
            needsMic = true;
        } else {
            needsMic = false;
        }
        if ((needsMic) && (needsStorage)) {
            // Both are missing, so one combined request screen opens. It carries three icon
            // resources (storage, plus, mic), a request string and a rationale string, and a
            // three-entry permission array, all under keys taken from strings12.
            this.conversation.startActivity(new Intent(this.conversation, RequestPermissionActivity.class).putExtra(strings12[3], new int[] { R.drawable.permission_storage, R.drawable.permission_plus, R.drawable.permission_mic }).putExtra(strings12[7], R.string.permission_storage_mic_on_audio_msg_request).putExtra(strings12[10], R.string.permission_storage_mic_on_audio_msg).putExtra(strings12[2], new String[] { strings12[12], strings12[5], strings12[11] }));
            if (!debug) {
                // Both flags are true here, so this returns false and recording does not start.
                return (!needsMic) && (!needsStorage);
            }
        }
        if (needsStorage) {
            // Only storage is missing (or debug has fallen through): the shared storage request
            // helper is called with the audio-specific request and rationale texts.
            RequestPermissionActivity.requestStoragePermission(this.conversation, R.string.permission_storage_need_write_access_on_record_audio_request, R.string.permission_storage_need_write_access_on_record_audio);
            if (!debug) {
                return (!needsMic) && (!needsStorage);
            }
        }
        if (needsMic) {
            // Only the microphone is missing: the request screen gets a single icon and a
            // one-entry permission array.
            this.conversation.startActivity(new Intent(this.conversation, RequestPermissionActivity.class).putExtra(strings12[8], R.drawable.permission_mic).putExtra(strings12[6], R.string.permission_mic_access_on_audio_msg_request).putExtra(strings12[1], R.string.permission_mic_access_on_audio_msg).putExtra(strings12[9], new String[] { strings12[0] }));
        }
        // True only when neither is missing, e.g. storage is granted and checkPermission returns
        // 0.
        return (!needsMic) && (!needsStorage);
    }
    
    @Override
    public void onStartRecording() {
        // Passes the start of recording on to the conversation's static handler.
        Conversation.onRecordingStarted(this.conversation);
    }
static {
    // Builds the strings12 table. Each pass of the loop turns the current encoded text into one
    // string and stores it at the next index, 0 through 12 in order.
    String[] values = new String[13];
    String encoded = "";
    int step = -1;
    String[] target = values;
    int index = 0;
    while (true)
    {
        // Each character is XOR-ed with a key that repeats every five positions, so position 7
        // uses the key for 7 % 5 = 2.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int n = 0; length > n; n++)
        {
            char c = chars[n];
            int key;
            switch (n % 5)
            {
            case 0: 
                key = 12;
                break;
            case 1: 
                key = 127;
                break;
            case 2: 
                key = 123;
                break;
            case 3: 
                key = 88;
                break;
            default: 
                key = 65;
                break;
            }
            chars[n] = (char) (key ^ c);
        }
        // The XOR result is interned and passed through GB.StartApp before it is stored.
        String decoded = GB.StartApp(new String(chars).intern());
        // step starts at -1, so the default branch stores index 0 and moves to step 0. Each later
        // step stores the next index and advances by one.
        switch (step) {
        case 0: 
            target[index] = decoded;
            encoded = "";
            index = 2;
            target = values;
            step = 1;
            continue;
        case 1: 
            target[index] = decoded;
            encoded = "";
            index = 3;
            target = values;
            step = 2;
            continue;
        case 2: 
            target[index] = decoded;
            encoded = "";
            index = 4;
            target = values;
            step = 3;
            continue;
        case 3: 
            target[index] = decoded;
            index = 5;
            target = values;
            encoded = "";
            step = 4;
            continue;
        case 4: 
            target[index] = decoded;
            index = 6;
            encoded = "";
            step = 5;
            target = values;
            continue;
        case 5: 
            target[index] = decoded;
            index = 7;
            encoded = "";
            step = 6;
            target = values;
            continue;
        case 6: 
            target[index] = decoded;
            index = 8;
            encoded = "";
            step = 7;
            target = values;
            continue;
        case 7: 
            target[index] = decoded;
            index = 9;
            encoded = "";
            step = 8;
            target = values;
            continue;
        case 8: 
            target[index] = decoded;
            index = 10;
            encoded = "";
            step = 9;
            target = values;
            continue;
        case 9: 
            target[index] = decoded;
            index = 11;
            encoded = "";
            step = 10;
            target = values;
            continue;
        case 10: 
            target[index] = decoded;
            index = 12;
            encoded = "";
            step = 11;
            target = values;
            continue;
        case 11: 
            target[index] = decoded;
            // After index 12 is stored, the array is published to strings12 and the loop ends.
            strings12 = values;
            break;
        default: 
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = values;
            step = 0;
            continue;
        }
        break;
    }
}
}
