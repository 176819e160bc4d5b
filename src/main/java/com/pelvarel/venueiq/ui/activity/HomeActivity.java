/*
 * Hosts the home screen: five tab fragments behind a bottom bar, server version and permission
 * sync, chat client start-up and hall-beacon detection. onCreate adds every fragment once and
 * afterwards only hides or shows them. It tracks the visible one in currentFragment, which
 * loadDataInFragment refreshes. The sync presenter reports back through onVersionLoaded,
 * onBeaconLoaded and setBeaconLoading. onVersionLoaded stores versions and permissions in
 * preferences and, unless it starts a chat client, ends by loading the current fragment. With a
 * static beacon configured, AltBeacon ranging passes the nearest close beacon to
 * checkBeaconInLocalData, which asks the presenter for hall information only when the beacon has
 * changed.
 */
package com.pelvarel.venueiq.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.application.AppForegroundState;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.sync.SyncContract;
import com.pelvarel.venueiq.sync.SyncPresenterImpl;
import com.pelvarel.venueiq.models.conf_configuration.ConfigModel;
import com.pelvarel.venueiq.models.hall_beacon.HallBeacon;
import com.pelvarel.venueiq.models.hall_beacon.HallBeaconModel;
import com.pelvarel.venueiq.models.version.VersionModel;
import com.pelvarel.venueiq.push.MyFirebaseMessagingService;
import com.pelvarel.venueiq.ui.fragment.HomeBaseFragment;
import com.pelvarel.venueiq.ui.fragment.ConnectFragment;
import com.pelvarel.venueiq.ui.fragment.InformationFragment;
import com.pelvarel.venueiq.ui.fragment.MeetingsListFragment;
import com.pelvarel.venueiq.ui.fragment.SessionsFragment;
import com.pelvarel.venueiq.ui.fragment.SponsorListFragment;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.pelvarel.venueiq.ui.utils.chat.ChatClient;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Home Screen for App
 */
public class HomeActivity extends VenuIQBaseActivity implements
        View.OnClickListener, SyncContract.SyncView,
        ChatClient.ChatClientListener, BeaconConsumer {

    /**
     * AltBeacon's application-wide manager. It is bound in startBeaconScanning and unbound in
     * onDestroy. onResume and onPause switch its background mode while it is bound.
     */
    public BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);

    /**
     * Major and minor of the last beacon whose hall information was requested. Empty means no
     * request yet, which checkBeaconInLocalData treats as "no previous beacon".
     */
    public String lastBeaconMajor = "";
    public String lastBeaconMinor = "";

    /**
     * Set through setBeaconLoading; while true, checkBeaconInLocalData ignores every beacon
     * reading.
     */
    private boolean skipBeaconCheck = false;

    private String logTag = this.getClass().getSimpleName();

    /**
     * Read from the launching intent's from_splash extra; startBeaconScanning runs the Bluetooth
     * and location check only when it is true.
     */
    private boolean comingFromSplash = false;

    /**
     * Latest hall response; its beacon list lets checkBeaconInLocalData skip lookups for beacons
     * it already covers.
     */
    private HallBeaconModel hallBeaconModel;

    @Override
    public void setPresenter(BaseView basePresenter) {
        this.presenter = (SyncPresenterImpl) basePresenter;
    }

    private SyncPresenterImpl presenter;

    @Override
    public void onVersionLoaded(VersionModel versionModel) {
        // A null model skips all storage and goes straight to loading the current fragment.
        if (versionModel != null) {
            PreferenceUtils.putInt(HomeActivity.this, "spf_version_data",
                    "program_server_version", versionModel.getResponse().getData()
                            .getProgramVersion());
            PreferenceUtils.putInt(HomeActivity.this, "spf_version_data",
                    "speaker_server_version", versionModel.getResponse().getData()
                            .getSpeakerVersion());
            PreferenceUtils.putInt(HomeActivity.this, "spf_version_data",
                    "sponsor_server_version", versionModel.getResponse().getData()
                            .getSponsorVersion());
            PreferenceUtils.putInt(HomeActivity.this, "spf_version_data",
                    "mentor_server_version", versionModel.getResponse().getData()
                            .getMentorVersion());
            PreferenceUtils.putInt(HomeActivity.this, "spf_version_data",
                    "category_server_version", versionModel.getResponse().getData()
                            .getCategoryVersion());
            // meeting_count is overwritten only when permissions are present; otherwise the
            // previously stored count stays.
            if (versionModel.getResponse().getData().getUserPermissions() != null) {
                PreferenceUtils.putInt(HomeActivity.this, "spf_version_data",
                        "meeting_count", versionModel.getResponse().getData().getUserPermissions().getMeetingCount());
            }
            updateMeetingBadgeSelection();

            if (versionModel.getResponse().getData().getUserPermissions() != null) {
                PreferenceUtils.putInt(HomeActivity.this, "spf_user_data", "can_chat",
                        versionModel.getResponse().getData().getUserPermissions().getCanChat());
                PreferenceUtils.putInt(HomeActivity.this, "spf_user_data", "can_create_meeting",
                        versionModel.getResponse().getData().getUserPermissions().getCanCreateMeeting());
                // Only a chat value of 1 shows the message entry; any other value hides it.
                if (versionModel.getResponse().getData().getUserPermissions().getCanChat() == 1) {
                    messageLayout.setVisibility(View.VISIBLE);
                } else {
                    messageLayout.setVisibility(View.GONE);
                }
            }

            Log.d(logTag, "updateVersionData "+((VenuIQApplication) getApplication()).chatClient);
            // The chat client lives on the application and is created at most once here; when one
            // already exists, the fragment loads at once.
            if (((VenuIQApplication) getApplication()).chatClient == null) {

                String login = PreferenceUtils.getString(HomeActivity.this, "spf_user_data", "chat_login",
                        "");
                String chatId = PreferenceUtils.getString(HomeActivity.this, "spf_user_data", "chat_id",
                        "");
                boolean showDisableMsg = PreferenceUtils.getBoolean(HomeActivity.this, "spf_user_data", "show_chat_disable_alert", true);

                // Read back from preferences rather than from the response. When the response has
                // no permissions, the value stored earlier (default 0) decides.
                int canChat = PreferenceUtils.getInt(HomeActivity.this, "spf_user_data", "can_chat", 0);
                Log.d(logTag, "updateVersionData chat login & id --> " + login+"--"+chatId+"--"+showDisableMsg);
                if (canChat == 1){
                    // On this path a client is created and its listener set, and no fragment load
                    // is started by this method.
                    if (!StringUtils.isEmpty(login) && !StringUtils.isEmpty(chatId)) {
                        ((VenuIQApplication) getApplication()).chatClient = new ChatClient(
                                getApplicationContext());
                        ((VenuIQApplication) getApplication()).chatClient.setListener(this);
                    } else {
                        // Login or chat id is missing. The failure alert appears only while the
                        // stored flag is still true, and the flag is then saved as false, so it
                        // shows once. The fragment loads either way.
                        if (!showDisableMsg) {
                            loadDataInFragment();
                        } else {
                            showAlertFromResource(R.string.chat_login_fail_msg);
                            PreferenceUtils.putBoolean(HomeActivity.this,"spf_user_data","show_chat_disable_alert",false);
                            loadDataInFragment();
                        }
                    }
                } else {
                    loadDataInFragment();
                }
            } else {
                loadDataInFragment();
            }
        } else {
            loadDataInFragment();
        }
    }

    @Override
    public void onBeaconLoaded(HallBeaconModel hallBeaconModel) {
        this.hallBeaconModel = hallBeaconModel;
        // The dialog appears only for a non-null model whose message and title are both non-empty.
        // The model itself is stored in every case for checkBeaconInLocalData.
        if (this.hallBeaconModel != null && !StringUtils.isEmpty(this.hallBeaconModel.getResponse().getData().getMessage()) && !StringUtils.isEmpty(this.hallBeaconModel.getResponse().getData().getTitle())) {
            showBeaconDialog(hallBeaconModel);
        }
    }

    @Override
    public void setBeaconLoading(boolean status) {
        skipBeaconCheck = status;
    }

    @Override
    public void onChatCountUpdated() {
        updateChatCounter();
    }

    // the meeting badge tab is selected: refresh its list
    public void refreshMeetingList() {
        loadDataInFragment();
    }

    // the tab fragments read the stored configuration
    @Override
    public ConfigModel getConfigData() {
        return super.getConfigData();
    }

    public void loadDataInFragment() {
        // Posted to the UI thread so any caller, on any thread, can use it; nothing happens while
        // no fragment is current.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(logTag, "loadDataInFragment-->" + currentFragment);
                if (currentFragment != null) {
                    currentFragment.loadData();
                }
            }
        });
    }

    BottomBar bottomBar;
    BottomBarTab meetingsTab;

    FragmentManager fragmentManager;
    HomeBaseFragment currentFragment;

    String userType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        userType = PreferenceUtils.getString(this, "spf_user_data", "type", "");

        showToolbar(true, false, R.string.sessions);


        fragmentManager = getSupportFragmentManager();

        // Must run before the tab listener is set, because each tab switch hides currentFragment,
        // which this sets to sessionsFragment.
        setupFragments(); // Builds and adds fragments to fragment layout

        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);

        // A getShowMeeting value of 1 selects the tab set that includes meetings; any other value
        // leaves that tab out.
        if (getShowMeeting() == 1) {
            bottomBar.setItems(R.xml.bottombar_tabs);
        } else {
            bottomBar.setItems(R.xml.bottombar_tabs_without_meeting);
        }
        // the meetings tab carries the meeting request badge (null without that tab)
        meetingsTab = (BottomBarTab) bottomBar.findViewById(R.id.tab_meetings);

        // The false argument keeps the listener from firing for the initially selected tab; the
        // first visible fragment comes from setupFragments instead.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int menuItemId) {
                switch (menuItemId) {

                    // Each case hides the old fragment and shows the new one before reassigning
                    // currentFragment, since switchFragment needs the old value.
                    case R.id.tab_program:
                        switchFragment(currentFragment, sessionsFragment);
                        currentFragment = sessionsFragment;
                        setTitleResource(R.string.sessions);
                        // The program tab reloads through a version check, whose onVersionLoaded
                        // reaches loadDataInFragment on most paths; the other tabs load directly.
                        presenter.checkVersion();
                        break;

                    case R.id.tab_connect:
                        switchFragment(currentFragment, connectFragment);
                        currentFragment = connectFragment;
                        setTitleResource(R.string.ca_title);
                        loadDataInFragment();
                        break;

                    case R.id.tab_meetings:
                        switchFragment(currentFragment, agendaFragment);
                        currentFragment = agendaFragment;
                        setTitleResource(R.string.meetings);
                        loadDataInFragment();
                        break;

                    case R.id.tab_sponsors:
                        switchFragment(currentFragment, sponsorsFragment);
                        currentFragment = sponsorsFragment;
                        setTitleResource(R.string.sa_sponsor);
                        loadDataInFragment();
                        break;

                    case R.id.tab_info:
                        switchFragment(currentFragment, infoFragment);
                        currentFragment = infoFragment;
                        setTitleResource(R.string.ia_title);
                        loadDataInFragment();
                        break;
                }
            }
        }, false);

        // the presenter registers itself through setPresenter
        new SyncPresenterImpl(this, HomeActivity.this);
        // A synced push channel goes straight to the version check; otherwise push settings are
        // sent first.
        if (isChannelSynced()) {
            presenter.checkVersion();
        } else {
            presenter.updatePushSettings();
        }

        handlePushNotification();

        comingFromSplash = getIntent().getBooleanExtra("from_splash", false);
        Log.d(logTag, "mIsComingFromSplash ->" + comingFromSplash);

        // Beacon ranging is considered only when static beacons are enabled, and then only when a
        // beacon major and UUID are stored.
        if (getUseStaticBeacon() == 1) {
            startBeaconScanIfConfigured();
        }

        requestCalendarPermissions();
    }

    /**
     * Adds permission to permissionsList when it is not yet granted, so the list ends up holding
     * just the permissions still to request.
     */
    private boolean checkPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(HomeActivity.this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }

        return true;
    }

    private void requestCalendarPermissions() {
        // Runtime permission requests exist only from Android M on; on earlier versions nothing is
        // asked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionRationaleList = new ArrayList<>();
            final List<String> permissionsList = new ArrayList<>();

            if (!checkPermission(permissionsList, Manifest.permission.READ_CALENDAR)) {
                permissionRationaleList.add("Read Calendar");
            }

            if (!checkPermission(permissionsList, Manifest.permission.WRITE_CALENDAR)) {
                permissionRationaleList.add("Write Calendar");
            }

            if (permissionsList.size() > 0) {
                if (permissionRationaleList.size() > 0) {
                    // The message is the pr_permsn text followed by the names joined with ", ",
                    // for example "Read Calendar, Write Calendar". The request is made when the
                    // dialog is confirmed.
                    StringBuilder msgBuilder = new StringBuilder(
                            getResources().getString(R.string.pr_permsn)
                                    + permissionRationaleList.get(0));
                    for (int index = 1; index < permissionRationaleList.size(); index++) {
                        msgBuilder.append(", ").append(permissionRationaleList.get(index));
                    }

                    VenuIQUtils.showOkDialog(
                            this,
                            msgBuilder.toString(),
                            new DialogInterface.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.M)
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(permissionsList.toArray(new String[0]), 211);
                                }
                            });
                } else {
                    // Request code 211 is the calendar case in onRequestPermissionsResult.
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            211);
                }
            }
        }
    }

    private void handlePushNotification() {
        Intent intent = getIntent();

        String isReceived = intent.getStringExtra("push_notification"); // Received
        // push
        // notification
        Log.d(logTag, "Notification----->>>>>" + isReceived);
        // Forwarding needs two things: a push_notification extra equal to "yes", ignoring case,
        // and a non-empty push_msg. The message is then re-sent as a local broadcast with
        // ACTION_PUSH_RECEIVED for receivers inside the app.
        if (!StringUtils.isEmpty(isReceived) && isReceived.equalsIgnoreCase("yes")) {
            String msg = intent.getStringExtra("push_msg");
            Log.d(logTag, "message----->>>>>" + msg);
            if (!StringUtils.isEmpty(msg)) {
                Intent pushIntent = new Intent(MyFirebaseMessagingService.ACTION_PUSH_RECEIVED);
                pushIntent.putExtra("push_msg", msg);
                LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(pushIntent);
            }
        }
    }

    private boolean isChannelSynced() {
        boolean isChannelSynced = false;
        // check push settings synced status
        int isSynced = PreferenceUtils.getInt(HomeActivity.this, "spf_user_data", "is_token_saved",
                0);
        // No token saved yet: counts as synced only when there is no local channel id.
        if (isSynced == 0) {
            String channelID = PreferenceUtils.getString(HomeActivity.this, "spf_ua_data", "channel_id",
                    "");
            isChannelSynced = StringUtils.isEmpty(channelID);
        } else {
            String serverChannelID = PreferenceUtils.getString(HomeActivity.this, "spf_ua_data",
                    "server_channel_id", "");
            String currChannelID = PreferenceUtils.getString(HomeActivity.this, "spf_ua_data", "channel_id",
                    "");
            // Token saved: synced when the local channel id is empty or equals the server's,
            // ignoring case. Local "ab" with server "AB" is synced; local "ab" with server "" is
            // not.
            if (!StringUtils.isEmpty(currChannelID)) {
                if (currChannelID.equalsIgnoreCase(serverChannelID)) {
                    isChannelSynced = true;
                }
            } else {
                isChannelSynced = true;
            }
        }

        return isChannelSynced;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRetryLoad() {
        loadDataInFragment();
    }

    @Override
    public void onReloadRequested() {
        loadDataInFragment();
        presenter.loadChatCount();
    }

    @Override
    protected void onDestroy() {
        // Releases the beacon service binding made in startBeaconScanning.
        beaconManager.unbind(this);
        super.onDestroy();
    }

     @Override
     protected void onRestart() {
         super.onRestart();
     }

    @Override
    protected void onResume() {
        super.onResume();
        ((VenuIQApplication) getApplication()).enabled=true;
        // Only a bound manager changes mode. Foreground mode scans at the foreground rate, and
        // onPause switches to background mode, which uses AltBeacon's slower background scan
        // periods.
        if (beaconManager.isBound(this)) {
            beaconManager.setBackgroundMode(false);
        }

        refreshUserImage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (beaconManager.isBound(this)) {
            beaconManager.setBackgroundMode(true);
        }
    }

    private void startBeaconScanIfConfigured() {
        String speakerBeaconMajor = PreferenceUtils.getString(HomeActivity.this, "spf_user_data",
                "spk_beacon_major", "");
        String speakerBeaconUuid = PreferenceUtils.getString(HomeActivity.this, "spf_user_data",
                "spk_beacon_uuid", "");
        if (!StringUtils.isNullOrEmpty(speakerBeaconMajor) && !StringUtils.isNullOrEmpty(speakerBeaconUuid)) {
            startBeaconScanning();
        }
    }

    public void startBeaconScanning() {
        // On M and later, missing fine location defers the scan. Permission is requested under
        // code 213, and onRequestPermissionsResult calls this method again once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(
                    HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        213);
                return;
            } else {
                VenuIQUtils.bleCheckCount = 1;
            }
        }
        // The Bluetooth and location check runs only on the launch that came from the splash
        // screen, and only with static beacons enabled.
        if (comingFromSplash) {
            if (getUseStaticBeacon() == 1) {
                VenuIQUtils.checkBleAndLocation(HomeActivity.this);
            }
        }
        beaconManager.a(false);
        // bind connects to the beacon service; ranging itself starts in onBeaconServiceConnect
        // once the connection is made.
        beaconManager.bind(HomeActivity.this);
    }

    @Override
    public void onBeaconServiceConnect() {
        Log.d(logTag, "onBeaconServiceConnect---------------------------------------------------------------------------------");
        beaconManager.setRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                if (beacons.size() > 0) {

                    // A TreeMap keyed by distance keeps readings sorted nearest first; only
                    // beacons closer than 1.5 are put into it.
                    TreeMap<Double, Beacon> values = new TreeMap<Double, Beacon>();
                    for (Beacon beacon : beacons) {
                        if (beacon.getDistance() < 1.5) {
                            values.put(beacon.getDistance(), beacon);
                        }
                    }

                    // A shared list holding more than four entries is replaced by a new list
                    // before it is cleared and refilled below.
                    if (((VenuIQApplication) getApplication()).beacons.size() > 4) {
                        ((VenuIQApplication) getApplication()).beacons = new ArrayList<Beacon>();
                    }

                    String nearestMajor = "";
                    String nearestMinor = "";
                    if (!values.isEmpty()) {

                        ((VenuIQApplication) getApplication()).beacons.clear();

                        // keep at most the four nearest beacons
                        int count = 0;
                        Set setValues = values.keySet();
                        Iterator it = setValues.iterator();
                        // Iterates in ascending distance, so readings at 0.4, 0.9, 1.1, 1.2 and
                        // 1.3 store the first four.
                        while (it.hasNext()) {
                            Double key = (Double) it.next();
                            Log.d(logTag, "onBeaconServiceConnect--map values--->>" + values.get(key) + "----" + key);
                            ((VenuIQApplication) getApplication()).beacons.add(values.get(key));
                            count++;
                            if (count == 4) {
                                break;
                            }
                        }

                        // Proximity handling defaults to on. It also needs the app in the
                        // foreground and enabled set. Then only the nearest beacon is checked,
                        // with id2 as major and id3 as minor.
                        if (PreferenceUtils.getBoolean(HomeActivity.this,"spf_user_data","proximity_notification",true)) {
                            Log.d(logTag, "onBeaconServiceConnect--isBackground--"+AppForegroundState.getInstance().isBackground()+"----"+((VenuIQApplication) getApplication()).enabled);
                            if (!AppForegroundState.getInstance().isBackground()) {
                                if (!(((VenuIQApplication) getApplication()).enabled))
                                    return;

                                Beacon beacon = values.firstEntry().getValue();
                                nearestMajor = String.valueOf(beacon.getId2());
                                nearestMinor = String.valueOf(beacon.getId3());
                                Log.d(logTag, "onBeaconServiceConnect--map is not empty");
                                checkBeaconInLocalData(nearestMajor, nearestMinor);
                            }
                        }
                    } else {
                        ((VenuIQApplication) getApplication()).beacons.clear();
                        Log.d(logTag, "onBeaconServiceConnect--map is empty");
                    }
                    Log.d(logTag, "onBeaconServiceConnect--Min Distance->" + nearestMajor + "==" + nearestMinor);
                }
            }
        });

        // The region takes the stored UUID as first identifier and the stored major as second,
        // with any minor. A parse or service failure is only printed, and ranging then does not
        // start.
        try {
            String speakerBeaconMajor = PreferenceUtils.getString(HomeActivity.this, "spf_user_data",
                    "spk_beacon_major", "");
            String speakerBeaconUuid = PreferenceUtils.getString(HomeActivity.this, "spf_user_data",
                    "spk_beacon_uuid", "");
            Identifier id1 = Identifier.parse(speakerBeaconMajor);
            Identifier id2 = Identifier.parse(speakerBeaconUuid);
            Region region = new Region("myRangingUniqueId", id2, id1, null);
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkBeaconInLocalData(String major, String minor) {
        Log.d(logTag, "onBeaconServiceConnect--checkBeaconInLocalData--"+skipBeaconCheck+"--"+((VenuIQApplication) getApplication()).isDialogShowing());
        // Readings are ignored while a hall lookup is loading or an application dialog is showing.
        if (!skipBeaconCheck
                && !(((VenuIQApplication) getApplication()).isDialogShowing())) {
            // Example with a last beacon of 10/2: a reading of 10/2 does nothing. A reading of
            // 10/3 triggers a lookup unless 10/3 is in the stored hall model's beacon list. With
            // no last beacon, any reading is looked up.
            if (!StringUtils.isEmpty(lastBeaconMajor)
                    && !StringUtils.isEmpty(lastBeaconMinor)) {
                Log.d(logTag, "onBeaconServiceConnect--checkBeaconInLocalData-1->" + major + "==" + minor+"==="+lastBeaconMajor+"--"+lastBeaconMinor);
                if (lastBeaconMajor.equalsIgnoreCase(major)
                        && lastBeaconMinor.equalsIgnoreCase(minor)) {
                    Log.d(logTag, "onBeaconServiceConnect--current & local beacon match-->");
                } else {
                    boolean isExit = false;
                    if (hallBeaconModel != null
                            && hallBeaconModel.getResponse().getData().getBeacons()!=null) {
                        Log.d(logTag, "onBeaconServiceConnect--isExit---1-->"+isExit);
                        List<HallBeacon> list = hallBeaconModel.getResponse().getData().getBeacons();
                        for (HallBeacon hallBeacon : list) {
                            Log.d(logTag,
                                    "onBeaconServiceConnect--checkBeaconInLocalData-2->"
                                            + hallBeacon.getMajor() + "=="
                                            + hallBeacon.getMinor());
                            // Major and minor are both compared ignoring case. A match means the
                            // beacon is already covered, so no request is made and the last beacon
                            // stays unchanged.
                            if (hallBeacon.getMajor().equalsIgnoreCase(major) && hallBeacon.getMinor().equalsIgnoreCase(minor)) {
                                isExit = true;
                                break;
                            }
                        }
                        Log.d(logTag, "onBeaconServiceConnect--isExit---2-->"+isExit);
                        if (!isExit) {
                            lastBeaconMajor = major;
                            lastBeaconMinor = minor;
                            presenter.loadHallBeacon(lastBeaconMajor,
                                    lastBeaconMinor);
                        }
                    } else {
                        Log.d(logTag, "onBeaconServiceConnect--mHallBeaconModel---null-->");
                        lastBeaconMajor = major;
                        lastBeaconMinor = minor;
                        presenter.loadHallBeacon(lastBeaconMajor,
                                lastBeaconMinor);
                    }
                }
            } else {
                Log.d(logTag, "onBeaconServiceConnect--checkBeaconInLocalData-->" + major + "==" + minor);
                lastBeaconMajor = major;
                lastBeaconMinor = minor;
                presenter.loadHallBeacon(lastBeaconMajor,
                        lastBeaconMinor);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Both calendar entries default to granted and are overwritten by the returned
            // results; no further action follows either way.
            case 211: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    // both calendar permissions granted, nothing else to do
                }
                break;
            }
            case 212: {

                // On grant, scanning is started again; on denial, only a log line is written.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(logTag, "Bluetooth permission granted");
                    startBeaconScanning();
                } else {
                    Log.d(logTag, "Bluetooth permission denied");
                }
                break;
            }
            case 213: {
                // Code 213 is the fine location request from startBeaconScanning. On grant it sets
                // bleCheckCount to 1, as that method's granted branch does, and restarts the scan.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(logTag, "ACCESS_FINE permission granted");
                    VenuIQUtils.bleCheckCount = 1;
                    startBeaconScanning();
                } else {
                    Log.d(logTag, "ACCESS_FINE permission denied");
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);

        }
    }

    private void hideFragment(Fragment fragment) {
        // Adds and hides in one transaction, so the fragment is attached but stays invisible until
        // switchFragment shows it.
        fragmentManager.beginTransaction().add(R.id.content_container, fragment).hide(fragment).commit();
    }

    private void switchFragment(Fragment hideFragment, Fragment showFragment) {
        // Fragments stay added, and switching only hides and shows them, so each keeps its view
        // and state across tab changes.
        fragmentManager.beginTransaction().hide(hideFragment).show(showFragment).commit();
    }

    /**
     * Field initializers run at construction, before onCreate, so setupFragments and the tab
     * listener always see these same instances.
     */
    SessionsFragment sessionsFragment = SessionsFragment.newInstance();

    ConnectFragment connectFragment = ConnectFragment.newInstance();

    MeetingsListFragment agendaFragment = MeetingsListFragment.newInstance();

    InformationFragment infoFragment = InformationFragment.newInstance();

    SponsorListFragment sponsorsFragment = SponsorListFragment.newInstance();

    private void setupFragments() {
        hideFragment(connectFragment);
        hideFragment(agendaFragment);
        hideFragment(infoFragment);
        hideFragment(sponsorsFragment);
        fragmentManager.beginTransaction().add(R.id.content_container, sessionsFragment).commit();
        // sessionsFragment is the only one added visible, matching the program tab and the
        // sessions title set in onCreate.
        currentFragment = sessionsFragment;
    }
}
