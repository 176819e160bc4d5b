/*
 * Base activity for the app's screens. It builds a custom toolbar whose buttons act differently
 * depending on which subclass is running, shows progress and alert dialogs, slides a no-internet
 * banner in and out, and reads feature flags from a config JSON file stored on the device. One
 * local broadcast receiver, registered in onCreate and unregistered in onDestroy, sends push,
 * chat-progress, chat-message and connectivity events to these helpers. The isResumed flag, set in
 * onResume and cleared in onPause or onStop, decides whether an event may open a dialog.
 * showToolbar needs a layout with the toolbar ids already set, and it must run before
 * setTitleResource or updateRefreshVisibility, which use the view fields it fills.
 */
package com.pelvarel.venueiq.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.callback.BaseView;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.application.AppForegroundState;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.StatusMessage;
import com.pelvarel.venueiq.models.conf_configuration.ConfigModel;
import com.pelvarel.venueiq.models.conf_configuration.ConfigStringsModel;
import com.pelvarel.venueiq.models.hall_beacon.HallBeaconModel;
import com.pelvarel.venueiq.models.login.LoginUser;
import com.pelvarel.venueiq.push.MyFirebaseMessagingService;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.quickblox.chat.model.QBChatMessage;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses override the empty hooks onResult, initViews, loadData and onChatMessageReceived.
 * Much of the toolbar and badge logic checks the concrete subclass with instanceof and casts to
 * it.
 */
public class VenuIQBaseActivity extends AppCompatActivity implements BaseView {
    /**
     * Holds at most one progress dialog. Every show method dismisses the current one before
     * creating a new one, and dismissProgressDialog sets this back to null.
     */
    ProgressDialog progressDialog;
    /**
     * The toolbar view fields stay null until initToolbar looks them up. updateChatCounter and
     * refreshUserImage check for null so they can run before that.
     */
    TextView titleView;
    ImageView homeButton;
    ImageView refreshButton;
    ImageView userImageView;
    View messageLayout;
    TextView counterView;
    private Toolbar toolbar;
    /**
     * These four sharing flags are set only by the load*Sharing methods from config.
     * updateRefreshVisibility reads them.
     */
    protected boolean hasFacebookSharing;
    protected boolean hasTwitterSharing;
    protected boolean hasLinkedinSharing;
    protected boolean hasGoogleSharing;
    /**
     * True from onResume until onPause or onStop. The broadcast receiver checks it so that no
     * dialog pops up over a screen the user is not looking at.
     */
    private boolean isResumed;
    private String tag = VenuIQBaseActivity.class.getSimpleName();
    /**
     * Set on ACTION_DOWN as the view position minus the raw touch position. It is added to later
     * raw positions so the banner keeps the same offset under the finger. Example: view y 0 and
     * touch y 40 give an offset of -40, so a touch at 30 places the banner at -10.
     */
    float dragOffsetX;
    float dragOffsetY;
    /**
     * The last y applied while dragging. ACTION_UP restores it before animating the banner away.
     */
    float bannerLastY;
    /**
     * Banner height in pixels. It is used as is when the theme's action bar size attribute cannot
     * be resolved.
     */
    float bannerHeight = 120;
    RelativeLayout noInternetLayout;

    @Override
    public void onResult(boolean isSuccess, int requestCode, Object result) {

    }

    /**
     * Needs titleView, so showToolbar must already have run.
     */
    public void setTitleResource(int resourceId) {
        titleView.setText(getString(resourceId));
    }

    public void showToolbar(final boolean showHomeIcon, boolean showBackIcon, int resourceId) {
        initToolbar(showHomeIcon, showBackIcon);
        titleView.setText(getString(resourceId));
    }

    public void showToolbar(boolean showHomeIcon, boolean showBackIcon, String title) {
        initToolbar(showHomeIcon, showBackIcon);
        titleView.setText(title);
    }

    /**
     * Looks up all toolbar views, wires up the refresh, home, back and message click handlers, and
     * picks the icons for the current subclass. It needs the layout to contain R.id.toolbar and
     * the button ids. The back and refresh buttons are used without a null check.
     */
    private void initToolbar(final boolean showHomeIcon, boolean showBackIcon) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Zero insets remove the toolbar's default start and end padding, so the custom views can
        // use the full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        // The built-in title and up arrow are turned off because titleView and the custom back
        // button take their place.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        messageLayout = findViewById(R.id.layout_message);
        homeButton = (ImageView) findViewById(R.id.btn_toolbar_home);
        View backButton = findViewById(R.id.btn_toolbar_back);
        refreshButton = (ImageView) findViewById(R.id.btn_toolbar_refresh);
        userImageView = (ImageView) findViewById(R.id.img_user);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        counterView = (TextView) findViewById(R.id.text_counter_header);
        // This runs after counterView is found; otherwise updateChatCounter would skip it.
        updateChatCounter();
        // Only PollListActivity (refresh polls) and ProgramDetailActivity (share the session)
        // react to this button. On every other screen a tap does nothing.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( VenuIQBaseActivity.this instanceof PollListActivity){
                    ((PollListActivity) VenuIQBaseActivity.this).refreshPolls();
                    return;
                }
                if( VenuIQBaseActivity.this instanceof ProgramDetailActivity){
                    ((ProgramDetailActivity) VenuIQBaseActivity.this).shareSession();
                    return;
                }
            }
        });
        /*=================== HOME BUTTON ========================*/
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(tag, "btnhome clicked--" + VenuIQBaseActivity.this);
                if (VenuIQBaseActivity.this instanceof HomeActivity) {
                    startActivity(new Intent(VenuIQBaseActivity.this, GlobalSearchActivity.class));
                    return;
                }
                if (VenuIQBaseActivity.this instanceof ScavangerHuntInfoActivity) {
                    // Opens the leaderboard only when a positive hunt id has been stored. With the
                    // default 0 a tap does nothing.
                    int id = PreferenceUtils.getInt(VenuIQBaseActivity.this, "spf_hunt_data", "pref_key_sca_id", 0);
                    if (id > 0) {
                        Intent intent = new Intent(VenuIQBaseActivity.this, LeaderBoardActivity.class);
                        startActivity(intent);
                    }
                    return;
                }
                if (VenuIQBaseActivity.this instanceof LeaderBoardActivity) {
                    // reload the leaderboard
                    loadData(29);
                    return;
                }

                if (VenuIQBaseActivity.this instanceof ChatActivity) {
                    ((ChatActivity) VenuIQBaseActivity.this).markAllMessagesAsRead(false);
                    VenuIQUtils.openHomeActivity(VenuIQBaseActivity.this);
                    return;
                }

                if (VenuIQBaseActivity.this instanceof LastLocationActivity) {
                    // Reuses the launching intent, adds the adapter's items under a fixed key and
                    // finishes with result code 100. The caller receives the edited list in its
                    // activity result.
                    Intent i = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("last_location_data", ((LastLocationActivity) VenuIQBaseActivity.this).getAdapter().getItems());
                    i.putExtras(bundle);
                    VenuIQBaseActivity.this.setResult(100, i);
                    finish();
                    return;
                }

                if (VenuIQBaseActivity.this instanceof MeetingLocationTimeSlotsActivity) {
                    Intent i = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("location_time_data", ((MeetingLocationTimeSlotsActivity) VenuIQBaseActivity.this).getAdapter().getItems());
                    i.putExtras(bundle);
                    VenuIQBaseActivity.this.setResult(100, i);
                    finish();
                    return;
                }
                // MatchInterestActivity submits the profile instead of navigating away.
                if (VenuIQBaseActivity.this instanceof MatchInterestActivity) {
                    ((MatchInterestActivity) VenuIQBaseActivity.this).submitProfile();
                    return;
                } else {
                    Log.d(tag, "instance->" + this);
                    VenuIQUtils.openHomeActivity(VenuIQBaseActivity.this);
                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(tag, "btnback clicked");
                // ChatActivity goes through onBackPressed so that its own back handling runs.
                // Every other screen simply finishes.
                if (VenuIQBaseActivity.this instanceof ChatActivity) {
                    ((ChatActivity) VenuIQBaseActivity.this).onBackPressed();
                    return;
                } else {
                    finish();
                }
            }
        });

        // Some layouts have no message layout, hence the null check. A tap acts only on
        // HomeActivity.
        if (messageLayout != null) {
            messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (VenuIQBaseActivity.this instanceof HomeActivity) {
                        openChatIfLoggedIn();
                    }
                }
            });
        }
        // The home button is shown only when showHomeIcon is true, and its icon matches what the
        // click handler will do. For example, LeaderBoardActivity gets the refresh icon because
        // its tap reloads data. PollListActivity and ProgramDetailActivity keep the layout's home
        // icon and change only the refresh button.
        if (showHomeIcon) {
            if (messageLayout != null) {
                messageLayout.setVisibility(View.GONE);
            }

            if (!(VenuIQBaseActivity.this instanceof HomeActivity)) {
                if (VenuIQBaseActivity.this instanceof ScavangerHuntInfoActivity) {
                    homeButton.setImageResource(R.drawable.leaderbord);
                    homeButton.setContentDescription(getString(R.string.leaderboard));
                } else {
                    if (VenuIQBaseActivity.this instanceof LeaderBoardActivity) {
                        homeButton.setImageResource(R.drawable.refresh);
                        homeButton.setContentDescription(getString(R.string.refresh));
                    } else {
                        if (VenuIQBaseActivity.this instanceof GripMatchActivity || VenuIQBaseActivity.this instanceof LastLocationActivity ||
                                VenuIQBaseActivity.this instanceof MatchInterestActivity
                                || VenuIQBaseActivity.this instanceof MeetingLocationTimeSlotsActivity) {
                            homeButton.setImageResource(R.drawable.done_popup);
                            homeButton.setContentDescription(getString(R.string.done));
                        } else if (VenuIQBaseActivity.this instanceof PollListActivity) {
                            refreshButton.setVisibility(View.VISIBLE);
                        } else if (VenuIQBaseActivity.this instanceof ProgramDetailActivity) {
                            // The share icon starts hidden. updateRefreshVisibility is the method
                            // here that can show it again.
                            refreshButton.setVisibility(View.GONE);
                            refreshButton.setImageResource(R.drawable.share);
                            refreshButton.setContentDescription(getString(R.string.share));
                        } else {
                            homeButton.setImageResource(R.drawable.home);
                            homeButton.setContentDescription(getString(R.string.home));
                        }
                    }
                }

            }
            homeButton.setVisibility(View.VISIBLE);
        } else {
            homeButton.setVisibility(View.GONE);
        }

        if (showBackIcon) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        // On the home screen the chat shortcut shows when the stored can_chat value is 1. Its
        // default is 1, so a missing value shows it. The avatar is loaded from the stored URL,
        // with the default profile image used when the URL is empty or loading fails.
        if (VenuIQBaseActivity.this instanceof HomeActivity) {
            if (PreferenceUtils.getInt(VenuIQBaseActivity.this, "spf_user_data", "can_chat", 1) == 1) {
                messageLayout.setVisibility(View.VISIBLE);
            } else {
                messageLayout.setVisibility(View.GONE);
            }
            userImageView.setVisibility(View.VISIBLE);
            String url = PreferenceUtils.getString(this, "spf_user_data", "user_image", "");
            if (!StringUtils.isEmpty(url))
                Picasso.with(this).load(url)
                        .error(R.drawable.user_profile)
                        .placeholder(R.drawable.user_profile)
                        .into(userImageView);
            else
                Picasso.with(this).load(R.drawable.user_profile)
                        .into(userImageView);

            userImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(VenuIQBaseActivity.this, MyProfileActivity.class));
                }
            });
        }
    }

    /**
     * Loads the avatar with the same logic as initToolbar. Before the toolbar is set up,
     * userImageView is null and nothing happens.
     */
    public void refreshUserImage() {
        String url = PreferenceUtils.getString(this, "spf_user_data", "user_image", "");
        if (userImageView != null) {
            if (!StringUtils.isEmpty(url))
                Picasso.with(this).load(url)
                        .error(R.drawable.user_profile)
                        .placeholder(R.drawable.user_profile)
                        .into(userImageView);
            else
                Picasso.with(this).load(R.drawable.user_profile)
                        .into(userImageView);
        }
    }

    /**
     * Chat opens only when both the stored chat login and chat id are non-empty. Otherwise a
     * non-cancelable alert explains why.
     */
    public void openChatIfLoggedIn() {
        String chatLogin = PreferenceUtils.getString(this, "spf_user_data", "chat_login", "");
        String chatId = PreferenceUtils.getString(this, "spf_user_data", "chat_id", "");
        if (StringUtils.isEmpty(chatLogin) || StringUtils.isEmpty(chatId)) {
            showAlertNotCancelable(getString(R.string.chat_login_fail_msg));
        } else {
            Intent i = new Intent(this, MessageActivity.class);
            startActivity(i);
        }
    }

    /**
     * Shows the stored unread count, and hides the badge when the count is 0 or negative or was
     * never stored.
     */
    public void updateChatCounter() {

        if (counterView != null) {
            int count = PreferenceUtils.getInt(this, "spf_chat_count_data", "chat_count", 0);

            if (count > 0) {
                counterView.setText(String.valueOf(count));
                counterView.setVisibility(View.VISIBLE);
            } else {
                counterView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Waits for the first layout pass so the view's height is known, and removes the listener
     * right away so this runs only once. The view starts shifted up by its own height and slides
     * down into place over 800 ms. Example: a 200 px view starts at translation -200 and ends at
     * 0. It stays hidden until the animation starts, so it never flashes in its final spot.
     */
    public static void animateViewFromBottomToTop(final View view) {

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int viewHeight = view.getHeight();
                Log.d("VenuIQBaseActivity", "onGlobalLayout--->" + viewHeight);
                view.setTranslationY(-viewHeight);
                view.setVisibility(View.GONE);
                view.animate()
                        .translationYBy(viewHeight)
                        .setDuration(800)
                        .setStartDelay(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                view.setVisibility(View.VISIBLE);
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * Records in preferences that the banner is visible, then slides the banner down from above by
     * its height over 500 ms. The banner can be dragged upward and is dismissed when the finger
     * lifts. Nothing is drawn if the layout has no banner.
     */
    public void showNoInternetBanner() {
        PreferenceUtils.putBoolean(this, "spf_internet_data", "internet_banner_visible", true);
        noInternetLayout = (RelativeLayout) findViewById(R.id.layout_no_internet);
        if (noInternetLayout != null) {
            TypedValue tv = new TypedValue();
            // Uses the action bar height, converted to pixels, so the banner starts fully out of
            // sight.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                bannerHeight = TypedValue.complexToDimension(tv.data, getResources().getDisplayMetrics());
            }
            Log.d(tag, "showInternetPopup--->" + bannerHeight);
            noInternetLayout.setTranslationY(-bannerHeight);
            noInternetLayout.setVisibility(View.GONE);
            noInternetLayout.animate()
                    .translationYBy(bannerHeight)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                        }
                    }).start();
            noInternetLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            dragOffsetX = v.getX() - event.getRawX();
                            dragOffsetY = v.getY() - event.getRawY();
                            Log.d(tag, "ACTION_DOWN -- Y values-->" + v.getY() + "####" + event.getRawY() + "####" + dragOffsetY);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float y = event.getRawY() + dragOffsetY;
                            Log.d(tag, "ACTION_MOVE -- Y values-->" + y + "####" + event.getRawY() + "####" + dragOffsetY);
                            // Only positions at or above the parent's top are applied, so the
                            // banner can move up but never below its resting place. Example:
                            // offset -40 with the touch at 60 gives 20, which is ignored.
                            if (y <= 0) {
                                Log.d(tag, "ACTION_MOVE -- Animating View");
                                bannerLastY = (event.getRawY() + dragOffsetY);
                                noInternetLayout.animate()
                                        .y(event.getRawY() + dragOffsetY)
                                        .setDuration(0)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);

                                            }
                                        })
                                        .start();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            Log.d(tag, "ACTION_UP--->" + bannerLastY);
                            // Restores the last dragged position, then animates the banner to y
                            // -1000, well above the screen, and hides it when the animation ends.
                            // Clearing the preference stops showAlert from bringing the banner
                            // back for the internet error message.
                            noInternetLayout.setTranslationY(bannerLastY);
                            noInternetLayout.animate()
                                    .y(-1000)
                                    .setDuration(500)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            noInternetLayout.setVisibility(View.GONE);
                                        }
                                    })
                                    .start();
                            PreferenceUtils.putBoolean(VenuIQBaseActivity.this, "spf_internet_data", "internet_banner_visible", false);
                            break;
                        default:
                            break;
                    }

                    // Returning true consumes every event, so this listener keeps receiving the
                    // rest of the drag.
                    return true;
                }
            });
        }
    }


    /**
     * Used when connectivity returns. It resets translation to 0 and slides the banner off the
     * top, then hides it. It does nothing if the banner was never shown in this activity.
     */
    private void hideNoInternetBanner() {
        if (noInternetLayout != null) {
            Log.d(tag, "hideInternetPopup--->" + bannerLastY);
            noInternetLayout.setTranslationY(0);
            noInternetLayout.animate()
                    .y(-1000)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            noInternetLayout.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }

    /**
     * One receiver handles five actions. A push updates the meeting badge even while the activity
     * is paused, but every dialog waits for isResumed.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(MyFirebaseMessagingService.ACTION_PUSH_RECEIVED)) {
                // Push messages are handled only when the stored delegate id is positive. With the
                // default 0 the push is ignored.
                int delegateId = PreferenceUtils.getInt(VenuIQBaseActivity.this, "spf_user_data", "spk_delegate_id", 0);
                if (delegateId > 0) {
                    String msg = intent.getStringExtra("push_msg");
                    Log.d(tag, "ACTION_PUSH_RECEIVED-->" + msg + "===" + isResumed);
                    updateMeetingBadgeSelection();
                    if (isResumed) {
                        showAlertNotCancelable(msg);
                    }
                }


            }


            if (intent.getAction() == "chat.show.progress.event") {
                Log.d(tag, "CHAT_SHOW_PROGRESS_EVENT-->" + isResumed);
                if (isResumed)
                    showLoadingDialog();
            } else if (intent.getAction() == "chat.remove.progress.event") {
                dismissProgressDialog();
            } else if (intent.getAction() == "chat.msg.event") {
                String message = intent.getStringExtra("br_chat_msg");
                Log.d("receiver", "CHAT_EVENT--Got message: " + message + "===" + isResumed);
                if (isResumed)
                    showAlert(getString(R.string.app_name), message);
            } else if (intent.getAction() == "internet.connectivity.event") {
                // A missing extra defaults to connected, which hides the banner.
                boolean val = intent.getBooleanExtra("is_internet_connected", true);
                if (val)
                    hideNoInternetBanner();
                else
                    showNoInternetBanner();
            }
        }
    };

    /**
     * Empty hook for subclasses.
     */
    public void onChatMessageReceived(QBChatMessage message) {
    }

    /**
     * The same receiver is registered once for each of the five actions. The single
     * unregisterReceiver call in onDestroy removes all of these registrations. initViews then runs
     * after the receiver is active.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // registering the receiver for new notification
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("chat.msg.event"));
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("chat.show.progress.event"));
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("chat.remove.progress.event"));
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter(MyFirebaseMessagingService.ACTION_PUSH_RECEIVED));
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("internet.connectivity.event"));
        initViews();
    }

    /**
     * Applies only when the config flag equals 1 and this is HomeActivity. It shows the stored
     * meeting count or clears the badge for 0, and also reloads the meeting list if that tab is
     * selected.
     */
    public void updateMeetingBadgeSelection() {
        if (getShowSentReceivedMeeting() == 1 && this instanceof HomeActivity) {
            // update meeting request count badge
            int count = PreferenceUtils.getInt(this, "spf_version_data", "meeting_count", 0);
            if (((HomeActivity) this).meetingsTab != null) {
                if (count > 0) {
                    ((HomeActivity) this).meetingsTab.setBadgeCount(count);
                } else {
                    ((HomeActivity) this).meetingsTab.clearBadge();
                }
                // If the badge tab is selected then refresh
                if (((HomeActivity) this).meetingsTab.isSelected()) {
                    ((HomeActivity) this).refreshMeetingList();
                }
            }
        }

    }

    /**
     * Same badge update as updateMeetingBadgeSelection, but without reloading the list.
     */
    public void updateMeetingBadge() {

        if (getShowSentReceivedMeeting() == 1 && this instanceof HomeActivity) {
            // update meeting request count badge
            int count = PreferenceUtils.getInt(this, "spf_version_data", "meeting_count", 0);
            if (((HomeActivity) this).meetingsTab != null) {
                if (count > 0) {
                    ((HomeActivity) this).meetingsTab.setBadgeCount(count);
                } else {
                    ((HomeActivity) this).meetingsTab.clearBadge();
                }
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        isResumed = true;
        // Refreshes the counter on every resume so unread chats that arrived while away are shown.
        updateChatCounter();
    }

    @Override
    protected void onPause() {

        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onStop() {

        super.onStop();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {

        //unregistering the broadcast receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);

        // dismissProgressDialog does nothing once the activity is finishing, so onDestroy
        // dismisses the dialog directly. A dialog still showing when its activity is destroyed
        // leaks its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void loadData(int requestType) {

    }

    /**
     * The int is a string resource id shown as the dialog's message. Nothing happens while
     * finishing. Any current dialog is replaced, and the dialog uses the Holo light dialog theme
     * with no title bar.
     */
    public void showProgressDialog(int title, boolean isCancelable) {
        if (!isFinishing()) {
            dismissProgressDialog();
            Log.d(tag, "showProgressDialog--" + tag + "...........");
            Log.d(tag, "showProgressDialog is null--" + tag + "...........");
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(isCancelable);
            progressDialog.setMessage(getResources().getString(title));
            progressDialog.show();
        }
    }

    /**
     * Never cancelable. A null message falls back to the loading string.
     */
    public void showProgressWithMessage(String message) {
        if (!isFinishing()) {
            dismissProgressDialog();
            Log.d(tag, "showProgressDialog--" + tag + "...........");
            Log.d(tag, "showProgressDialog is null--" + tag + "...........");
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            if (message != null) {
                progressDialog.setMessage(message);
            } else {
                progressDialog.setMessage(getResources().getString(R.string.loading));
            }
            progressDialog.show();
        }
    }

    /**
     * Non-cancelable dialog with the loading text. The receiver uses it for the chat-progress
     * event.
     */
    public void showLoadingDialog() {
        if (!isFinishing()) {
            dismissProgressDialog();
            Log.d(tag, "showProgressDialog--" + tag + "...........");
            Log.d(tag, "showProgressDialog is null--" + tag + "...........");
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
        }
    }

    /**
     * Dismisses and clears the field only when not finishing and the dialog is showing. A dialog
     * that is not showing keeps its reference until the next show call replaces it.
     */
    public void dismissProgressDialog() {
        Log.d(tag, "removeProgressDialog--" + tag + "...........");
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            Log.d(tag, "removeProgressDialog is null--" + tag + "...........");
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Takes a string resource id and shows a non-cancelable alert titled with the app name, with
     * one OK button.
     */
    public void showAlertFromResource(int message) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(getString(message));
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * The message must be non-null because equalsIgnoreCase is called on it. When it matches the
     * internet error text and the banner preference is true (its default), the banner is shown
     * along with the dialog. This dialog can be cancelled.
     */
    public void showAlert(String title, String message) {
        if (!isFinishing()) {
            if (message.equalsIgnoreCase(getResources().getString(R.string.error_internet))) {
                boolean visible = PreferenceUtils.getBoolean(this, "spf_internet_data", "internet_banner_visible", true);
                if (visible)
                    showNoInternetBanner();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Same internet-error banner rule as showAlert, but the dialog always uses the app name as its
     * title and cannot be dismissed except with OK.
     */
    public void showAlertNotCancelable(String message) {
        if (!isFinishing()) {
            if (message.equalsIgnoreCase(getResources().getString(R.string.error_internet))) {
                boolean visible = PreferenceUtils.getBoolean(this, "spf_internet_data", "internet_banner_visible", true);
                if (visible)
                    showNoInternetBanner();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Opens the beacon screen only if proximity notifications are on (default on) and that screen
     * is not already in front. CLEAR_TOP reuses an existing instance in the task.
     */
    public void showBeaconDialog(HallBeaconModel model) {
        boolean isEnabled = PreferenceUtils.getBoolean(this, "spf_user_data", "proximity_notification", true);
        if (isEnabled && !AppForegroundState.getInstance().isBeaconDialogInFront()) {
            Intent intent = new Intent(this, BeaconDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("hall_beacon_title", model.getResponse().getData().getTitle());
            intent.putExtra("hall_beacon_desc", model.getResponse().getData().getMessage());
            startActivity(intent);
        }
    }

    public void showResponseError(StatusMessage response) {
        showAlert(getString(R.string.app_name), response.getMessage());
    }

    /**
     * The response must be a BaseModel. A DELEGATE_INACTIVE or TOKEN_EXPIRED message, in any
     * letter case, shows a session-expired dialog whose OK logs the user out. Any other message is
     * shown as a plain alert.
     */
    public void handleApiError(Object response) {
        BaseModel base = (BaseModel) response;
        if (base.getMessage().equalsIgnoreCase("DELEGATE_INACTIVE")||base.getMessage().equalsIgnoreCase("TOKEN_EXPIRED")) {
            VenuIQUtils.showOkDialog(VenuIQBaseActivity.this, "Session expired. Please login again", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    VenuIQUtils.logout(VenuIQBaseActivity.this);
                }
            });
        }else
        showAlert(getString(R.string.app_name), base.getMessage());
    }

    /**
     * showRequestFailed and showRequestFailedDefault show the same alert.
     */
    public void showRequestFailed() {
        showAlert(getString(R.string.app_name), getString(R.string.request_fail));
    }

    public void showRequestFailedDefault() {
        showAlert(getString(R.string.app_name), getString(R.string.request_fail));
    }

    /**
     * JSON headers plus the stored API token, read on each call. With no stored token the
     * Authorization value is an empty string. The log shows only whether a token is present.
     */
    public HashMap<String, String> getApiHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        String apiToken = PreferenceUtils.getString(this, "spf_user_data", "spk_api_token", "");
        headers.put("Authorization", apiToken);
        Log.e(tag, "API_TOKEN-->" + (StringUtils.isEmpty(apiToken) ? "empty" : "present"));
        return headers;
    }

    /**
     * Chat headers carry the stored chat token. Only the key names are logged.
     */
    public Map<String, String> getChatHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accepts-Encoding", "application/gzip");
        headers.put("Accept", "text/plain");
        String value = PreferenceUtils.getString(this, "spf_user_data", "qb_token", "");
        headers.put("QB-Token", value);
        Log.d(tag, "chat counter header=>" + headers.keySet().toString());
        return headers;
    }

    public void initViews() {

    }

    /**
     * Reads and parses the stored login JSON on each call. It returns null when the JSON is
     * malformed.
     */
    protected LoginUser getLoginData() {
        String jsonString = VenuIQUtils.readJsonFile(this, "login_file");
        LoginUser loginModel = null;
        // Create an object for Gson
        Gson gson = new Gson();

        // GSON-parsing

        try {
            loginModel = gson.fromJson(jsonString, LoginUser.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return loginModel;
    }

    /**
     * True only when mobile verification is enabled in config (value 1), the user has a mobile
     * number, and its verify flag is 0. A missing config gives false.
     */
    protected boolean isLoginPending() {
        ConfigModel model = getConfigData();
        if (model == null) {
            return false;
        }
        int cfgValue = model.getResponse().getConfigData().getRegistrationSettings().getMobileVerificationEnabledInApp();
        if (cfgValue == 1) {
            LoginUser userModel = getLoginData();
            if (!StringUtils.isEmpty(userModel.getMobileNumber()) && userModel.getIsMobileVerify() == 0) {
                return true;
            }

        }
        return false;
    }

    /**
     * Both the global social-login flag and this provider's login flag must equal 1. A missing
     * config gives false.
     */
    protected boolean isLinkedinLoginEnabled() {
        ConfigModel model = getConfigData();
        if (model == null) {
            return false;
        }
        int socialLoginEnabled = model.getResponse().getConfigData().getSocial().getSocialLoginEnabledInApp();
        return socialLoginEnabled == 1 && model.getResponse().getConfigData().getSocial().getLinkedin().getLogin() == 1;
    }


    /**
     * Each load*Sharing method sets its flag to true only when the provider's sharing value is
     * exactly 1. A missing config or any other value gives false.
     */
    protected void loadGoogleSharing() {
        ConfigModel configModel = getConfigData();
        if (configModel == null) {
            hasGoogleSharing = false;
            return;
        }
        int googleSharing = configModel.getResponse().getConfigData().getSocial().getGoogle().getSharing();
        if (googleSharing == 1) {
            hasGoogleSharing = true;
        } else {
            hasGoogleSharing = false;
        }
    }

    protected void loadLinkedinSharing() {
        ConfigModel configModel = getConfigData();
        if (configModel == null) {
            hasLinkedinSharing = false;
            return;
        }
        int linkedinSharing = configModel.getResponse().getConfigData().getSocial().getLinkedin().getSharing();
        if (linkedinSharing == 1) {
            hasLinkedinSharing = true;
        } else {
            hasLinkedinSharing = false;
        }
    }

    protected void loadTwitterSharing() {
        ConfigModel configModel = getConfigData();
        if (configModel == null) {
            hasTwitterSharing = false;
            return;
        }
        int twitterSharing = configModel.getResponse().getConfigData().getSocial().getTwitter().getSharing();
        if (twitterSharing == 1) {
            hasTwitterSharing = true;
        } else {
            hasTwitterSharing = false;
        }
    }

    protected void loadFacebookSharing() {
        ConfigModel configModel = getConfigData();
        if (configModel == null) {
            hasFacebookSharing = false;
            return;
        }
        int facebookSharing = configModel.getResponse().getConfigData().getSocial().getFacebook().getSharing();
        if (facebookSharing == 1) {
            hasFacebookSharing = true;
        } else {
            hasFacebookSharing = false;
        }
    }

    /**
     * The refresh button, which serves as the share button on some screens, is shown if any
     * sharing flag is true. It needs initToolbar and the load*Sharing methods to have run first.
     */
    protected void updateRefreshVisibility() {

        if (!hasFacebookSharing && !hasGoogleSharing && !hasTwitterSharing && !hasLinkedinSharing) {
            refreshButton.setVisibility(View.GONE);
        } else {
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads and parses the config file again on every call, so each flag getter costs a file read.
     * It returns null on malformed JSON.
     */
    protected ConfigModel getConfigData() {
        String jsonString = VenuIQUtils.readJsonFile(this, "config_file");
        // Create an object for Gson
        Gson gson = new Gson();
        ConfigModel configModel = null;
        // GSON-parsing

        try {
            configModel = gson.fromJson(jsonString, ConfigModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return configModel;
    }

    /**
     * Returns 0 when the config is missing.
     */
    public int getShowSentReceivedMeeting() {
        int showSentReceived = 0;
        ConfigModel configModel = getConfigData();

        if (configModel != null)
            showSentReceived = configModel.getResponse().getConfigData().getFeatureSettings().getShowSentReceivedMeeting();
        return showSentReceived;
    }

    public int getCancelBackendMeeting() {
        return getConfigData().getResponse().getConfigData().getFeatureSettings().getCancelBackendMeeting();
    }

    /**
     * These getters turn an absent (null) feature value into 0. Example: a config without the
     * abstract field returns 0.
     */
    public int getAbstractActive() {
        ConfigModel configModel = getConfigData();

        return configModel.getResponse().getConfigData().getFeatureSettings().getAbstractActive() == null ? 0 : configModel.getResponse().getConfigData().getFeatureSettings().getAbstractActive();
    }

    public int getIsHomeTeamFieldExist() {
        ConfigModel configModel = getConfigData();

        return configModel.getResponse().getConfigData().getFeatureSettings().getIsHomeTeamFieldExist() == null ? 0 : configModel.getResponse().getConfigData().getFeatureSettings().getIsHomeTeamFieldExist();

    }

    public int getIsSurveyFieldExist() {
        ConfigModel configModel = getConfigData();
        return configModel.getResponse().getConfigData().getFeatureSettings().getShowSurvey() == null ? 0 : configModel.getResponse().getConfigData().getFeatureSettings().getShowSurvey();
    }

    public int getShowRecommendation() {
        ConfigModel configModel = getConfigData();
        return configModel.getResponse().getConfigData().getFeatureSettings().getShowRecommendation() == null ? 0 : configModel.getResponse().getConfigData().getFeatureSettings().getShowRecommendation();
    }

    public int getUseGateway() {
        ConfigModel configModel = getConfigData();
        return configModel.getResponse().getConfigData().getFeatureSettings().getUseGateway() == null ? 0 : configModel.getResponse().getConfigData().getFeatureSettings().getUseGateway();
    }

    public int getShowMeeting() {
        ConfigModel configModel = getConfigData();
        return configModel.getResponse().getConfigData().getFeatureSettings().getShowMeeting() == null ? 0 : configModel.getResponse().getConfigData().getFeatureSettings().getShowMeeting();
    }

    /**
     * The config value only decides between null and present. When it is present, the result comes
     * from the stored register_on_grip preference (default 0), not from the config.
     */
    public int getRegisterOnGrip() {
        ConfigModel configModel = getConfigData();
        return configModel.getResponse().getConfigData().getRegistrationSettings().getRegisterOnGrip() == null ? 0 :
                PreferenceUtils.getInt(this, "spf_config_data", "register_on_grip", 0);
    }

    public int getUseStaticBeacon() {

        ConfigModel configModel = getConfigData();
        assert configModel != null;
        return configModel.getResponse().getConfigData().getFeatureSettings().getUseStaticBeacon() == null ? 0 : configModel.getResponse().getConfigData().getFeatureSettings().getUseStaticBeacon();
    }

    /**
     * Types 0 to 4 pick one of the no-data messages from config. Any other type, or a missing
     * config, returns an empty string.
     */
    public String getConfigString(int type) {
        String str = "";
        ConfigModel configModel = getConfigData();
        if (configModel == null) {
            return str;
        }

        ConfigStringsModel strings = configModel.getResponse().getConfigData().getAppMessages();
        switch (type) {
            case 0:
                str = strings.getNoReceivedMeeting();
                break;
            case 1:
                str = strings.getNoSentMeeting();
                break;
            case 2:
                str = strings.getNoBookedMeeting();
                break;
            case 3:
                str = strings.getNoAgenda();
                break;

            case 4:
                str = strings.getNoData();
                break;
        }
        return str;
    }
}
