/*
 * Local binder that hands bound clients the MessageService instance it was built with; the client
 * casts the IBinder it receives and calls getService.
 */
package com.dalmelin.messaging;

import android.os.Binder;

public final class  ServiceBinder extends Binder {
    final MessageService service;

    public ServiceBinder(MessageService messageService) {
        this.service = messageService;
    }

    public final MessageService getService() {
        return this.service;
    }
}
