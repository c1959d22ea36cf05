/*
 * Item-click handler for a broadcast details list: it reads the ContactRecord stored as the
 * clicked row's tag, hands it to the BroadcastDetails screen and opens that screen's dialog 3.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

class BroadcastItemClickListener implements AdapterView.OnItemClickListener 
{
    final BroadcastDetails broadcastDetails;
    
    BroadcastItemClickListener(BroadcastDetails broadcastDetails)
    {
        this.broadcastDetails = broadcastDetails;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        ContactRecord record = (ContactRecord)view.getTag();
        // A row whose tag is null is ignored, so no contact is set and no dialog opens.
        if(record != null)
        {
            BroadcastDetails.setContact(this.broadcastDetails, record);
            this.broadcastDetails.showDialog(3);
        }
    }
}
