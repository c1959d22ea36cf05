/*
 * An audio focus listener that ignores every focus change. The package-level constructor's
 * argument only selects that constructor and is not stored.
 */
package com.dalmelin;

import android.media.AudioManager;

class NoopAudioFocusListener
        implements AudioManager.OnAudioFocusChangeListener
    {
        private NoopAudioFocusListener()
        {
        }

        NoopAudioFocusListener(Object marker)
        {
            this();
        }

        @Override
        public void onAudioFocusChange(int paramInt)
        {
        }
    }
