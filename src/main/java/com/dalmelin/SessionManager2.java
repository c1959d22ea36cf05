/*
 * Keeps one lazily created instance that opens and closes a single VoicePlayer session obtained
 * from LoggerFactory under a decoded key. openSession sets PerfAttribute.FIRST_INIT to true only
 * on its first call since the class was loaded. closeSession then passes the elapsed time to the
 * open session and drops it.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

public class SessionManager2 {
    private static final String sessionKey;
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 127 : i % 5 == 1 ? 43 : i % 5 == 2 ? 99 : i % 5 == 3 ? 125 : 49));
        }
        // The key is built by XOR-ing each character with a mask that repeats every five positions
        // before passing it to GB.StartApp.
        sessionKey = GB.StartApp(new String(chars).intern());
    }

    private static SessionManager2 instance;
    VoicePlayer session;
    public static boolean enabledOnce = false;
    boolean isOpen = false;

    static boolean firstOpen = true;

    public SessionManager2() {
        enabledOnce = WAAppCompatActivity.visibleFlag ? !enabledOnce : enabledOnce;
    }

    public static SessionManager2 getInstance() {
        if (instance == null) {
            instance = new SessionManager2();
        }
        return instance;
    }

    public void closeSession(long elapsedMs) {
        // Does nothing unless openSession has run since the last close, so a second close in a row
        // has no effect.
        if (isOpen) {
            session.setProgress(elapsedMs);
            session = null;
            isOpen = false;
        }
    }

    public void openSession() {
        boolean enabled = enabledOnce;
        session = LoggerFactory.createSession(sessionKey);
        session.setEnabled(PerfAttribute.FIRST_INIT, firstOpen);
        session.stop();
        // Cleared after its first use, so every later session is opened with FIRST_INIT set to
        // false.
        firstOpen = false;
        isOpen = true;
        WAAppCompatActivity.visibleFlag = enabled ? !WAAppCompatActivity.visibleFlag : WAAppCompatActivity.visibleFlag;
    }
}
