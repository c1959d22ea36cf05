/*
 * Handler callback for VoipActivity: what 1 hides the keyboard, what 2 dismisses the end-call
 * dialog, and other codes are ignored. Every message is reported as handled by returning true.
 */
package com.dalmelin;

import android.os.Message;

class VoipMessageHandler
    implements android.os.Handler.Callback
{

    VoipMessageHandler(VoipActivity voipactivity)
    {
        activity = voipactivity;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            VoipActivity.hideKeyboardFor(activity);
            break;

        case 2:
            VoipActivity.dismissEndCallDialogFor(activity);
            break;

        default:
            break;
        }
        return true;
    }

    final VoipActivity activity;
}
