/*
 * Runs the multi-select action mode of DocumentPickerActivity. Creating the mode adds a Send item.
 * Each prepare pass retitles the bar with the selection count and shows Send only while something
 * is selected. Clicking Send shares the selection. Ending the mode clears the selection, drops the
 * activity's action-mode reference and refreshes the list.
 */
package com.dalmelin;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class DocumentActionModeCallback
  implements ActionMode.Callback
{
  private MenuItem menuItem;
  final DocumentPickerActivity activity;

  DocumentActionModeCallback(DocumentPickerActivity activity1)
  {
    activity = activity1;
  }

  @Override
  public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem1)
  {
    // Returns false even after sharing, so the click is reported as not consumed.
    if (menuItem1.getItemId() == R.id.menuitem_share)
      DocumentPickerActivity.shareSelected(activity);
    return false;
  }

  @Override
  public boolean onCreateActionMode(ActionMode actionMode, Menu menu)
  {
    menuItem = menu.add(0, R.id.menuitem_share, 0, R.string.send);
    // Flag value 2 is SHOW_AS_ACTION_ALWAYS, so Send sits in the bar itself rather than in an
    // overflow menu.
    MenuItemCompat.setShowAsAction(menuItem, 2);
    return true;
  }

  @Override
  public void onDestroyActionMode(ActionMode actionMode)
  {
    // The selection is cleared before the adapter is notified, so the redrawn list reflects the
    // empty selection.
    DocumentPickerActivity.getSelected(activity).clear();
    DocumentPickerActivity.setActionMode(activity, (ActionMode) null);
    DocumentPickerActivity.getAdapter(activity).notifyDataSetChanged();
  }

  @Override
  public boolean onPrepareActionMode(ActionMode actionMode, Menu menu)
  {
    // With nothing selected the title is the plain prompt; otherwise the plural resource is picked
    // by count, e.g. 3 selected items choose the plural form with 3 filled in.
    if (DocumentPickerActivity.getSelected(activity).isEmpty())
    {
      actionMode.setTitle(R.string.select_multiple_title);
      if (DialogToastActivity.debugMode)
        actionMode.setTitle(String.format(activity.getResources().getQuantityString(R.plurals.n_selected, DocumentPickerActivity.getSelected(activity).size()), new Object[] { Integer.valueOf(DocumentPickerActivity.getSelected(activity).size()) }));
    }
    else
    {
      actionMode.setTitle(String.format(activity.getResources().getQuantityString(R.plurals.n_selected, DocumentPickerActivity.getSelected(activity).size()), new Object[] { Integer.valueOf(DocumentPickerActivity.getSelected(activity).size()) }));
    }
    // menuItem is assigned in onCreateActionMode, which therefore has to run before this method.
    menuItem.setVisible(!DocumentPickerActivity.getSelected(activity).isEmpty());
    return true;
  }
}
