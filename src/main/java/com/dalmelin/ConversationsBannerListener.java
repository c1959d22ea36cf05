/*
 * Click handler for a banner in the conversations fragment: it logs one group-create banner click
 * to field stats, then opens the new-group screen from the fragment's activity with the banner as
 * source.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.NewGroupSource;
import com.lanvedor.fieldstats.StatKey;

class ConversationsBannerListener
  implements View.OnClickListener
{
  final ConversationsFragment fragment;
  
  ConversationsBannerListener(ConversationsFragment conversationsFragment)
  {
    fragment = conversationsFragment;
  }
  
  @Override
  public void onClick(View view)
  {
    FieldStatsLogger.logEventInt(App.getApplication(), StatKey.GROUP_CREATE_BANNER_CLICK, Integer.valueOf(1));
    NewGroup.launch(fragment.getActivity(), NewGroupSource.BANNER, null);
  }
}
