/*
 * Shows the user's profile as an editable form during onboarding, lets them replace the photo or
 * import LinkedIn data, and sends the edited profile back through the presenter. In onCreate the
 * view is wired up, a ProfilePresenterImpl is created and hands itself back through setPresenter,
 * and loadProfile is called. onProfileLoaded stores connectData and fills the form.
 * onActivityResult overwrites fields or the photo from the crop and LinkedIn screens. On submit,
 * buildSavePayload reads the current field text, the adapter's selection flags and, when
 * profileImageName is non-empty, the displayed bitmap into a JSON string for saveProfile.
 * connectData gates submitting, and profileImageName decides whether the image is uploaded.
 */
package com.pelvarel.venueiq.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.KeyboardUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.adapters.MatchInterestAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.profile.ProfileContract;
import com.pelvarel.venueiq.profile.ProfilePresenterImpl;
import com.pelvarel.venueiq.models.linkedin.LinkedInProfile;
import com.pelvarel.venueiq.models.linkedin.Position;
import com.pelvarel.venueiq.models.my_profile.ConnectDetailModel;
import com.pelvarel.venueiq.models.my_profile.ConnectListData;
import com.pelvarel.venueiq.models.my_profile.MatchInterest;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.venuiq.americanscms19.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileOnBoardActivity extends VenuIQBaseActivity implements View.OnClickListener, ProfileContract.ProfileView {
	/**
	 * Log tag for this class.
	 */
	private String logTag = getClass().getSimpleName();

	private ImageView profileImage,linkedinUpdateButton;
	private TextView submitButton;

	private TextView matchInterestHeader;
	private RecyclerView matchInterestList;

	private EditText firstNameField, lastNameField, designationField, companyField, bioField, interestsField;
	/**
	 * Same list instance is handed to the adapter in onCreate, so populateProfile refills it in
	 * place and only has to notify the adapter.
	 */
	ArrayList<MatchInterest> matchInterests = new ArrayList<>();
	/**
	 * Ids the loaded profile already had selected; used only to set the initial isSelected flags.
	 */
	ArrayList<Integer> selectedInterestIds = new ArrayList<Integer>();

	private MatchInterestAdapter matchInterestAdapter;
	/**
	 * Stays null until the profile is loaded, and submit does nothing while it is null.
	 */
	private ConnectListData connectData;
	/**
	 * A non-empty value means the picture currently in profileImage is uploaded on save; null
	 * means no image is sent.
	 */
	private String profileImageName;
	private int profileId = 0;
	/**
	 * Assigned through setPresenter when the presenter is constructed, not directly in onCreate.
	 */
	private ProfilePresenterImpl presenter;

	@Override
	protected void onResume() {
		// Reports the screen name to Firebase Analytics on every resume, not only on first
		// display.
		super.onResume();
		((VenuIQApplication)getApplication()).getFirebaseAnalytics().setCurrentScreen(this, "User_Wizard_Screen",
				"User_Wizard_Screen");
	}

	@Override
	public void setPresenter(BaseView basePresenter) {
		// The cast requires that the presenter passed in is a ProfilePresenterImpl.
		presenter = (ProfilePresenterImpl) basePresenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile_onboard);
		findViewById(R.id.layout_edit_profile).setVisibility(View.VISIBLE);
		findViewById(R.id.edit_profile_image).setVisibility(View.VISIBLE);


		profileImage = (ImageView) findViewById(R.id.image_profile);
		linkedinUpdateButton = (ImageView)findViewById(R.id.text_update_linkedin_profile);
		submitButton = (TextView) findViewById(R.id.text_submit);
		matchInterestHeader = (TextView) findViewById(R.id.text_match_interest_header);
		
		firstNameField = (EditText) findViewById(R.id.et_first_name);
		lastNameField = (EditText) findViewById(R.id.et_last_name);
		designationField = (EditText) findViewById(R.id.et_designation);
		companyField = (EditText) findViewById(R.id.et_company);
		bioField = (EditText) findViewById(R.id.et_bio);
		interestsField = (EditText) findViewById(R.id.et_interests);

		// Setting the raw input type to plain text lets the keyboard offer Done for the bio field,
		// and the listener below hides the keyboard on it.
		bioField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		bioField.setRawInputType(InputType.TYPE_CLASS_TEXT);
		bioField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Masking keeps only the action bits, so Done matches even when extra IME flags
				// are set; returning true consumes every action, Done or not.
				switch (actionId & EditorInfo.IME_MASK_ACTION) {
					case EditorInfo.IME_ACTION_DONE:
						KeyboardUtils.hideKeyboard(EditProfileOnBoardActivity.this, bioField);
						break;
				}
				return true;
			}
		});

		interestsField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId & EditorInfo.IME_MASK_ACTION) {
					case EditorInfo.IME_ACTION_DONE:
						KeyboardUtils.hideKeyboard(EditProfileOnBoardActivity.this, interestsField);
						break;
				}
				return true;
			}
		});

		matchInterestList = (RecyclerView) findViewById(R.id.recycler_view_match_interest);
		matchInterestList.setLayoutManager(new LinearLayoutManager(this));
		matchInterestAdapter = new MatchInterestAdapter(matchInterests);
		matchInterestList.setAdapter(matchInterestAdapter);

		profileImage.setOnClickListener(this);
		linkedinUpdateButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// the presenter registers itself through setPresenter
		new ProfilePresenterImpl(this,this);
		// Relies on the constructor above having already called setPresenter; the loaded profile
		// arrives in onProfileLoaded.
		presenter.loadProfile();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_submit:
				// buildSavePayload reads connectData, so submit is ignored until the profile has
				// loaded.
				if (connectData != null) {
					presenter.saveProfile(buildSavePayload());
				}
				break;

			case R.id.image_profile:
				// Opens the cropper with guidelines and a 300:300 (square) aspect; its result
				// returns to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
				CropImage.activity()
						.setGuidelines(CropImageView.Guidelines.ON)
						.setAspectRatio(300, 300)
						.b(false)
						.a(false)
						.start(this);
				break;

			case R.id.text_update_linkedin_profile:
				// 116 is the request code onActivityResult matches to read the LinkedIn data.
				startActivityForResult(new Intent(this, LinkedinLoginActivity.class), 116);
				break;
		}
	}

	@Override
	public void onProfileLoaded(ConnectDetailModel connectDetailModel) {
		// Keeps the loaded data for later use by buildSavePayload.
		connectData = connectDetailModel.getResponse().getData();
		populateProfile();
	}

	@Override
	public void onProfileSaved(ConnectDetailModel connectModel) {
		VenuIQUtils.showOkDialog(this,connectModel.getResponse().getMessage(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The onboarding flag is written only when the user taps OK, and only then does
				// navigation happen.
				PreferenceUtils.putBoolean(EditProfileOnBoardActivity.this, "spf_config_data", "profile_onboard_shown", true);
				VenuIQUtils.openOnBoardOrHome(EditProfileOnBoardActivity.this);
			}
		});
	}

	/**
	 * Copies the loaded profile into the form. The photo comes from the profile image, else the
	 * LinkedIn image, else the default drawable, which also serves as placeholder and error image.
	 */
	private void populateProfile() {
		profileId = connectData.getDelegateId();
		firstNameField.setText(connectData.getFirstName());
		lastNameField.setText(connectData.getLastName());
		designationField.setText(connectData.getDesignation());
		companyField.setText(connectData.getCompany());
		bioField.setText(connectData.getDescription());
		interestsField.setText(connectData.getInterests());

		if (!StringUtils.isEmpty(connectData.getImage())) {
			Picasso.with(this).load(connectData.getImage())
					.error(R.drawable.user_profile_new)
					.placeholder(R.drawable.user_profile_new)
					.into(profileImage);
		} else if (!StringUtils.isEmpty(connectData.getLinkedinProfileImage())) {
			Picasso.with(this).load(connectData.getLinkedinProfileImage())
					.error(R.drawable.user_profile_new)
					.placeholder(R.drawable.user_profile_new)
					.into(profileImage);
		} else {
			Picasso.with(this).load(R.drawable.user_profile_new).into(profileImage);
		}

		// The match-interest section is shown only when the master list has entries; both lists
		// are cleared first so a reload does not duplicate items.
		if (!connectData.getMaster().getMatchInterests().isEmpty()) {
			matchInterests.clear();
			selectedInterestIds.clear();

			matchInterests.addAll(connectData.getMaster().getMatchInterests());
			selectedInterestIds.addAll(connectData.getMatchInterest());

			for (MatchInterest interest : matchInterests) {
				// Marks items whose id is in the saved selection, e.g. saved ids [3, 7] and master
				// ids 1, 3, 5, 7 mark only items 3 and 7.
				int foundIndex = selectedInterestIds.indexOf(interest.getInterestId());
				if (foundIndex != -1) {
					interest.setSelected(true);
				}
			}

			// The adapter holds matchInterests itself, so notifying is enough to redraw.
			matchInterestAdapter.notifyDataSetChanged();

			matchInterestList.setVisibility(View.VISIBLE);
			matchInterestHeader.setVisibility(View.VISIBLE);
		} else {
			matchInterestHeader.setVisibility(View.GONE);
			matchInterestList.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		Log.d(logTag, "onActivityResult --> " + requestCode + "--" + resultCode);
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(intent);
			if (resultCode == RESULT_OK) {
				Uri resultUri = result.getUri();
				profileImage.setImageURI(resultUri);
				// A URI path ending in /crop.jpg yields the name crop.jpg; if setImageURI left no
				// drawable, the name stays null and no image is uploaded.
				profileImageName = profileImage.getDrawable() == null ? null : new File(resultUri.getPath()).getName();
				Log.d(logTag, "CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE RESULT_OK -->" + resultUri);
			} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				// On a crop error the failure is only logged and the previous photo and name stay
				// as they were.
				Exception error = result.getError();
				error.printStackTrace();
				Log.d(logTag, "CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE RESULT_ERROR -->" + error);
			}
		} else if (requestCode == 116 && intent != null && resultCode == RESULT_OK) {
			String linkedinData = intent.getStringExtra("linkedInData");
			if (linkedinData != null) {
				Log.e(logTag, "" + linkedinData);
				// The extra is a JSON string parsed into LinkedInProfile.
				LinkedInProfile profileLinkedin = new Gson().fromJson(linkedinData, LinkedInProfile.class);
				firstNameField.setText(profileLinkedin.getFirstName());
				lastNameField.setText(profileLinkedin.getLastName());

				// The loop breaks after the first position, so only that position's title and
				// company name are used.
				if(!profileLinkedin.getPositions().getValues().isEmpty()){
					for(Position p : profileLinkedin.getPositions().getValues()){
						designationField.setText(p.getTitle());
						companyField.setText(p.getCompany().getName());
						break;
					}
				}

				bioField.setText(profileLinkedin.getSummary());
				if (!StringUtils.isEmpty(profileLinkedin.getPictureUrl())) {
					// Cleared before loading so a failed download uploads nothing; onSuccess sets
					// a non-empty name, which makes buildSavePayload encode the downloaded bitmap.
					profileImageName = null;
					Picasso.with(this).load(profileLinkedin.getPictureUrl())
							.error(R.drawable.user_profile)
							.placeholder(R.drawable.user_profile)
							.into(profileImage, new com.squareup.picasso.Callback() {
								@Override
								public void onSuccess() {
									profileImageName = "dummy.jpg";
								}

								@Override
								public void onError() {
								}
							});
				}
			}
		}
	}


	/**
	 * Builds the save request as JSON from trimmed field text. A JSONException is only printed,
	 * and whatever keys were added before it are still returned.
	 */
	private String buildSavePayload() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("first_name", firstNameField.getText().toString().trim());
			jsonObject.put("last_name", lastNameField.getText().toString().trim());
			jsonObject.put("designation", designationField.getText().toString().trim());
			jsonObject.put("company", companyField.getText().toString().trim());
			jsonObject.put("description", bioField.getText().toString().trim());
			jsonObject.put("interests", interestsField.getText().toString().trim());


			// Sent only when the master list is non-empty, matching populateProfile; ids are taken
			// from the adapter's items whose isSelected is true, e.g. items 3 and 7 selected give
			// [3,7].
			if (!connectData.getMaster().getMatchInterests().isEmpty()) {
				ArrayList<Integer> matchInterestIds = new ArrayList<Integer>();
				for (MatchInterest interest : matchInterestAdapter.getMatchInterests()) {
					Log.d(logTag, "editProfileSavePayload--> " + interest.getInterestId() + "--" + interest.getName() + "--" + interest.isSelected());
					if (interest.isSelected()) {
						matchInterestIds.add(interest.getInterestId());
					}
				}
				jsonObject.put("match_interest", new JSONArray(matchInterestIds));
			}

			if (!StringUtils.isEmpty(profileImageName)) {
				// Encodes whatever bitmap the ImageView shows now, which requires its drawable to
				// be a BitmapDrawable.
				String encodedImage = encodeBitmap(((BitmapDrawable) profileImage.getDrawable()).getBitmap());
				jsonObject.put("profile_image", encodedImage);
				jsonObject.put("profile_image_name", profileImageName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(logTag, "editProfileSavePayload -- >" + jsonObject.toString());
		return jsonObject.toString();
	}

	/**
	 * JPEG at quality 100, then Base64 DEFAULT, which wraps the output with line breaks.
	 */
	private String encodeBitmap(Bitmap bitmap) {
		ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
		byte[] imageBytes = byteArrayBitmapStream.toByteArray();
		return Base64.encodeToString(imageBytes, Base64.DEFAULT);
	}
}
