/*
 * Handles the result of a storage-permission load for a conversation. The two callbacks without a
 * message show a storage-access alert. The two callbacks that carry a message ignore it and show
 * managed dialog 15 instead.
 */
package com.dalmelin;

import android.support.annotation.Nullable;

class ConversationPermissionCallback
implements LoadCallback {
    final Conversation conversation;

    ConversationPermissionCallback(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onComplete() {
        this.conversation.showMessageDialog(R.string.alert, R.string.permission_storage_need_access, new String[0]);
    }

    @Override
    public void onCompleteWithMessage(@Nullable String message) {
        // The message is unused and may be null.
        this.conversation.showDialog(15);
    }

    @Override
    public void onFailure() {
        this.conversation.showMessageDialog(R.string.alert, R.string.permission_storage_need_access, new String[0]);
    }

    @Override
    public void onFailureWithMessage(@Nullable String message) {
        this.conversation.showDialog(15);
    }
}
