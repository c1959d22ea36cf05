package com.dalmelin;

class ContactInfoRefreshRunnable implements Runnable {
    final ContactInfo info;

    ContactInfoRefreshRunnable(ContactInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        ContactInfo.updateLastSeenOf(this.info);
        this.info.handler.postDelayed(this, ContactInfo.getRefreshDelay(this.info));
    }
}
