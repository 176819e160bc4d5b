/*
 * Shows one delegate's profile. onCreate reads the delegate id from the launching intent, dims or
 * enables the action buttons from stored user flags, and asks the ConnectPresenter for the
 * delegate's detail. onDetailLoaded then fills in the text, the photo and the button states, and
 * shows a floor map with a pin when the delegate has a mapped location. A button's alpha is its
 * enabled state: onClick acts only on buttons at exactly 1f. The map image is cached as a file in
 * the app's private "images" directory; on a cache miss DownloadMapTask fetches it, and it is then
 * decoded and drawn with a pin placed from percent coordinates.
 */
package com.pelvarel.venueiq.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.DialogUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.connect.ConnectContract;
import com.pelvarel.venueiq.base.connect.ConnectPresenter;
import com.pelvarel.venueiq.models.connect_list.ConnectDetailData;
import com.pelvarel.venueiq.models.connect_list.ConnectListData;
import com.pelvarel.venueiq.models.connect_list.MatchInterest;
import com.pelvarel.venueiq.models.grip_match.LocationMap;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendeeProfileActivity extends VenuIQBaseActivity implements View.OnClickListener, ConnectContract.ConnectCallback {

    /**
     * Holds the map: the bitmap becomes its background and the pin is added as a child view. It
     * stays hidden unless the delegate has a map.
     */
    private RelativeLayout mapContainer;
    private TextView nameText;
    private TextView designationText;
    private TextView companyText;
    private TextView bioText;
    private TextView interestText;
    private TextView matchInterestText;
    private ImageView profileImage;
    private ImageView messageButton;
    private ImageView favouriteButton;
    private ImageView meetingButton;
    private ImageView eventButton;
    private ImageView linkedinButton;
    /**
     * Set only by onDetailLoaded and null before that. Linkedin, event and favourite stay dimmed
     * from onCreate until then, so their click branches read it only after it is set; the message
     * branch checks for null itself.
     */
    private ConnectDetailData connectDetail;
    private ConnectPresenter presenter;
    private String logTag = this.getClass().getSimpleName();
    /**
     * Stays 0 when the intent carried no extras. It feeds the detail URL, the favourite payload
     * and the participation and meeting intents.
     */
    private int delegateId = 0;
    /**
     * location, screenWidth and mapHeight are shared state: showDelegateDetail and
     * computeMapDimensions set them before loadMap and createMapPin read them.
     */
    LocationMap location;
    int screenWidth;
    int screenHeight;
    int mapHeight;
    /**
     * Shown by showDownloaded when the map file is still missing after a download attempt,
     * depending on the storage permission.
     */
    String permissionMessage = "Please allow permission to access files on your device.";
    String downloadFailedMessage = "Download failed, Please try again later.";

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics firebaseAnalytics = ((VenuIQApplication) getApplication()).getFirebaseAnalytics();
        // Reports this screen name to analytics every time the activity comes to the front.
        firebaseAnalytics.setCurrentScreen(this, "DelegateProfile_Screen", "DelegateProfile_Screen");
    }

    @Override
    public void setPresenter(BaseView presenter) {
        // The cast accepts only a ConnectPresenter. It is reached from the presenter's constructor
        // in onCreate, before loadDelegateDetail runs.
        this.presenter = (ConnectPresenter) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        showToolbar(true, true, R.string.pfa_title_attendee);

        View attendeeButtons = findViewById(R.id.layout_attendee_profile_btns);
        View myProfileButtons = findViewById(R.id.layout_my_profile_btns);
        mapContainer = (RelativeLayout) findViewById(R.id.layout_map_container);
        nameText = (TextView) findViewById(R.id.text_user_name);
        designationText = (TextView) findViewById(R.id.text_user_desig);
        companyText = (TextView) findViewById(R.id.text_user_company);
        bioText = (TextView) findViewById(R.id.text_bio1);
        interestText = (TextView) findViewById(R.id.text_interest1);
        matchInterestText = (TextView) findViewById(R.id.text_match_interest1);
        profileImage = (ImageView) findViewById(R.id.image_profile);
        linkedinButton = (ImageView) findViewById(R.id.btn_linkedin);
        eventButton = (ImageView) findViewById(R.id.btn_event);
        favouriteButton = (ImageView) findViewById(R.id.btn_favourite);
        messageButton = (ImageView) findViewById(R.id.btn_message);
        meetingButton = (ImageView) findViewById(R.id.btn_meeting);

        // When any extra is present, "attendee_detail" must be too, or getDelegateId is called on
        // null.
        if (getIntent().getExtras() != null) {
            ConnectListData attendee = getIntent().getParcelableExtra("attendee_detail");
            // Coming from the connect list swaps the own-profile button row for the attendee row
            // and reveals the linkedin and event buttons.
            if (getIntent().getBooleanExtra("from_connect", false)) {
                myProfileButtons.setVisibility(View.GONE);
                attendeeButtons.setVisibility(View.VISIBLE);
                linkedinButton.setVisibility(View.VISIBLE);
                eventButton.setVisibility(View.VISIBLE);
            }
            delegateId = attendee.getDelegateId();
        }

        // A missing preference reads as 1, so chat counts as allowed by default. This is only a
        // first state; showDelegateDetail recomputes the message button once the detail arrives.
        int canChat = PreferenceUtils.getInt(this, "spf_user_data", "can_chat", 1);

        if (canChat == 1) {
            messageButton.setAlpha(1f);
        } else {
            messageButton.setAlpha(0.5f);
        }

        int canCreateMeeting = PreferenceUtils.getInt(this, "spf_user_data", "can_create_meeting", 1);

        // Both the stored flag and getShowMeeting() must equal 1. Nothing later changes this
        // alpha, so it alone decides the meeting click.
        if (canCreateMeeting == 1 && getShowMeeting() == 1) {
            meetingButton.setAlpha(1f);
        } else {
            meetingButton.setAlpha(0.5f);
        }

        // These stay dimmed, and so unclickable, until showDelegateDetail sets them from the
        // loaded detail.
        eventButton.setAlpha(0.5f);
        favouriteButton.setAlpha(0.5f);
        linkedinButton.setAlpha(0.5f);

        messageButton.setOnClickListener(this);
        eventButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
        meetingButton.setOnClickListener(this);
        linkedinButton.setOnClickListener(this);

        String url = getString(R.string.api_delegate_detail, delegateId);
        // the presenter registers itself through setPresenter
        new ConnectPresenter(this, this);
        // The reply comes back through onDetailLoaded, or later through onFavourited after a
        // markFavourite call.
        presenter.loadDelegateDetail(url);
    }

    @Override
    public void onDetailLoaded(ConnectDetailData data) {
        this.connectDetail = data;
        showDelegateDetail();
    }

    @Override
    public void onFavourited(String msg) {
        showAlertNotCancelable(msg);
        // Records the favourite locally and dims the button, so the favourite click does nothing
        // afterwards.
        connectDetail.setIsFavourite(1);
        if (connectDetail.getIsFavourite() > 0) {
            favouriteButton.setAlpha(0.5f);
        } else {
            favouriteButton.setAlpha(1f);
        }
    }

    private void showDelegateDetail() {
        // String.format prints a null first or last name as the text "null".
        nameText.setText(String.format("%s %s", connectDetail.getFirstName(), connectDetail.getLastName()));
        designationText.setText(connectDetail.getDesignation());
        bioText.setText(connectDetail.getBio());
        interestText.setText(connectDetail.getInterests());

        // On a grip registration, chat needs a real chat id (at least 1) and a grip match.
        // Otherwise it needs the can_chat preference, a chat id of at least 1 and chatAllowed ==
        // 1. For example can_chat 1, chatId 5, chatAllowed 0 gives a dimmed button.
        if (VenuIQUtils.isRegisterOnGrip(this)) {
            if (connectDetail.getChatId() >= 1 && connectDetail.getIsGripMatch() == 1 ) {
                messageButton.setAlpha(1f);
            } else {
                messageButton.setAlpha(0.5f);
            }
        } else {
            int canChat = PreferenceUtils.getInt(this, "spf_user_data", "can_chat", 1);
            if (canChat == 1) {
                if (connectDetail.getChatId() >= 1) {// chatId>=1
                    if (connectDetail.getChatAllowed() == 1) {
                        messageButton.setAlpha(1f);
                    } else {
                        messageButton.setAlpha(0.5f);
                    }
                } else {
                    messageButton.setAlpha(0.5f);
                }
            } else {
                messageButton.setAlpha(0.5f);
            }
        }

        // Enabled only when a LinkedIn URL exists, because the click passes that URL to
        // WebViewActivity.
        if (StringUtils.isNullOrEmpty(connectDetail.getLinkedinUrl())) {
            linkedinButton.setAlpha(0.5f);
        } else {
            linkedinButton.setAlpha(1f);
        }

        // Any positive participation count enables the participation screen.
        if (connectDetail.getParticipation() > 0) {
            eventButton.setAlpha(1f);
        } else {
            eventButton.setAlpha(0.5f);
        }
        // An existing favourite dims the button, so the favourite request can't be sent twice from
        // here.
        if (connectDetail.getIsFavourite() > 0) {
            favouriteButton.setAlpha(0.5f);
        } else {
            favouriteButton.setAlpha(1f);
        }

        // Made visible only for a non-empty company; otherwise the view keeps its layout
        // visibility.
        if (!StringUtils.isNullOrEmpty(connectDetail.getCompany())) {
            companyText.setVisibility(View.VISIBLE);
            companyText.setText(connectDetail.getCompany());
        }

        interestText.setText(connectDetail.getInterests());

        populateMatchInterests();

        // Picks the profile image, then the alternate image, then the bundled default. The default
        // also serves as placeholder and error image while a URL loads.
        if (!StringUtils.isNullOrEmpty(connectDetail.getProfileImage())) {
            Picasso.with(this)
                    .load(connectDetail.getProfileImage())
                    .error(R.drawable.user_profile_new)
                    .placeholder(R.drawable.user_profile_new)
                    .into(profileImage);
        } else if (!StringUtils.isNullOrEmpty(connectDetail.getAlternateImage())) {
            Picasso.with(this)
                    .load(connectDetail.getAlternateImage())
                    .error(R.drawable.user_profile_new)
                    .placeholder(R.drawable.user_profile_new)
                    .into(profileImage);
        } else {
            Picasso.with(this)
                    .load(R.drawable.user_profile_new)
                    .into(profileImage);
        }

        // The map appears only when participation is exactly 1, the gateway flag is 1 and a map
        // URL exists. getLocation() must not be null here.
        if (connectDetail.getParticipation() == 1 && getUseGateway() == 1) {
            if (!StringUtils.isNullOrEmpty(connectDetail.getLocation().getMapUrl())) {
                location = connectDetail.getLocation();
                mapContainer.setVisibility(View.VISIBLE);
                // Must run before loadMap, because loadMap sizes the container and createMapPin
                // places the pin from the values it computes.
                computeMapDimensions(this);
                loadMap();
                // The click listener is attached only here, so location is always set when the
                // map-container click runs.
                mapContainer.setOnClickListener(this);
            } else {
                mapContainer.setVisibility(View.GONE);
            }
        } else {
            mapContainer.setVisibility(View.GONE);
        }
    }

    private void populateMatchInterests() {
        // getMatchInterests() must not be null. Names "AI" and "Cloud" become the text "AI,
        // Cloud".
        if (connectDetail.getMatchInterests().isEmpty()) {
            matchInterestText.setText("");
        } else {
            ArrayList<String> matchInterests = new ArrayList<>();
            for (MatchInterest matchInterest : connectDetail.getMatchInterests()) {
                matchInterests.add(matchInterest.getName());
            }
            String strList = TextUtils.join(", ", matchInterests);
            matchInterestText.setText(strList);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the full map screen with the same location object that drew the preview.
            case R.id.layout_map_container: {

                FirebaseAnalytics firebaseAnalytics = ((VenuIQApplication) getApplication()).getFirebaseAnalytics();

                firebaseAnalytics.setCurrentScreen(this, "Delegate_Location", "Delegate_Location");
                Intent intent = new Intent(this, LocationMapActivity.class);
                intent.putExtra("location_map_data", location);
                startActivity(intent);
            }
            break;
            case R.id.btn_linkedin: {
                // Alpha exactly 1.0f means enabled; the dimmed value 0.5f skips the action
                // silently.
                if (linkedinButton.getAlpha() == 1.0f) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("web_view_url", connectDetail.getLinkedinUrl());
                    intent.putExtra("key_msg", connectDetail.getFirstName() + " " + connectDetail.getLastName());
                    startActivity(intent);
                }
            }
            break;
            case R.id.btn_event: {
                if (eventButton.getAlpha() == 1.0f) {
                    Intent intent = new Intent(this, AttendeeParticipationActivity.class);
                    Log.e(logTag, "mDelegateId Attendee->" + delegateId);
                    intent.putExtra("delegate_id", delegateId);
                    startActivity(intent);
                }
            }
            break;
            case R.id.btn_favourite: {
                if (favouriteButton.getAlpha() == 1.0f) {
                    // The result arrives in onFavourited, which dims the button.
                    presenter.markFavourite(buildFavouritePayload());
                }
            }
            break;
            case R.id.btn_message:
                if (messageButton.getAlpha() == 1.0f) {
                    // The user's own chat login and chat id must both be stored. If either is
                    // empty, an alert replaces opening the chat.
                    String chatLogin = PreferenceUtils.getString(this, "spf_user_data", "chat_login", "");
                    String chatId = PreferenceUtils.getString(this, "spf_user_data", "chat_id", "");
                    if (StringUtils.isNullOrEmpty(chatLogin) || StringUtils.isNullOrEmpty(chatId)) {
                        showAlertNotCancelable(getString(R.string.chat_login_fail_msg));
                    } else {
                        if (connectDetail != null) {
                            Intent intent = new Intent(this, ChatActivity.class);
                            // Passes the delegate's chat id, not the user's own.
                            intent.putExtra("frnd_chat_id", connectDetail.getChatId());
                            intent.putExtra("frnd_chat_name", connectDetail.getFirstName() + " " + connectDetail.getLastName());
                            startActivity(intent);
                        }
                    }
                } else {
                    // On a dimmed button, the alert explains why. can_chat == 0 takes precedence
                    // over every other reason. When the checks would in fact allow chat, no alert
                    // is shown.
                    if (connectDetail != null) {
                        int canChat = PreferenceUtils.getInt(this, "spf_user_data", "can_chat", 1);
                        if (canChat == 0) {
                            showAlertNotCancelable(getString(R.string.chat_disabled));
                            return;
                        }
                        if (VenuIQUtils.isRegisterOnGrip(this)) {
                            // On grip, a missing grip match gives its own message. A match without
                            // a chat id of at least 1, or with chatAllowed 0, gives the
                            // chat-disabled message.
                            if (connectDetail.getIsGripMatch() != 1) {
                                showAlertNotCancelable(getString(R.string.grip_match_disabled));
                            } else if (connectDetail.getChatId() >= 1 && connectDetail.getChatAllowed() != 0) {
                                // chat allowed
                            } else {
                                showAlertNotCancelable(getString(R.string.chat_disabled));
                            }
                        } else {
                            if (connectDetail.getChatId() >= 1 && connectDetail.getChatAllowed() != 0) {
                                // chat allowed
                            } else {
                                showAlertNotCancelable(getString(R.string.chat_disabled));
                            }
                        }
                    }
                }
                break;
            case R.id.btn_meeting:
                // This alpha comes only from the onCreate flags, so the delegate detail does not
                // affect it.
                if (meetingButton.getAlpha() == 1.0f) {
                    Intent intent = new Intent(this, SuggestMeetingActivity.class);
                    Log.e(logTag, "mDelegateId Attendee->" + delegateId);
                    intent.putExtra("delegate_id", delegateId);
                    startActivity(intent);
                } else {
                    showAlertFromResource(R.string.create_meeting_disable);
                }
                break;
        }
    }

    /**
     * For delegateId 42 the payload holds favourite_delegate_id 42 and favourite_status 1. A
     * JSONException is only printed, and the object built so far is still returned.
     */
    private String buildFavouritePayload() {
        JSONObject object = new JSONObject();
        try {
            object.put("favourite_delegate_id", delegateId);
            object.put("favourite_status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private void computeMapDimensions(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Log.d(logTag, "getScreenResolution--->>" + screenWidth + "--" + screenHeight);
        // Gives the map height as a percentage of its width. For a 1000×600 map, ratio is 60; on a
        // 1080-pixel-wide screen, mapHeight is 1080×60/100 = 648, so the map keeps its aspect
        // ratio at full screen width.
        float ratio = (location.getHeight() * 100 / location.getWidth());

        mapHeight = (int) (screenWidth * ratio) / 100;
        Log.d(logTag, "getScreenResolution--->>" + screenWidth + "--" + screenHeight + "--" + mapHeight + "--" + ratio);
    }

    DownloadMapTask mapTask;

    private void loadMap() {
        // Requires location to be set and the map URL to be non-empty.
        if (location != null && !StringUtils.isNullOrEmpty(connectDetail.getLocation().getMapUrl())) {
            // Sizes the container to screenWidth × mapHeight with a 5sdp top margin. This is the
            // same box that createMapPin's percentages are measured against.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, mapHeight);
            int marginLeft = 0;
            layoutParams.setMargins(marginLeft, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
            mapContainer.setLayoutParams(layoutParams);
            // The lookup uses the same file-naming rule as downloadFile, so a finished download is
            // found here next time.
            File file = getCachedFile(location.getMapUrl());
            if (file != null) {
                // On a cache hit, the bitmap is decoded on the main thread and shown at once.
                showMap(decodeBitmap(file));
            } else {
                mapTask = new DownloadMapTask();
                // On a miss, the download runs on a background thread and showDownloaded finishes
                // the work on the main thread.
                mapTask.execute(location.getMapUrl());
            }
        }
    }

    /**
     * Returns null when the file can't be read (the IOException is caught) or when BitmapFactory
     * can't decode it.
     */
    private Bitmap decodeBitmap(File file) {
        Bitmap bitmap = null;
        try {
            FileInputStream fileIs = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fileIs);
            fileIs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * View.setBackground needs API 16, which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showMap(Bitmap bitmap) {
        // A null bitmap leaves the container without a background or pin.
        if (bitmap != null) {
            Log.d(logTag, "onPostExecute--->" + bitmap.getWidth() + "--" + bitmap.getHeight() + "--------" + location.getWidth() + "--" + location.getHeight());
            mapContainer.setBackground(new BitmapDrawable(bitmap));
            // Each call adds one more pin view to the container.
            ImageView imageView = createMapPin();
            mapContainer.addView(imageView);
            Log.d(logTag, "onPostExecute--->" + mapContainer.getWidth() + "--" + mapContainer.getHeight());
        }
    }

    private ImageView createMapPin() {
        ImageView imageView = new ImageView(this);
        // Map coordinates are percentages of the drawn map. mapX "25" on a 1080-pixel width gives
        // left 270; mapY "50" with mapHeight 648 gives top 324. A non-numeric value throws
        // NumberFormatException, which is not caught here.
        double left1 = (screenWidth * Double.parseDouble(location.getMapX()) / 100.00);
        int left = (int) left1;
        double top1 = (mapHeight * Double.parseDouble(location.getMapY()) / 100.00);
        int top = (int) top1;
        Log.d(logTag, "getMapPin-->" + left1 + "--" + left + "-------" + top1 + "--" + top);
        // The pin is 20×32 pixels, and its top-left corner sits at the computed point.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(20, 32);
        layoutParams.setMargins(left, top, 0, 0);
        imageView.setBackgroundResource(R.drawable.map);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Runs on the DownloadMapTask worker thread. It writes the map into the private "images"
     * directory under the URL's last path segment, so URLs ending in the same name share one cache
     * file.
     */
    private void downloadFile(URL location) {
        InputStream input = null;
        OutputStream output = null;
        File file = null;
        try {
            // openStream makes its own connection and reads the body through an 8192-byte buffer.
            input = new BufferedInputStream(location.openStream(), 8192);
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir("images", Context.MODE_PRIVATE);
            String fileName = getFileNameFromUrl(location);
            file = new File(directory, fileName);

            output = new FileOutputStream(file);

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte data[] = new byte[1024];
            int count;

            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            Log.e("Error: ", "" + e.getMessage());
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException ignored) {
            }
            // a partial file is no map: remove it, so the caller finds no file and says the download failed
            if (file != null) file.delete();
        }
    }

    /**
     * Returns the cached file only if it exists. A malformed URL or any other exception gives
     * null, as a miss does.
     */
    public File getCachedFile(String fileUrl) {
        try {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir("images", Context.MODE_PRIVATE);
            File file = new File(directory, getFileNameFromUrl(new URL(fileUrl)));
            Log.d(logTag, "checkFileExists->" + file.exists());
            return file.exists() ? file : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A URL path "/maps/hall1.png" gives "hall1.png"; the query string is not part of getPath, so
     * it is dropped.
     */
    public String getFileNameFromUrl(URL url) {
        String filename = new File(url.getPath()).getName();
        Log.d(logTag, "getFilenameFromURL -->" + filename);
        return filename;
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE. showDownloaded uses the result to choose between the
     * permission and download-failed messages.
     */
    private boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        switch (requestCode) {
            case 211: {
                // Both permissions start as granted and are overwritten by the returned results,
                // so one missing from the result counts as granted. If either is granted, the map
                // is loaded again.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    loadMap();
                }
            }
            break;
            default:
                // Any other request code is left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so no map is
        // drawn into a closing activity.
        if (mapTask != null && mapTask.getStatus() == AsyncTask.Status.RUNNING) {
            mapTask.cancel(true);
        }
        super.onBackPressed();
    }

    /**
     * Fetch image asynchronously
     */
    class DownloadMapTask extends AsyncTask<String, Void, String> {

        /**
         * Runs off the main thread, so the network and file work here don't block the UI.
         */
        @Override
        protected String doInBackground(String... imgUrl) {
            return download(imgUrl);
        }

        /**
         * Runs on the main thread, where touching the views in showMap is allowed.
         */
        @Override
        protected void onPostExecute(String imgUrl) {
            showDownloaded(imgUrl);
        }

        protected String download(String... imgUrl) {
            URL url;
            String downloadedUrl;
            try {
                // Only the first URL argument is used.
                url = new URL(imgUrl[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                // downloadFile catches its own errors, so the URL is still returned after a failed
                // copy. Null comes back only when building the URL or connecting throws.
                downloadFile(url);
                downloadedUrl = imgUrl[0];
            } catch (IOException e) {
                e.printStackTrace();
                downloadedUrl = null;
            }
            return downloadedUrl;
        }

        protected void showDownloaded(String result) {
            // A null result shows nothing at all.
            if (!StringUtils.isNullOrEmpty(result)) {
                File file = getCachedFile(result);
                if (file != null) {
                    showMap(decodeBitmap(file));
                } else if (!hasStoragePermission()) {
                    DialogUtils.showAlert(AttendeeProfileActivity.this, permissionMessage);
                } else {
                    DialogUtils.showAlert(AttendeeProfileActivity.this, downloadFailedMessage);
                }
            }
        }
    }
}
