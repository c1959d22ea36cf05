/*
 * Error callback that cancels the SetStatus status timeout on any exception and otherwise ignores
 * the exception.
 */
package com.dalmelin;

import com.dalmelin.protocol.ErrorListener;

class SetStatusErrorCallback implements ErrorListener {
    final SetStatus status;

    SetStatusErrorCallback(SetStatus status) {
        this.status = status;
    }

    @Override
    public void onError(Exception exception) {
        SetStatus.accessCancelStatusTimeout(this.status);
    }

}
