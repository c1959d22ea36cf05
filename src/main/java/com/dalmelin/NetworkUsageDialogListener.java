/*
 * Dialog handler that, on the positive button only, resets StatisticsManager and redraws the
 * SettingsNetworkUsage statistics.
 */
package com.dalmelin;

import android.content.DialogInterface;

/*package*/ class NetworkUsageDialogListener implements DialogInterface.OnClickListener
{
    /*package*/ final SettingsNetworkUsage usage;
    
    /*package*/ NetworkUsageDialogListener(final SettingsNetworkUsage usage) {
        this.usage = usage;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // -1 is DialogInterface.BUTTON_POSITIVE, so negative and neutral clicks do nothing.
        if (n == -1) {
            StatisticsManager.reset();
            SettingsNetworkUsage.refreshStatistics(this.usage);
        }
    }
}
