package com.dalmelin.gdrive;

/** An account check in progress: the account, the screens that asked for it and the listener of its outcome. */
final class ChatEntry {
    final String accountName;
    final SettingsGoogleDrive host;
    final GoogleDriveActivity picker;
    final DriveStateListener presenter;

    ChatEntry(String accountName, SettingsGoogleDrive host, GoogleDriveActivity picker, DriveStateListener presenter) {
        this.accountName = accountName;
        this.host = host;
        this.picker = picker;
        this.presenter = presenter;
    }
}
