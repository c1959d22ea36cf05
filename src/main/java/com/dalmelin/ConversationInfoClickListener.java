/*
 * Opens the info screen for the current conversation with a shared-element transition that starts
 * from the R.id.transition_start view. Group chats go to GroupChatInfo, broadcast lists go to
 * ListChatInfo with a new Contact built from the conversation's contact, and any other chat goes
 * to ContactInfo. Outside debug mode, only the first matching branch runs.
 */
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
        // The options are built before branching, so every target screen gets the same transition.
        ActivityOptionsCompat activityoptionscompat = ActivityOptionsCompat.makeSceneTransitionAnimation(conversation, conversation.findViewById(R.id.transition_start), conversation.getString(R.string.transition_photo));
        if (Conversation.isGroupChat(conversation))
        {
            GroupChatInfo.launchWithOptions(conversation.contact, conversation, activityoptionscompat);
            if (! debugMode )
            {
                return;
            }
        }
        if (Conversation.isBroadcastList(conversation))
        {
            ListChatInfo.launch(new Contact(conversation.contact), conversation, activityoptionscompat);
            if (! debugMode )
            {
                return;
            }
        }
        ContactInfo.openWithTransition(conversation.contact, conversation, activityoptionscompat);
    }

    final Conversation conversation;
}
