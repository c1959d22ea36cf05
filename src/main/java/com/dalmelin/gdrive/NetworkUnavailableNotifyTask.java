/*
 * Runnable that tells the owner's presenter the stage has changed to the
 * data-network-not-available message resource.
 */
package com.dalmelin.gdrive;

import com.dalmelin.R;

class NetworkUnavailableNotifyTask implements Runnable {
    final ChatEntry owner;
    
    NetworkUnavailableNotifyTask(ChatEntry owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.presenter.onStageChanged(R.string.settings_gdrive_error_data_network_not_available_message);
    }
}
