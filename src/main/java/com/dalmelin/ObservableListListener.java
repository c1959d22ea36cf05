/*
 * Implements h so that calling a() releases the held VoicePlayer and returns true.
 */
package com.dalmelin;

final class ObservableListListener implements com.dalmelin.observablelistview.h {

    final VoicePlayer owner;

    ObservableListListener(VoicePlayer voiceplayer) {
        owner = voiceplayer;
    }

    @Override
    public boolean a() {
        owner.release();
        return true;
    }
}
