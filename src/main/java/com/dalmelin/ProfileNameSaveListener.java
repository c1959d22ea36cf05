/*
 * Takes the text from an emoji input: blank or unchanged input is ignored, and otherwise the
 * trimmed name is saved, shown in the profile screen's name view, and sent, in that order.
 */
package com.dalmelin;

/** Keeps the profile name the user typed in the profile screen, shows it and sends it to the server. */
class ProfileNameSaveListener implements EmojiInputListener {
    final ProfileNameClickListener host;

    ProfileNameSaveListener(ProfileNameClickListener host) {
        this.host = host;
    }

    @Override
    public void onInput(String name) {
        // Null is treated like empty input, so it is ignored by the check below.
        String trimmed = name == null ? "" : name.trim();
        // The name is compared with App.getRegistrationId2 for the same activity, and an equal
        // value is skipped, so no save or send happens.
        if (trimmed.length() == 0 || trimmed.equals(App.getRegistrationId2(this.host.activity))) {
            return;
        }
        App.getApplication().saveToken(trimmed);
        ProfileInfoActivity.getNameView(this.host.activity).setEmojiText(trimmed);
        App.sendMessageTo(trimmed);
    }
}
