/*
 * Dialog button listener that only dismisses the DeleteBroadcastListDialogFragment it was built
 * with, whatever button index arrives.
 */
package com.dalmelin;

import android.content.DialogInterface;

// Referenced classes of package com.dalmelin:
//            ConversationsFragment

class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final ConversationsFragment.DeleteBroadcastListDialogFragment fragment;

    DismissClickListener(ConversationsFragment.DeleteBroadcastListDialogFragment deletebroadcastlistdialogfragment)
    {
        fragment = deletebroadcastlistdialogfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        fragment.dismiss();
    }
}
