package com.dalmelin;

import java.util.List;

class ContactListUpdateRunnable implements Runnable
{
    final List contacts;
    final LoadTask task;
    
    ContactListUpdateRunnable(final LoadTask task, final List contacts) {
        this.task = task;
        this.contacts = contacts;
    }
    
    @Override
    public void run() {
        if (!this.task.isCancelled()) {
            ContactInfo.applyLoadedList(this.task.contactInfo, this.contacts);
        }
    }
}
