package com.pelvarel.venueiq.application;

/**
 * Whether any screen of the app is visible; fed by VenuIQApplication.
 */
public class AppForegroundState {

    private static final AppForegroundState instance = new AppForegroundState();

    private int startedActivities;

    public static AppForegroundState getInstance() {
        return instance;
    }

    void onActivityStarted() {
        startedActivities++;
    }

    void onActivityStopped() {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    public boolean isInForeground() {
        return startedActivities > 0;
    }

    public boolean isBackground() {
        return !isInForeground();
    }
}
