/*
 * Posted with a contact list that ContactInfoLoadTask loaded; when run, it shows that list's
 * groups in the task's ContactInfo unless the task was cancelled.
 */
package com.dalmelin;

import java.util.List;

class ContactListUpdateRunnable implements Runnable
{
    final List contacts;
    final ContactInfoLoadTask task;
    
    ContactListUpdateRunnable(final ContactInfoLoadTask task, final List contacts) {
        this.task = task;
        this.contacts = contacts;
    }
    
    @Override
    public void run() {
        if (!this.task.isCancelled()) {
            ContactInfo.showGroupsOf(this.task.contactInfo, this.contacts);
        }
    }
}
