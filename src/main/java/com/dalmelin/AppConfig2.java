/*
 * Keeps a single AppConfig2, built on first request from the application context, and gives
 * buttons the regular font.
 */
package com.dalmelin;

import android.widget.Button;

/** The screen's measures and fonts ({@link Typography}) as most screens name them. */
public class AppConfig2 extends Typography {
    private static AppConfig2 instance;
    /** The space after an emoji drawn in a line of text. */
    public final float spanPadding;

    private AppConfig2(android.content.Context context) {
        super(context);
        // The padding after an emoji equals Typography's spacingBase.
        spanPadding = spacingBase;
    }

    /**
     * Synchronized so two threads asking at once still build only one instance.
     */
    public static synchronized AppConfig2 getInstance() {
        if (instance == null) {
            instance = new AppConfig2(App.getApplication());
        }
        return instance;
    }

    public static void applyButtonStyle(Button button) {
        applyRegularFont(button);
    }
}
