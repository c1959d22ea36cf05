/*
 * Action-mode callback for multi-select in MediaPickerFragment. Creating the mode adds an OK item
 * and tints the status bar. Preparing sets the title from the selection count and shows OK only
 * when something is selected. OK hands the fragment's selected items to deliverSelection.
 * Destroying clears the selection and the fragment's action-mode reference, redraws the adapter
 * and restores a black status bar. The title changes only when the mode is invalidated, which
 * reruns onPrepareActionMode.
 */
package com.dalmelin.gallerypicker;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.dalmelin.R;

class MediaPickerActionCallback implements ActionMode.Callback {
    private MenuItem okItem;
    final MediaPickerFragment fragment;

    MediaPickerActionCallback(MediaPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Item id 0 is the OK item added in onCreateActionMode.
        switch (menuItem.getItemId()) {
            case 0:
                MediaPickerFragment.deliverSelection(this.fragment, MediaPickerFragment.getSelectedItems(this.fragment));
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        this.okItem = menu.add(0, 0, 0, R.string.ok);
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS.
        MenuItemCompat.setShowAsAction(this.okItem, 2);
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            this.fragment.getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(this.fragment.getActivity(), R.color.primary_dark));
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // The selection is cleared before notifyDataSetChanged, so item views redraw without a
        // selected state.
        MediaPickerFragment.getSelectedItems(this.fragment).clear();
        MediaPickerFragment.setActionMode(this.fragment, null);
        this.fragment.adapter.notifyDataSetChanged();
        if (Build.VERSION.SDK_INT >= 21) {
            this.fragment.getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(this.fragment.getActivity(), android.R.color.black));
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // An empty selection shows the prompt title; otherwise the n_selected plural is formatted
        // with the count, for example the quantity form for 3 filled with 3.
        if (MediaPickerFragment.getSelectedItems(this.fragment).isEmpty()) {
            actionMode.setTitle(R.string.select_multiple_title);
            if (MediaGalleryFragmentBase.mode != 0) {
                actionMode.setTitle(String.format(this.fragment.getResources().getQuantityString(R.plurals.n_selected, MediaPickerFragment.getSelectedItems(this.fragment).size()), MediaPickerFragment.getSelectedItems(this.fragment).size()));
            }
        } else {
            actionMode.setTitle(String.format(this.fragment.getResources().getQuantityString(R.plurals.n_selected, MediaPickerFragment.getSelectedItems(this.fragment).size()), MediaPickerFragment.getSelectedItems(this.fragment).size()));
        }

        this.okItem.setVisible(!MediaPickerFragment.getSelectedItems(this.fragment).isEmpty());

        return true;
    }
}
