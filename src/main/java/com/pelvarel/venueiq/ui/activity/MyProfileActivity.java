package com.pelvarel.venueiq.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.models.my_profile.ConnectDetailModel;
import com.pelvarel.venueiq.models.my_profile.ConnectListData;
import com.pelvarel.venueiq.models.my_profile.MatchInterest;
import com.pelvarel.venueiq.myprofile.ProfileContract;
import com.pelvarel.venueiq.myprofile.ProfileEditPresenter;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;

// The signed-in delegate's own profile: shown, edited (MatchInterestActivity) and its picture changed
public class MyProfileActivity extends VenuIQBaseActivity implements View.OnClickListener, ProfileContract.ProfileView {

    /**
     * Tag for the debug log lines written in onActivityResult.
     */
    private String logTag = getClass().getSimpleName();
    private TextView nameText;
    private TextView designationText;
    private TextView companyText;
    private TextView bioText;
    private TextView interestText;
    private TextView matchInterestText;
    private ImageView profileImage;
    private ConnectListData connectData;
    private ProfileEditPresenter presenter;

    @Override
    public void setPresenter(BaseView presenter) {
        // Only a ProfileEditPresenter may register here; any other BaseView fails this cast.
        this.presenter = (ProfileEditPresenter) presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((VenuIQApplication) getApplication()).getFirebaseAnalytics().setCurrentScreen(this, "MyProfile_Screen", "MyProfile_Screen");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        showToolbar(true, true, R.string.mpa_title);

        findViewById(R.id.layout_attendee_profile_btns).setVisibility(View.GONE);
        findViewById(R.id.layout_my_profile_btns).setVisibility(View.VISIBLE);
        nameText = (TextView) findViewById(R.id.text_user_name);
        designationText = (TextView) findViewById(R.id.text_user_desig);
        companyText = (TextView) findViewById(R.id.text_user_company);
        bioText = (TextView) findViewById(R.id.text_bio1);
        interestText = (TextView) findViewById(R.id.text_interest1);
        matchInterestText = (TextView) findViewById(R.id.text_match_interest1);
        profileImage = (ImageView) findViewById(R.id.image_profile);

        findViewById(R.id.btn_edit_profile).setOnClickListener(this);
        profileImage.setOnClickListener(this);

        // the presenter registers itself through setPresenter
        new ProfileEditPresenter(this, this);
        // Depends on the constructor above having already called setPresenter; before that call,
        // presenter is null.
        presenter.loadProfile();
    }

    @Override
    public void showProfile(ConnectDetailModel profile, boolean isUpdateProfile) {
        // Replaces whatever profile is on screen, including one returned by MatchInterestActivity.
        connectData = profile.getResponse().getData();
        populateProfile();
        // Only an update result refreshes the saved user_image value and shows the server's
        // message; a plain load does neither.
        if (isUpdateProfile) {
            PreferenceUtils.putString(this, "spf_user_data", "user_image", connectData.getImage());
            showAlertNotCancelable(profile.getResponse().getMessage());
        }
    }

    /**
     * Needs connectData to be set; it is null until the first profile arrives.
     */
    private void populateProfile() {
        nameText.setText(String.format("%s %s", connectData.getFirstName(), connectData.getLastName()));
        designationText.setText(connectData.getDesignation());
        bioText.setText(connectData.getDescription());
        interestText.setText(connectData.getInterests());

        if (!StringUtils.isNullOrEmpty(connectData.getCompany())) {
            companyText.setVisibility(View.VISIBLE);
            companyText.setText(connectData.getCompany());
        } else {
            companyText.setVisibility(View.GONE);
        }

        // Names come out in master-list order. The line ends up empty when nothing matches or
        // either source is null.
        ArrayList<String> matchInterests = new ArrayList<>();
        if (connectData.getMaster() != null && connectData.getMatchInterest() != null) {
            for (MatchInterest matchInterest : connectData.getMaster().getMatchInterests()) {
                if (connectData.getMatchInterest().indexOf(matchInterest.getInterestId()) != -1) {
                    matchInterests.add(matchInterest.getName());
                }
            }
        }
        matchInterestText.setText(TextUtils.join(", ", matchInterests));

        // Picture source order: the uploaded image, then the LinkedIn image, then the default
        // drawable. The default also shows while loading and on a failed load.
        if (!StringUtils.isNullOrEmpty(connectData.getImage())) {
            Picasso.with(this).load(connectData.getImage())
                    .error(R.drawable.user_profile_new)
                    .placeholder(R.drawable.user_profile_new)
                    .into(profileImage);
        } else if (!StringUtils.isNullOrEmpty(connectData.getLinkedinProfileImage())) {
            Picasso.with(this).load(connectData.getLinkedinProfileImage())
                    .error(R.drawable.user_profile_new)
                    .placeholder(R.drawable.user_profile_new)
                    .into(profileImage);
        } else {
            Picasso.with(this).load(R.drawable.user_profile_new).into(profileImage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_profile:
                // Before the profile has loaded, the edit button does nothing.
                if (connectData != null) {
                    Intent intent = new Intent(this, MatchInterestActivity.class);
                    intent.putExtra("match_interest_data", connectData);
                    // Request code 118 is the one onActivityResult checks for this screen.
                    startActivityForResult(intent, 118);
                }
                break;

            case R.id.image_profile:
                // The crop is locked to a square, since a 300:300 ratio is 1:1.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(300, 300)
                        .b(false)
                        .a(false)
                        .start(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, "onActivityResult --> " + requestCode + "--" + resultCode);
        // Result code 100, not RESULT_OK, marks a saved edit. The returned parcel is shown
        // directly, without reloading from the server.
        if (requestCode == 118 && resultCode == 100 && data != null) {
            connectData = data.getParcelableExtra("match_interest_data");
            populateProfile();
            showAlertNotCancelable(data.getStringExtra("key_msg"));
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Only a successful crop is uploaded. A cancelled crop does nothing, and a crop error
            // is only logged.
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                presenter.uploadProfileImage(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Log.d(logTag, "CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE RESULT_ERROR -->" + error);
            }
        }
    }
}
