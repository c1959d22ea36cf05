package com.dalmelin;

import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

class ConversationInfoClickListener
    implements android.view.View.OnClickListener
{

    ConversationInfoClickListener(Conversation conversation1)
    {
        conversation = conversation1;
    }

    @Override
    public void onClick(View view)
    {
    	boolean debugMode = DialogToastActivity.debugMode;
        ActivityOptionsCompat activityoptionscompat = ActivityOptionsCompat.makeSceneTransitionAnimation(conversation, conversation.findViewById(R.id.transition_start), conversation.getString(R.string.transition_photo));
        if (Conversation.isGroupChat(conversation))
        {
            GroupChatInfo.launchWithOptions(conversation.jid, conversation, activityoptionscompat);
            if (! debugMode )
            {
                return;
            }
        }
        if (Conversation.isBroadcastList(conversation))
        {
            ListChatInfo.launchWithOptions(conversation.jid, conversation, activityoptionscompat);
            if (! debugMode )
            {
                return;
            }
        }
        ContactInfo.launchWithOptions(conversation.jid, conversation, activityoptionscompat);
    }

    final Conversation conversation;
}
