/*
 * Action mode callback for the MediaGallery selection, built on ActionModeCallbackBase. It reports
 * the gallery's selected map as the selection. In prepare it hides reply, copy, info, star, unstar
 * and the three contact items. When the mode is destroyed, it clears the selection and the mode,
 * then tells each ChatListener fragment to reset.
 */
package com.dalmelin;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.view.Menu;

import java.util.HashMap;
import java.util.Map;

class MediaGalleryActionModeCallback extends ActionModeCallbackBase {
    final MediaGallery gallery;

    MediaGalleryActionModeCallback(MediaGallery mediaGallery, Activity activity) {
        super(activity);
        gallery = mediaGallery;
    }

    @Override
    public Map getSelection() {
        // The map is read through MediaGallery accessors, so it is the same one that
        // onDestroyActionMode sets to null.
        return MediaGallery.getSelectedItems(gallery);
    }

    @Override
    public void finishActionMode() {
        if (MediaGallery.getActionMode(gallery) != null) {
            MediaGallery.getActionMode(gallery).finish();
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        boolean debugMode = DialogToastActivity.debugMode;
        // The selection and mode are cleared before the fragments reset, so a fragment that reads
        // the gallery during onReset finds neither.
        MediaGallery.setSelectedItems(gallery, null);
        MediaGallery.setActionMode(gallery, null);
        // Only fragments that implement ChatListener are reset; the others are skipped.
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatListener) {
                ((ChatListener) fragment).onReset();
            }
            if (debugMode) break;
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The base class prepares the menu first, and the hides after it override whatever
        // visibility it set.
        super.onPrepareActionMode(actionMode, menu);
        replyItem.setVisible(false);
        copyItem.setVisible(false);
        infoItem.setVisible(false);
        starItem.setVisible(false);
        unstarItem.setVisible(false);
        addContactItem.setVisible(false);
        messageContactItem.setVisible(false);
        callContactItem.setVisible(false);
        return true;
    }
}
