/*
 * Handles photo results posted to a Looper: message.obj carries the jid and what selects the
 * outcome. Each case first clears the contact's cached state and notifies listeners, then shows a
 * toast, and codes 2 and 3 also pass arg1 to App.handleErrorCode.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class ProfilePhotoHandler extends Handler {
    ProfilePhotoHandler(Looper looper) {
        super(looper);
    }

    private void clearPhotoState(String jid)
    {
        // An unknown jid skips the cache clearing, but notifyUpdate still runs for it.
        ContactRecord _contactRecord = App.contactStore.getContact(jid);
        if (_contactRecord != null)
        {
            _contactRecord.clearCache();
        }

        App.notifyUpdate(jid);
    }

    public void handleMessage(Message message)
    {
        boolean debug = DialogToastActivity.debugMode;
        switch (message.what)
        {
            case 1:
            {
                String _msg = (String)message.obj;
                clearPhotoState(_msg);

                // Group jids get only the group toast; any other jid gets a toast only when it
                // matches the own contact's rawJid.
                if (JidUtils.isGroupJid(_msg))
                {
                    // An arg1 of 1 picks the removed string, and any other value picks the updated
                    // one.
                    App.showToastText(App.getApplication().getApplicationContext(), App.getApplication().getString(message.arg1 == 1 ? R.string.group_icon_removed
                           : R.string.group_icon_updated), Toast.LENGTH_SHORT);

                    if (!debug)
                        return;
                }

                ContactRecord _contactRecord = App.contactStore.getSelfContact();
                if (_contactRecord != null && _msg.equals(_contactRecord.rawJid))
                {
                    App.showToastText(App.getApplication().getApplicationContext(), App.getApplication().getString(message.arg1 == 1 ? R.string.profile_photo_removed
                           : R.string.profile_photo_updated), Toast.LENGTH_SHORT);
                }

                // With debugMode set, control falls through into the following cases.
                if (!debug)
                    break;
            }
            case 2:
            {
                String _msg = (String)message.obj;
                clearPhotoState(_msg);

                App.handleErrorCode(_msg, message.arg1);

                App.showToastText(App.getApplication().getApplicationContext(), App.getApplication().getString(JidUtils.isGroupJid(_msg) ? R.string.failed_update_photo
                       : R.string.failed_update_profile_photo), Toast.LENGTH_SHORT);

                if (!debug)
                    break;
            }
            case 3: {
                String _msg = (String)message.obj;
                clearPhotoState(_msg);

                App.handleErrorCode(_msg, message.arg1);

                App.showToastText(App.getApplication().getApplicationContext(), App.getApplication().getString(R.string.failed_update_photo_not_authorized), Toast.LENGTH_SHORT);

            }
        }
    }
}
