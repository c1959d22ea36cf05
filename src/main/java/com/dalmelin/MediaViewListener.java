/*
 * BroadcastListener for MediaView that reacts only to deletions. A deleted jid equal to the one
 * being viewed removes dialog 1 and returns. Otherwise, a jid equal to the own contact's raw jid
 * removes dialog 0. All other callbacks do nothing.
 */
package com.dalmelin;

import java.util.Collection;

class MediaViewListener
  implements BroadcastListener
{
  final MediaView view;

  MediaViewListener(MediaView view1)
  {
    view = view1;
  }

  @Override
  public void onDelete(String jid)
  {
    // getCurrentJid is checked for null first, so a deletion arriving while no jid is shown falls
    // through to the own-contact check.
    if ((MediaView.getCurrentJid(view) != null) && (MediaView.getCurrentJid(view).equals(jid)))
    {
      view.removeDialog(1);
      if (!DialogToastActivity.debugMode)
        return;
    }
    
    Contact contact = App.contactStore.getOwnContact();
    
    if ((contact != null) && (jid.equals(contact.rawJid)))
    {
      view.removeDialog(0);
    }
  }

  @Override
  public void onDone()
  {
  }

  @Override
  public void onRename(String jid)
  {
  }

  @Override
  public void onSelect(String jid)
  {
  }

  @Override
  public void onSelectAll(Collection collection)
  {
  }

  @Override
  public void onShare(String jid)
  {
  }
}
