// Stand-in for HeroWidgetActivityStarterIntent of the Amazon Fire launcher SDK (com.amazon.device.home),
// which no registry serves.
package com.amazon.device.home;

/** Names the activity (and the data handed to it) that a widget entry starts. */
public class HeroWidgetActivityStarterIntent {
    private final String activityClassName;
    private final String data;

    public HeroWidgetActivityStarterIntent(String activityClassName, String data) {
        this.activityClassName = activityClassName;
        this.data = data;
    }
}
