package com.pelvarel.venueiq.application;

/**
 * Whether any screen of the app is visible (isBackground) and whether the proximity dialog is in front
 * (isBeaconDialogInFront: a new proximity message then waits, so the dialogs do not stack); fed by VenuIQApplication.
 */
public class AppForegroundState {

    private static final AppForegroundState instance = new AppForegroundState();

    /**
     * Counts activities that are started and not yet stopped; zero means no screen is visible.
     */
    private int startedActivities;

    /**
     * Package-private, because only the application class in this package sets it, on resume and
     * on pause.
     */
    boolean beaconDialogInFront;

    public static AppForegroundState getInstance() {
        return instance;
    }

    void onActivityStarted() {
        startedActivities++;
    }

    void onActivityStopped() {
        // Held at zero, so an unmatched stop cannot push the count negative.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    public boolean isBeaconDialogInFront() {
        return beaconDialogInFront;
    }

    public boolean isBackground() {
        return startedActivities == 0;
    }
}
