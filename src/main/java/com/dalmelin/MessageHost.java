/*
 * Adapts a LifecycleListener to the four calls a background job uses to end its progress and
 * report, so the job reports without knowing the screen's dialogs.
 */
package com.dalmelin;

/** Where a background job of a screen reports: it ends the job's progress and shows a message or an error. */
public interface MessageHost {
    void hideProgress();

    void showError(int messageRes);

    void showError(String message);

    void onIndexChanged(int messageRes);

    /** The host that reports to a screen's dialogs ({@link LifecycleListener}). */
    static MessageHost of(LifecycleListener listener) {
        return new MessageHost() {
            @Override
            public void hideProgress() {
                // Ending the progress resets the listener.
                listener.onReset();
            }

            @Override
            public void showError(int messageRes) {
                // A numbered error goes to the listener's onIndexChanged, the same call
                // onIndexChanged makes, so the listener can't tell the two apart.
                listener.onIndexChanged(messageRes);
            }

            @Override
            public void showError(String message) {
                // A text error goes to onLegacyEvent, not to onIndexChanged.
                listener.onLegacyEvent(message);
            }

            @Override
            public void onIndexChanged(int messageRes) {
                listener.onIndexChanged(messageRes);
            }
        };
    }
}
