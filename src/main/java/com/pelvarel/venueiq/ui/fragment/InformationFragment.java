/*
 * Builds the information tab of the home screen: a vertical menu of feature entries and, above it,
 * an optional pager of banner images. initViews wires both once, reading event flags from the host
 * activity and values stored under the "spf_config_data" preferences to decide which menu entries
 * and banner views appear. A menu tap maps the tapped entry's key to an activity, and web-page
 * entries pass a stored URL along. Banner paging is driven by the two arrow buttons and an
 * optional timer, which all move the shared bannerIndex. A config presenter is created in
 * initViews and used by loadData to fetch configuration while no map URL is stored.
 */
package com.pelvarel.venueiq.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.adapters.FragmentListPagerAdapter;
import com.pelvarel.venueiq.adapters.InformationAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.config.ConfigContract;
import com.pelvarel.venueiq.base.config.ConfigPresenter;
import com.pelvarel.venueiq.models.bannerImages.BannerImage;
import com.pelvarel.venueiq.models.conf_configuration.ConfigModel;
import com.pelvarel.venueiq.models.conf_configuration.Setting;
import com.pelvarel.venueiq.ui.activity.BuzzActivity;
import com.pelvarel.venueiq.ui.activity.MeetFFTeamActivity;
import com.pelvarel.venueiq.ui.activity.RecommendationActivity;
import com.pelvarel.venueiq.ui.activity.ScavangerHuntInfoActivity;
import com.pelvarel.venueiq.ui.activity.SettingActivity;
import com.pelvarel.venueiq.ui.activity.SpeakerListActivity;
import com.pelvarel.venueiq.ui.activity.SurveyActivity;
import com.pelvarel.venueiq.ui.activity.ViewAbstractsActivity;
import com.pelvarel.venueiq.ui.activity.ViewMapActivity;
import com.pelvarel.venueiq.ui.activity.WebViewActivity;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InformationFragment extends HomeBaseFragment implements InformationAdapter.OnItemClickListener,
		ConfigContract.ConfigCallback {

	private View rootView;
	private ConfigContract.Presenter presenter;
	RecyclerView recyclerView;
	/**
	 * Entries in display order; onItemClick looks up the key by adapter position in this list, so
	 * the order here must match what the adapter shows.
	 */
	List<Setting> menuItems = new ArrayList<>();
	private ImageView leftNavButton, rightNavButton;
	private ViewPager bannerPager;
	private FragmentListPagerAdapter bannerAdapter;
	private List<BannerImage> bannerImages = new ArrayList<>();
	/**
	 * Page the arrows and the auto-scroll last moved to; both write it, so an arrow tap changes
	 * where the next automatic step continues.
	 */
	private int bannerIndex = 0;
	private Timer autoScrollTimer;
	/**
	 * Stored map URL; loadData requests configuration only while this is null or empty.
	 */
	String mapUrl;
	/**
	 * Auto-scroll waits 500 ms before its first step, then steps every 4000 ms.
	 */
	final long bannerDelayMs = 500;
	final long bannerPeriodMs = 4000;

	public static InformationFragment newInstance() {
		return new InformationFragment();
	}

	@Override
	public void onResume() {
		// Reports the screen to Firebase Analytics each time the fragment resumes; the report is
		// skipped while activity is null.
		super.onResume();
		if (activity != null) {
			((VenuIQApplication) activity.getApplication()).getFirebaseAnalytics().setCurrentScreen(
					activity,
					"Information_Screen", "Information_Screen");
		}
	}

	@Override
	public void setPresenter(BaseView baseView) {
		// The object passed in must implement ConfigContract.Presenter, or the cast throws a
		// ClassCastException.
		this.presenter = (ConfigContract.Presenter) baseView;
	}

	@Override
	public void onConfigLoaded(ConfigModel model) {
		// Reads the map URL from stored preferences rather than from the model, so a later
		// loadData skips its request only if that stored value is non-empty.
		mapUrl = PreferenceUtils.getString(activity, "spf_config_data", "map_url", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Stops the timer so no further auto-scroll steps are posted; the timer exists only if
		// auto-scroll was started.
		if (autoScrollTimer != null) {
			autoScrollTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in rootView and reused, so initViews, the menu build and the
		// timer setup run once per fragment instance even when the view is requested again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_information, container, false);
			initViews(rootView);
		}
		return rootView;
	}

	@Override
	protected void initViews(View rootView) {
		this.rootView = rootView;
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_info);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		mapUrl = PreferenceUtils.getString(activity, "spf_config_data", "map_url", "");

		// The presenter is built with this fragment as its callback; loadData uses the presenter
		// field that setPresenter fills.
		new ConfigPresenter(activity, this);

		// Must run before the adapter is built, because the adapter receives menuItems as its
		// data.
		buildMenuItems();
		InformationAdapter informationAdapter = new InformationAdapter(activity, menuItems,
				this);
		recyclerView.setAdapter(informationAdapter);

		leftNavButton = (ImageView) rootView.findViewById(R.id.ivLeftNav);
		rightNavButton = (ImageView) rootView.findViewById(R.id.ivRightNav);
		bannerPager = (ViewPager) rootView.findViewById(R.id.view_pager_map);

		// The banner shows only when show_banner_image is above 1; with the default of 1 the logo
		// and divider show instead and bannerImages stays an empty list.
		int event_banner = PreferenceUtils.getInt(getActivity(), "spf_config_data", "show_banner_image", 1);
		if (event_banner > 1) {
			// Banner images come from the configuration already loaded by the host activity.
			bannerImages = activity.getConfigData().getResponse().getConfigData().getBannerImages();
			rootView.findViewById(R.id.layout_banner_image).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.img_logo).setVisibility(View.GONE);
			rootView.findViewById(R.id.line).setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.layout_banner_image).setVisibility(View.GONE);
			rootView.findViewById(R.id.img_logo).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
		bannerAdapter = new FragmentListPagerAdapter(getFragmentManager());
		setupBanner();
		leftNavButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Left arrow wraps: with four banners, a tap on page 0 goes to page 3; on any
				// other page it goes one page back.
				int currentBannerIndex = bannerPager.getCurrentItem();
				if (currentBannerIndex > 0) {
					bannerIndex = currentBannerIndex - 1;
				} else if (currentBannerIndex == 0) {
					bannerIndex = bannerImages.size() - 1;
				}
				bannerPager.setCurrentItem(bannerIndex, true);
			}
		});

		rightNavButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentBannerIndex = bannerPager.getCurrentItem();
				// Right arrow wraps: with four banners, a tap on page 3 goes to page 0; on any
				// other page it goes one page forward.
				if (currentBannerIndex == bannerImages.size() - 1) {
					bannerIndex = 0;
				} else {
					bannerIndex = currentBannerIndex + 1;
				}
				bannerPager.setCurrentItem(bannerIndex, true);
			}
		});

		int event_auto_scroll = PreferenceUtils.getInt(getActivity(), "spf_config_data", "show_banner_auto_scroll",
				0);
		// Auto-scroll starts only when show_banner_auto_scroll is exactly 1; the default of 0
		// leaves the pager still.
		if (event_auto_scroll == 1)
			startBannerAutoScroll();
	}

	/**
	 * Adds one VenueMapFragment page per banner image, numbered from 0 in list order; with no
	 * images the banner layout is hidden even if the flag asked for it. The arrows are hidden for
	 * one image, shown for two or more, and left as they are for none.
	 */
	private void setupBanner() {
		if (!bannerImages.isEmpty()) {
			int bid = 0;
			for (BannerImage bannerImage : bannerImages) {
				VenueMapFragment f = VenueMapFragment.newInstance(bannerImage.getImage(), bid, false);
				bannerAdapter.addFragment(f);
				++bid;
			}
		} else {
			rootView.findViewById(R.id.layout_banner_image).setVisibility(View.GONE);
		}

		if (bannerImages.size() == 1) {
			leftNavButton.setVisibility(View.GONE);
			rightNavButton.setVisibility(View.GONE);
		} else if (bannerImages.size() > 1) {
			leftNavButton.setVisibility(View.VISIBLE);
			rightNavButton.setVisibility(View.VISIBLE);
		}
		// The adapter is attached only after every page has been added.
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * The Handler binds to the looper of the thread that creates it, here the UI thread, since
	 * this runs from initViews during onCreateView.
	 */
	private void startBannerAutoScroll() {
		final Handler handler = new Handler();
		final Runnable autoScrollRunnable = new Runnable() {
			public void run() {
				// After the last banner, start over from the first one
				if (bannerIndex == bannerImages.size()) {
					bannerIndex = 0;
					bannerPager.invalidate();
					bannerPager.setCurrentItem(bannerIndex, true);
				} else {
					bannerPager.setCurrentItem(bannerIndex, true);
					bannerIndex += 1;
				}
			}
		};
		autoScrollTimer = new Timer();
		// The TimerTask runs on the timer's background thread, so it only posts the step to the
		// handler and the pager is changed on the UI thread.
		autoScrollTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(autoScrollRunnable);
			}
		}, bannerDelayMs, bannerPeriodMs);
	}

	/**
	 * Conditional entries appear when an activity flag equals 1 or a stored URL is non-empty;
	 * speakers, buzz, scavenger hunt, help desk, venue map and settings always appear. For
	 * example, with no flags set and no URLs stored, the list holds just those six in that order.
	 */
	private void buildMenuItems() {
		Setting item = new Setting();
		if (activity.getIsHomeTeamFieldExist() == 1) {
			item = new Setting();
			item.setName(getString(R.string.ia_hometeam));
			item.setKey("home_team");
			menuItems.add(item);
		}
		if (activity.getAbstractActive() == 1) {
			item = new Setting();
			item.setName(getString(R.string.abstract_title));
			item.setKey("abstracts");
			menuItems.add(item);
		}
		if (activity.getIsSurveyFieldExist() == 1) {
			item = new Setting();
			item.setName(getString(R.string.ia_survey));
			item.setKey("survey");
			menuItems.add(item);
		}
		if (activity.getShowRecommendation() == 1) {
			item = new Setting();
			item.setName(getString(R.string.recommendations));
			item.setKey("recommendation");
			menuItems.add(item);
		}
		item = new Setting();
		item.setName(getString(R.string.pa_speakers));
		item.setKey("speaker");
		menuItems.add(item);

		item = new Setting();
		item.setName(getString(R.string.buzz_title));
		item.setKey("buzz");
		menuItems.add(item);

		item = new Setting();
		item.setName(getString(R.string.sha_title));
		item.setKey("scavenger_hunt");
		menuItems.add(item);

		item = new Setting();
		item.setName(getString(R.string.ia_helpdesk));
		item.setKey("helpdesk");
		menuItems.add(item);

		item = new Setting();
		item.setName(getString(R.string.ia_venuemap));
		item.setKey("venue_map");
		menuItems.add(item);

		// Heat map and about-conference entries appear only when their URL is stored, so a tap
		// never opens a web view for those keys without one.
		if (!StringUtils.isNullOrEmpty(PreferenceUtils.getString(activity, "spf_config_data", "heat_map_url", ""))) {
			item = new Setting();
			item.setName(getString(R.string.ia_attendeeheatmap));
			item.setKey("heat_map");
			menuItems.add(item);
		}
		if (!StringUtils.isNullOrEmpty(PreferenceUtils.getString(activity, "spf_config_data", "about_conference_url", ""))) {
			item = new Setting();
			item.setName(getString(R.string.about_conf));
			item.setKey("about_conf");
			menuItems.add(item);
		}

		// This entry depends on the registration flag, not on a stored URL; its tap reads
		// about_grip_url at that moment.
		if (activity.getRegisterOnGrip() == 1) {
			item = new Setting();
			item.setName(getString(R.string.about_grip));
			item.setKey("about_grip");
			menuItems.add(item);
		}
		if (!StringUtils.isNullOrEmpty(PreferenceUtils.getString(activity, "spf_config_data", "about_app_url", ""))) {
			item = new Setting();
			item.setName(getString(R.string.event_details));
			item.setKey("about_app");
			menuItems.add(item);
		}

		// Settings is always added last, so it is the final row whatever else is shown.
		item = new Setting();
		item.setName(getString(R.string.ia_setting));
		item.setKey("settings");
		menuItems.add(item);
	}

	@Override
	public void loadData() {
		// The request is made only while no map URL is known; once one is stored, further calls do
		// nothing.
		if (StringUtils.isNullOrEmpty(mapUrl)) {
			presenter.onConfigRequested();
		}
	}

	@Override
	public void onItemClick(String key, int position) {
		// The key is read again from menuItems by position and the key argument is not used; keys
		// are compared ignoring case, and a key with no branch below does nothing.
		String s = menuItems.get(position).getKey();
		if (s.equalsIgnoreCase("home_team")) {
			Intent activityIntent = new Intent(activity, MeetFFTeamActivity.class);
			startActivity(activityIntent);
		} else if (s.equalsIgnoreCase("abstracts")) {
			Intent activityIntent = new Intent(activity, ViewAbstractsActivity.class);
			startActivity(activityIntent);
		} else if (s.equalsIgnoreCase("survey")) {
			Intent activityIntent = new Intent(activity, SurveyActivity.class);
			startActivity(activityIntent);
		} else if (s.equalsIgnoreCase("recommendation")) {
			Intent activityIntent = new Intent(activity, RecommendationActivity.class);
			startActivity(activityIntent);
		} else if (s.equalsIgnoreCase("speaker")) {
			Intent activityIntent = new Intent(activity, SpeakerListActivity.class);
			startActivity(activityIntent);
		} else if (s.equalsIgnoreCase("buzz")) {
			Intent activityIntent = new Intent(activity, BuzzActivity.class);
			startActivity(activityIntent);
		} else if (s.equalsIgnoreCase("scavenger_hunt")) {
			Intent activityIntent = new Intent(activity, ScavangerHuntInfoActivity.class);
			startActivity(activityIntent);
		} else if (s.equalsIgnoreCase("helpdesk")) {
			// Web-page entries record a screen name for analytics, then read their URL from
			// preferences at tap time, so the latest stored value is used, or an empty string if
			// none is stored.
			if (activity != null) {
				((VenuIQApplication) activity.getApplication()).getFirebaseAnalytics().setCurrentScreen(activity,
						"Help_Desk", "Help_Desk");
			}
			Intent activityIntent = new Intent(activity, WebViewActivity.class);
			activityIntent.putExtra("web_view_url", PreferenceUtils.getString(activity,
							"spf_config_data", "help_desk_url", ""));
			startActivity(activityIntent);
		} else if (s.equalsIgnoreCase("venue_map")) {
			if (activity != null) {
				((VenuIQApplication) activity.getApplication()).getFirebaseAnalytics().setCurrentScreen(activity,
						"Venue_Map", "Venue_Map");
			}
		// The venue map opens its own activity with no extras; mapUrl is not passed here.
		Intent intent=new Intent(getActivity(),ViewMapActivity.class);
			startActivity(intent);
		} else if (s.equalsIgnoreCase("heat_map")) {
			if (activity != null) {
				((VenuIQApplication) activity.getApplication()).getFirebaseAnalytics().setCurrentScreen(activity,
						"Heat_Map", "Heat_Map");
			}
			Intent activityIntent = new Intent(activity, WebViewActivity.class);
			activityIntent.putExtra("web_view_url", PreferenceUtils.getString(activity,
							"spf_config_data", "heat_map_url", ""));
			startActivity(activityIntent);
		} else if (s.equalsIgnoreCase("about_conf")) {
			if (activity != null) {
				((VenuIQApplication) activity.getApplication()).getFirebaseAnalytics().setCurrentScreen(activity,
						"About_Conference", "About_Conference");
			}
			Intent activityIntent = new Intent(activity, WebViewActivity.class);
			activityIntent.putExtra("web_view_url", PreferenceUtils.getString(activity,
							"spf_config_data", "about_conference_url", ""));
			startActivity(activityIntent);
		} else if (s.equalsIgnoreCase("about_grip")) {
			if (activity != null) {
				((VenuIQApplication) activity.getApplication()).getFirebaseAnalytics().setCurrentScreen(activity,
						"About_Grip", "About_Grip");
			}
			Intent activityIntent = new Intent(activity, WebViewActivity.class);
			activityIntent.putExtra("web_view_url", PreferenceUtils.getString(activity,
							"spf_config_data", "about_grip_url", ""));
			startActivity(activityIntent);
		} else if (s.equalsIgnoreCase("about_app")) {
			if (activity != null) {
				((VenuIQApplication) activity.getApplication()).getFirebaseAnalytics().setCurrentScreen(activity,
						"About_App", "About_App");
			}
			Intent activityIntent = new Intent(activity, WebViewActivity.class);
			activityIntent.putExtra("web_view_url",
					PreferenceUtils.getString(activity, "spf_config_data", "about_app_url", ""));
			startActivity(activityIntent);
		} else if (s.equalsIgnoreCase("settings")) {
			Intent activityIntent = new Intent(activity, SettingActivity.class);
			startActivity(activityIntent);
		}
	}
}
