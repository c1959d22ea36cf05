/*
 * Reports a missing data network by passing that message's string resource id to onIndexChanged on
 * the owning AuthTokenRunnable's settings screen.
 */
package com.dalmelin.gdrive;

import com.dalmelin.R;

class NetworkErrorRunnable
    implements Runnable
{
    NetworkErrorRunnable(AuthTokenRunnable authtokenrunnable)
    {
        owner = authtokenrunnable;
    }

    @Override
    public void run()
    {
        owner.settings.onIndexChanged(R.string.settings_gdrive_error_data_network_not_available_message);
    }

    final AuthTokenRunnable owner;
}
