package com.dalmelin;

class ProfilePhotoHider implements Runnable {
    final ProfilePhotoReminder reminder;

    ProfilePhotoHider(ProfilePhotoReminder profilePhotoReminder) {
        this.reminder = profilePhotoReminder;
    }

    @Override
    public void run() {
        if (ProfilePhotoReminder.getCurrentUser(this.reminder).photoId == 0 && ProfilePhotoReminder.getCurrentUser(this.reminder).thumbnailId == 0) {
            ProfilePhotoReminder.getProgressView(this.reminder).setVisibility(4);
        }
    }
}
