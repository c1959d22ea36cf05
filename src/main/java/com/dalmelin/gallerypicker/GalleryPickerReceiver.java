/*
 * Forwards every broadcast it receives to its fragment through GalleryPickerFragment.handleIntent,
 * where the intent's action decides which reload runs.
 */
package com.dalmelin.gallerypicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GalleryPickerReceiver extends BroadcastReceiver
{
    final GalleryPickerFragment fragment;

    GalleryPickerReceiver(GalleryPickerFragment paramGalleryPickerFragment) {
        super();
        fragment = paramGalleryPickerFragment;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        GalleryPickerFragment.handleIntent(fragment, paramIntent);
    }
}
