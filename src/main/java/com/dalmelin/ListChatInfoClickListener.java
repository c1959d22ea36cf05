/*
 * Click handler that shows dialog 50 of its ListChatInfo, whatever view was clicked.
 */
package com.dalmelin;

import android.view.View;

class ListChatInfoClickListener  implements View.OnClickListener
{
    final ListChatInfo info;
    
    ListChatInfoClickListener(ListChatInfo info)
    {
        this.info = info;
    }
    
    public void onClick(View v) 
    {        
        this.info.showDialog(50);
    }
}
