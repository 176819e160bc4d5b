package com.pelvarel.venueiq.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.models.connect_list.ConnectListData;
import com.pelvarel.venueiq.models.connect_list.ConnectListModel;
import com.pelvarel.venueiq.ui.activity.BeaconDialogActivity;
import com.pelvarel.venueiq.ui.utils.chat.ChatClient;
import com.quickblox.users.model.QBUser;

import org.altbeacon.beacon.Beacon;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself for activity lifecycle events to keep AppForegroundState current.
 */
public class VenuIQApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /** The app-wide chat connection, made when the chat signs in. */
    public ChatClient chatClient;

    /** Delegate list cache of the connect screen and its paging state. */
    public ConnectListModel connectListModel;
    public int connectPageStart;
    public int connectPage;
    public int connectScrollPosition;

    /** Beacon messages may be shown: true while the home screen is resumed. */
    public boolean enabled;

    /** The nearest beacons seen. */
    public List<Beacon> beacons = new ArrayList<Beacon>();

    private List<ConnectListData> connectList = new ArrayList<ConnectListData>();

    private FirebaseAnalytics firebaseAnalytics;

    private QBUser qbUser;

    @Override
    public void onCreate() {
        super.onCreate();
        // The request queue is set up here, before any screen can send a request.
        RequestManager.init(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // From here on, every activity start, stop, resume and pause updates the shared state.
        registerActivityLifecycleCallbacks(this);
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public void logUser() {
        // If no delegate id is saved, the user id sent is "0".
        firebaseAnalytics.setUserId(String.valueOf(
                PreferenceUtils.getInt(this, "spf_user_data", "spk_delegate_id", 0)));
    }

    public QBUser getQbUser() {
        return qbUser;
    }

    public void setQbUser(QBUser qbUser) {
        this.qbUser = qbUser;
    }

    public List<ConnectListData> getConnectList() {
        return connectList;
    }

    public void setConnectList(List<ConnectListData> connectList) {
        this.connectList = connectList;
    }

    public boolean isDialogShowing() {
        return AppForegroundState.getInstance().isBeaconDialogInFront();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppForegroundState.getInstance().onActivityStarted();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Every activity that comes to the front rewrites the flag. It becomes true only when that
        // activity is the proximity dialog.
        AppForegroundState.getInstance().beaconDialogInFront = activity instanceof BeaconDialogActivity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Every pause turns beacon messages off, whichever screen is pausing.
        enabled = false;
        // The flag is cleared only when the dialog itself pauses, so a pause of any other screen
        // leaves it alone.
        if (activity instanceof BeaconDialogActivity) {
            AppForegroundState.getInstance().beaconDialogInFront = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // During a move between screens, the new screen starts before the old one stops. The count
        // therefore never drops to zero, and the app never reads as background.
        AppForegroundState.getInstance().onActivityStopped();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
