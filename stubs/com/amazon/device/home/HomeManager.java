// Stand-in for HomeManager of the Amazon Fire launcher SDK (com.amazon.device.home), which no registry serves.
// There is no Fire launcher here: it keeps the badge count and the widget that the app hands it.
package com.amazon.device.home;

import android.content.Context;

public class HomeManager {
    private static HomeManager instance;
    private int numericBadge;
    private HeroWidget widget;

    private HomeManager() {
    }

    public static synchronized HomeManager getInstance(Context context) {
        if (instance == null) {
            instance = new HomeManager();
        }
        return instance;
    }

    public synchronized void updateNumericBadge(int count) {
        numericBadge = count;
    }

    public synchronized void updateWidget(HeroWidget widget) {
        this.widget = widget;
    }
}
