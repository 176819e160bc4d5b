/*
 * Static helpers for the app's session flow: they store login and configuration responses in
 * shared preferences and in private JSON files, choose and start the screen that follows login,
 * and undo all of that on logout. saveConfigData writes the onboard-image sentinel and the
 * profile_onboard flag that openOnBoardOrHome and isProfileOnboardPending read later. The JSON
 * files are written, read and deleted through the same name-to-file mapping, so writeJsonFile,
 * readJsonFile and deleteJsonFile must be given the same name string. The rest are dialog builders
 * and date and time formatters.
 */
package com.pelvarel.venueiq.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.DialogUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.db.ProgramListDatabase;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.models.conf_configuration.ConfigModel;
import com.pelvarel.venueiq.models.login.LoginModel;
import com.pelvarel.venueiq.sponsor.db.SponsorListStore;
import com.pelvarel.venueiq.speaker.db.SpeakerListStore;
import com.pelvarel.venueiq.ui.activity.EditProfileOnBoardActivity;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.pelvarel.venueiq.ui.activity.OnBoardActivity;
import com.pelvarel.venueiq.ui.activity.SplashActivity;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.quickblox.core.io.IOUtils;
import com.venuiq.americanscms19.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.altbeacon.beacon.BeaconManager;
import org.jivesoftware.smack.SmackException;

public class VenuIQUtils {

	public static String logTag = VenuIQUtils.class.getSimpleName();
	/**
	 * Shared across all callers; checkBleAndLocation only checks the location setting while this
	 * is 0.
	 */
	public static int bleCheckCount = 0;

	public static void openHomeActivity(VenuIQBaseActivity context) {
		Intent i = new Intent(context, HomeActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity on the back stack and closes
		// the screens above it, rather than stacking a second copy.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(i);
	}

	/**
	 * True only when the config enables profile onboarding and it has not been marked shown yet.
	 * The defaults (1 and false) mean that before any config is saved, onboarding counts as
	 * pending.
	 */
	public static boolean isProfileOnboardPending(VenuIQBaseActivity context) {
		int profile_onboard = PreferenceUtils.getInt(context, "spf_config_data",
						"profile_onboard", 1);
		boolean profile_onboard_shown = PreferenceUtils.getBoolean(context, "spf_config_data",
				  "profile_onboard_shown", false);
		
		if(profile_onboard == 1 && !profile_onboard_shown){
			return true;
		}
		return false;
	}
		
	public static void openOnBoardOrHome(VenuIQBaseActivity context) {
		Intent i = null;
		if(isProfileOnboardPending(context)){
			i = new Intent(context, EditProfileOnBoardActivity.class);
		}else{
			// saveConfigData stores either a real URL or the no_data_found string here. Empty
			// means no config has been saved, or it was saved with isUpdateOnBoard true and an
			// empty URL, and both cases go to OnBoardActivity. Only the sentinel string skips to
			// HomeActivity.
			String on_board_data = PreferenceUtils.getString(context, "spf_config_data",
					"onboard_image_url", "");
			
			if (StringUtils.isNullOrEmpty(on_board_data))
				i = new Intent(context, OnBoardActivity.class);
			else if (on_board_data.equalsIgnoreCase(context
					.getString(R.string.no_data_found)))
				i = new Intent(context, HomeActivity.class);
			else
				i = new Intent(context, OnBoardActivity.class);
		}
		// NEW_TASK with CLEAR_TASK drops the whole back stack, so Back from the next screen cannot
		// return to the login screens.
		i.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(i);
		((VenuIQApplication) context.getApplication()).logUser();
	}

	/**
	 * The chat connection is closed and dropped before the stored data is wiped. A
	 * NotConnectedException during disconnect is only printed, and the client is cleared anyway.
	 */
	public static void logout(VenuIQBaseActivity context) {
		if (((VenuIQApplication) context.getApplication()).chatClient != null) {
			try {
				if (((VenuIQApplication) context.getApplication()).chatClient.connection != null)
					((VenuIQApplication) context.getApplication()).chatClient.connection
							.disconnect();			
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}
			((VenuIQApplication) context.getApplication()).chatClient = null;
		}

		// Clears each preference file that holds session, social login, config and chat-count
		// data.
		PreferenceUtils
				.clearPreferences(context, "spf_user_data");
		PreferenceUtils
				.clearPreferences(context, "spf_linkedin_data");
		PreferenceUtils
				.clearPreferences(context, "spf_version_data");
		PreferenceUtils
				.clearPreferences(context, "spf_twitter_oauth");
		PreferenceUtils
				.clearPreferences(context, "spf_config_data");	
		PreferenceUtils
		.clearPreferences(context, "spf_hunt_data");	
		PreferenceUtils
		.clearPreferences(context, "spf_internet_data");
		PreferenceUtils
		.clearPreferences(context, "spf_chat_count_data");
		
		// These names must match the ones passed to writeJsonFile, because the file name is
		// derived from the string.
		deleteJsonFile(context, "program_category_file");
		deleteJsonFile(context, "config_file");
		deleteJsonFile(context, "connect_file");
		deleteJsonFile(context, "login_file");
		

		new ProgramListDatabase(context.getApplication(),
				"programListTable").removeAllData();
		SpeakerListStore speakerListStore = new SpeakerListStore(
				context.getApplication(), "speakerListTable");
		speakerListStore.deleteAllSpeakers();

		SponsorListStore sponsorListStore = new SponsorListStore(
				context.getApplication(), "sponsorListTable");
		sponsorListStore.deleteAllSponsors();
		
		((VenuIQApplication)context.getApplication()).connectListModel = null;
		((VenuIQApplication)context.getApplication()).connectPageStart = 0;
		((VenuIQApplication)context.getApplication()).connectScrollPosition = 0;
		((VenuIQApplication) context.getApplication()).setConnectList(new ArrayList<>());

		// Returns to the splash screen in a fresh task and finishes the caller, so no logged-in
		// screen stays on the stack.
		Intent i = new Intent(context, SplashActivity.class);
		i.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(i);
		context.finish();
	}

	/**
	 * Requires getResponse().getData() to be non-null, because every line reads through it.
	 */
	public static void saveLoginData(VenuIQBaseActivity context, LoginModel loginModel) {
		// The token is stored with its "Bearer " prefix already added.
		PreferenceUtils.savePreference(context, "spf_user_data",
				"spk_api_token",
				"Bearer " + loginModel.getResponse().getData().getApiToken());
		PreferenceUtils.savePreference(context, "spf_user_data",
				"spk_delegate_id", loginModel.getResponse().getData()
						.getUserId());
		PreferenceUtils.savePreference(context, "spf_user_data",
				"chat_id", loginModel.getResponse().getData().getChatId());
		PreferenceUtils.savePreference(context, "spf_user_data",
				"chat_login", loginModel.getResponse().getData().getChatLogin());
		PreferenceUtils.savePreference(context, "spf_user_data",
				"chat_password", loginModel.getResponse().getData().getChatPassword());
		PreferenceUtils.savePreference(context, "spf_user_data",
				"user_name", loginModel.getResponse().getData().getFirstName()
						+ " " + loginModel.getResponse().getData().getLastName());
		PreferenceUtils.savePreference(context, "spf_user_data",
				"user_image", loginModel.getResponse().getData().getImage());
		PreferenceUtils.savePreference(context, "spf_config_data",
				"spk_beacon_major", loginModel
						.getResponse().getData().getBeaconMajor());
		PreferenceUtils.savePreference(context, "spf_config_data",
				"spk_beacon_uuid", loginModel
						.getResponse().getData().getBeaconUuid());
		
		// The server sends these flags as ints. Only 1 maps to true; any other value, such as 0 or
		// 2, is stored as false.
		if(loginModel.getResponse().getData().getShowParticipationIcon() == 1){
			PreferenceUtils.savePreference(context, "spf_user_data",
					"is_show_participation_icon", true);
		}else{
			PreferenceUtils.savePreference(context, "spf_user_data",
					"is_show_participation_icon", false);
		}
		if(loginModel.getResponse().getData().getShowInList() == 1){
			PreferenceUtils.savePreference(context, "spf_user_data",
					"is_show_in_list", true);
		}else{
			PreferenceUtils.savePreference(context, "spf_user_data",
					"is_show_in_list", false);
		}
		
		Log.d(logTag, "LOGIN-->"+loginModel.getResponse().getData().getIsTokenSaved() +"--"+loginModel.getResponse().getData().getServerChannelId()+"--"+loginModel.getResponse().getData().getRegistrationToken());
		PreferenceUtils.savePreference(context, "spf_user_data",
				"is_token_saved", loginModel
						.getResponse().getData().getIsTokenSaved());
		PreferenceUtils.savePreference(context, "spf_user_data",
				"type", loginModel
					.getResponse().getData().getType());	
		// These two values go to spf_ua_data, which is a separate preference file from
		// spf_user_data.
		PreferenceUtils.savePreference(context, "spf_ua_data",
				"server_channel_id", loginModel
						.getResponse().getData().getServerChannelId());
		PreferenceUtils.savePreference(context, "spf_ua_data",
				"registration_token", loginModel
						.getResponse().getData().getRegistrationToken());
		PreferenceUtils.savePreference(context, "spf_user_data",
				"can_chat", loginModel
						.getResponse().getData().getCanChat());	
		PreferenceUtils.savePreference(context, "spf_user_data",
				"can_create_meeting", loginModel
						.getResponse().getData().getCanCreateMeeting());
		// The JSON copy is written last, after all the preference keys are set.
		saveLoginDataInFile(context, loginModel);
	}
	public static void saveLoginDataInFile(VenuIQBaseActivity context, LoginModel loginModel){
		Gson gson = new Gson();		
		try {
			// Only the data part of the response is serialized, not the whole LoginModel as
			// saveConfigDataInFile does for config.
			String result = gson.toJson(loginModel.getResponse().getData());		
			Log.d(logTag,"saveLoginDataInFile");
			writeJsonFile(context,result,"login_file");
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Requires the response, config data, twitter, registration, feature and about-URL sections to
	 * be non-null, because each is dereferenced without a check.
	 */
	public static void saveConfigData(VenuIQBaseActivity context, ConfigModel confModel, boolean isUpdateOnBoard) {
		Log.d(logTag, "CONF_CONFIGURATION-->"+confModel.getResponse().getConfigData().getTwitter().getBuzzTags() +"--"+confModel.getResponse().getConfigData().getTwitter().getShareTags()+	"--"+confModel.getResponse().getConfigData().getMapUrl() );
		PreferenceUtils.savePreference(context, "spf_config_data",
				"buzz_tags",confModel
				.getResponse().getConfigData().getTwitter().getBuzzTags());
		PreferenceUtils.savePreference(context, "spf_config_data",
				"share_tags", confModel
						.getResponse().getConfigData().getTwitter().getShareTags());
		PreferenceUtils.savePreference(context, "spf_config_data",
				"map_url", confModel.getResponse().getConfigData().getMapUrl());
		PreferenceUtils.savePreference(context, "spf_config_data",
				"heat_map_url", confModel.getResponse().getConfigData().getHeatMapUrl());

		PreferenceUtils.savePreference(context, "spf_config_data",
				"help_desk_url", confModel.getResponse().getConfigData().getHelpDeskUrl());
		PreferenceUtils.savePreference(context, "spf_config_data",
				"facebook_feed_url", confModel.getResponse().getConfigData()
						.getFacebookFeedUrl());
		PreferenceUtils.savePreference(context, "spf_config_data",
				"register_on_grip", confModel.getResponse().getConfigData().getRegistrationSettings()
						.getRegisterOnGrip());
		PreferenceUtils.savePreference(context, "spf_config_data",
				"in_app_registration", confModel.getResponse().getConfigData().getRegistrationSettings()
				.getInAppRegistration());
		PreferenceUtils.savePreference(context, "spf_config_data",
				"profile_onboard", confModel.getResponse().getConfigData().getFeatureSettings().getProfileOnboard());
		PreferenceUtils.savePreference(context, "spf_config_data",
				"show_banner_image", confModel.getResponse().getConfigData().getFeatureSettings().getShowBannerImage());
		PreferenceUtils.savePreference(context, "spf_config_data",
				"show_banner_auto_scroll", confModel.getResponse().getConfigData().getFeatureSettings().getShowBannerAutoScroll());
		// With isUpdateOnBoard true the URL is stored as given, even if it is empty. Otherwise an
		// empty URL is replaced by the no_data_found string, which makes openOnBoardOrHome go
		// straight to HomeActivity.
		if (isUpdateOnBoard) {
			PreferenceUtils.savePreference(context, "spf_config_data",
					"onboard_image_url", confModel.getResponse()
							.getConfigData().getOnboardImageUrl());

		} else {
			if (StringUtils.isNullOrEmpty(confModel.getResponse().getConfigData().getOnboardImageUrl()))
				PreferenceUtils.savePreference(context,
						"spf_config_data",
						"onboard_image_url",
						context.getString(R.string.no_data_found));
			else
				PreferenceUtils.savePreference(context,
						"spf_config_data",
						"onboard_image_url", confModel.getResponse()
								.getConfigData().getOnboardImageUrl());
		}
		PreferenceUtils.savePreference(context, "spf_user_data",
						"spk_beacon_major", confModel.getResponse().getConfigData().getBeaconMajor());
		PreferenceUtils.savePreference(context, "spf_user_data",
						"spk_beacon_uuid", confModel.getResponse().getConfigData().getBeaconUuid());
		PreferenceUtils.savePreference(context, "spf_config_data",
				"is_home_team_field_exist", confModel.getResponse().getConfigData().getFeatureSettings().getIsHomeTeamFieldExist());
		PreferenceUtils.savePreference(context, "spf_config_data",
				"is_survey_field_exist", confModel.getResponse().getConfigData().getFeatureSettings().getShowSurvey());
		
		PreferenceUtils.savePreference(context, "spf_config_data",
				"meeting_type", confModel.getResponse().getConfigData().getFeatureSettings().getMeetingType());
		
		// The about URLs are written only when non-null, so a null in a later response keeps the
		// previously stored value.
		if(confModel.getResponse().getConfigData().getAboutUrls().getAboutGripUrl() != null){
		PreferenceUtils.savePreference(context, "spf_config_data",
				"about_grip_url", confModel.getResponse().getConfigData().getAboutUrls().getAboutGripUrl());
		}
		
		if(confModel.getResponse().getConfigData().getAboutUrls().getAboutAppUrl() != null){
		PreferenceUtils.savePreference(context, "spf_config_data",
				"about_app_url", confModel.getResponse().getConfigData().getAboutUrls().getAboutAppUrl());
		}
		
		if(confModel.getResponse().getConfigData().getAboutUrls().getAboutConferenceUrl() != null){
		PreferenceUtils.savePreference(context, "spf_config_data",
				"about_conference_url", confModel.getResponse().getConfigData().getAboutUrls().getAboutConferenceUrl());
		}
		// The whole ConfigModel is also kept as JSON in config_file, which logout deletes.
		saveConfigDataInFile(context, confModel);
	}
	public static void saveConfigDataInFile(VenuIQBaseActivity context, ConfigModel confModel){
		Gson gson = new Gson();		
		try {
			String result = gson.toJson(confModel);		
			Log.d(logTag,"saveConfigDataInFile-->"+result);
			writeJsonFile(context,result,"config_file");
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}	
	}

	public static boolean checkBleAndLocation(final VenuIQBaseActivity context) {
		try {
			// A RuntimeException from this availability check is handled below as a device without
			// BLE support; a false result means BLE exists but is turned off.
			if (!BeaconManager.getInstanceForApplication(context).checkAvailability()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
		        builder.setTitle(context.getString(R.string.app_name));
		        builder.setMessage(context.getString(R.string.turn_on_ble));
		        builder.setPositiveButton(android.R.string.ok, null);
		        builder.show();
			} else {
				try {					
					// Settings.Secure.getInt throws when the setting cannot be read. The catch
					// shows the location dialog in that case as well, so an unreadable setting is
					// handled like location off.
					if (bleCheckCount == 0 && Settings.Secure.getInt(context.getContentResolver(),
							Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_OFF) {
						showLocationOffDialog(context);
					}

				} catch (Exception e) {
					showLocationOffDialog(context);
				}
			}

		} catch (RuntimeException e) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setTitle(context.getString(R.string.app_name));
	        builder.setMessage(context.getString(R.string.ble_not_supported));
	        builder.setPositiveButton(android.R.string.ok,null);
	        builder.show();
		}
		return false;

	}

	public static void showLocationOffDialog(final VenuIQBaseActivity context) {
		
		// The OK button has no listener, so it only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(context.getString(R.string.turn_on_location));
        builder.setPositiveButton(android.R.string.ok,null);
        builder.show();

	}

	/**
	 * Each unit is reduced by its modulus, so hours wrap at 24. For example, 3,723,000 ms gives
	 * "01:02:03", and 25 hours gives "01:00:00".
	 */
	public static String formatElapsedTime(long milliseconds) {
		int seconds = (int) (milliseconds / 1000) % 60;
		int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
		int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);

		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	// The given value is in seconds and is shown in UTC.
	public static String formatTime(long seconds) {
		// The input is multiplied by 1000 because Date takes milliseconds. For example, 3600 gives
		// "01:00" in UTC whatever the device time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date date = new Date(seconds * 1000);
		sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		return sdf.format(date);	
	}
	
	public static String formatDate(long seconds) {
		// Formatted in UTC; month names follow the device default locale because no locale is
		// passed.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
		Date date = new Date(seconds * 1000);
		sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		return sdf.format(date);
	}
	
	public static String formatDayDate(long seconds) {
		// The pattern has no space after the comma, so the year follows the comma directly.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd,yyyy");
		Date date = new Date(seconds * 1000);
		sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		return sdf.format(date);
	}
	
	public static String currentDate() {
		// Unlike the formatters above, this uses the device time zone and always English month
		// names.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
		Date date = new Date();
		return sdf.format(date);
	}

	public static void showOkCancelDialog(Activity context,
			DialogInterface.OnClickListener positive_btn, String alert_msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(alert_msg);
		builder.setTitle(context.getString(R.string.app_name));
		// The same listener is used for both buttons, so it must check the which argument
		// (BUTTON_POSITIVE or BUTTON_NEGATIVE) to tell them apart. Since the dialog is not
		// cancelable, Back and outside taps cannot dismiss it.
		builder.setCancelable(false).setPositiveButton("OK", positive_btn)
				.setNegativeButton("Cancel", positive_btn);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static void showLogoutDialog(Activity context,
			DialogInterface.OnClickListener positive_btn, String alert_msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(alert_msg);
		builder.setTitle(context.getString(R.string.app_name));
		// As in showOkCancelDialog, both buttons share one listener, and only the button label
		// differs.
		builder.setCancelable(false).setPositiveButton("Logout", positive_btn)
				.setNegativeButton("Cancel", positive_btn);
		AlertDialog alert = builder.create();
		alert.show();
	}
	public static void deleteJsonFile(Context context, String fileName){
		boolean deleted = false;		
		try {
			// Context.deleteFile returns false when no such file exists; it does not throw, so
			// logging out twice is harmless.
			deleted = context.deleteFile(fileName.hashCode()+".json");
			if(deleted){
				System.out.println("file Deleted :");
			}else{
				System.out.println("file not Deleted :");
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	// Files are stored privately under the hash code of the given name.
	public static void writeJsonFile(Context context, String jsonString, String fileName) {
		OutputStreamWriter outputStreamWriter = null;
	    try {
	    	// MODE_PRIVATE replaces any existing content, so each write replaces the whole file.
	    	outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName.hashCode()+".json", Context.MODE_PRIVATE));
	      outputStreamWriter.write(jsonString);
	      outputStreamWriter.close();
	    }
	    catch (IOException e) {
	        Log.e("Exception", "File write failed: " + e.toString());
	    }finally {
	    	if(outputStreamWriter != null){
				try {
					outputStreamWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}		
		}
	}

	public static String readJsonFile(Context context, String fileName) {
		String ret = "";
		InputStream inputStream = null;
		try {
			 // On a missing or unreadable file, an empty string is returned and the error is only
			 // logged.
			 inputStream = context.openFileInput(fileName.hashCode()+".json");
    
			if ( inputStream != null ) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();
				
				// readLine strips line breaks, so the lines are joined without them. This keeps
				// JSON valid, because line breaks are only whitespace there.
				while ( (receiveString = bufferedReader.readLine()) != null ) {
					stringBuilder.append(receiveString);
				}
				
				inputStream.close();
				ret = stringBuilder.toString();
			}
		}catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }finally{
        	IOUtils.closeQuietly(inputStream);
        }
		return ret;
	}

	public static void showOkDialog(Activity context, String alert_msg,
			DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(alert_msg);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setCancelable(false).setPositiveButton("OK", okListener);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Return true if Register on grip view on speaker listing is Active.
	 * @param context
	 * @return true if Register on grip view on speaker listing is Active.
	 */
	public static boolean isRegisterOnGrip(final VenuIQBaseActivity context){
		// Stored by saveConfigData; the default of 0 makes this false before any config has been
		// saved.
		return PreferenceUtils.getInt(context,
				"spf_config_data",
				"register_on_grip",
				0) == 1;
	
	}
	
	/**
	 * If endTimeStr is empty or does not match the parse pattern, parseCalendar returns the
	 * current time. That value is not later than currentTime, so the input is rejected and the
	 * toast is shown.
	 */
	public static boolean isFutureTime(final VenuIQBaseActivity context, String endTimeStr) {
		boolean valid = false;
		Calendar endTime = parseCalendar(endTimeStr);
		long currentTime = currentTimeMillis();
		long endTimeMilli = endTime.getTimeInMillis();
		if(endTimeMilli > currentTime){
			valid = true;
		}else {
			DialogUtils.showToast(context, context.getString(R.string.future_valid_time_msg),Toast.LENGTH_SHORT);
		}		
		return valid;
	}
	
	/**
	 * Calendar.getInstance already holds the current time, and setTime sets it again; the result
	 * is epoch milliseconds.
	 */
	public static long currentTimeMillis() {
		Calendar currentCal = Calendar.getInstance();
		currentCal.setTime(new Date());
		return currentCal.getTimeInMillis();
	}
	
	/**
	 * The pattern is parsed in the device's default time zone and locale, and a non-matching
	 * string falls through to the current time instead of throwing.
	 */
	public static Calendar parseCalendar(String date) {
		Calendar cal = Calendar.getInstance();
		if(!StringUtils.isNullOrEmpty(date)){
			try {
				SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm");
				cal.setTime(format.parse(date));
				return cal;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		cal.setTime(new Date());
		return cal;
	}
	
	public static String reformatDate(String date) {
		String reformatted = "";
		try {
			// Converts a numeric month to the abbreviated name, so the output matches the pattern
			// parseCalendar expects. An unparseable input yields an empty string.
			SimpleDateFormat inputFormat = new SimpleDateFormat("dd MM yyyy HH:mm");
			Date parsed = inputFormat.parse(date);
			reformatted = new SimpleDateFormat("dd MMM yyyy HH:mm").format(parsed);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return reformatted;
	}	
	public static String formatDateTime(long seconds) {
		// Uses the same pattern as parseCalendar, but formats in UTC.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm");
		Date date = new Date(seconds * 1000);
		sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		return sdf.format(date);	
	}
}
