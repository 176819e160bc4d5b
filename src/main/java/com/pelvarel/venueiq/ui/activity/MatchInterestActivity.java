/*
 * Lets the user edit profile text (designation, company, bio, free-text interests) and pick match
 * interests, then returns the updated record to the screen that opened it. onCreate reads a
 * ConnectListData from the launching intent, and populateFields copies its text into the four
 * fields and flags each master match interest whose id is in the user's saved selection.
 * submitProfile turns the current field text and the adapter's selected interests into JSON
 * through buildProfilePayload and passes it to presenter.updateProfile. When showProfile receives
 * the new model, the data and server message go back in the result intent with code 100 and the
 * screen closes. submitProfile needs the presenter field to have been set through setPresenter
 * first.
 */
package com.pelvarel.venueiq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvarel.util.KeyboardUtils;
import com.pelvarel.venueiq.adapters.MatchInterestAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.connectdetail.ConnectDetailContract;
import com.pelvarel.venueiq.connectdetail.ConnectDetailPresenterImpl;
import com.pelvarel.venueiq.models.my_profile.ConnectDetailModel;
import com.pelvarel.venueiq.models.my_profile.ConnectListData;
import com.pelvarel.venueiq.models.my_profile.MatchInterest;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchInterestActivity extends VenuIQBaseActivity implements ConnectDetailContract.ConnectDetailView {

    EditText                 designationField, companyField, bioField, interestsField;

    private RecyclerView     interestsRecycler;
    private MatchInterestAdapter interestAdapter;
    private ConnectListData      connectListData;

    private ConnectDetailPresenterImpl presenter;
    private String           logTag = this.getClass().getSimpleName();

    /**
     * Handed to the adapter when it is created; populateFields refills this same list object in
     * place, so the adapter is never rebuilt.
     */
    ArrayList<MatchInterest> matchInterests         = new ArrayList<>();
    /**
     * Ids the user had already chosen; used only to mark matching master interests as selected.
     */
    ArrayList<Integer>       selectedInterestIds    = new ArrayList<>();



    @Override
    protected void onResume()
    {
        super.onResume();
        //fa screen tracking
        ((VenuIQApplication) getApplication()).getFirebaseAnalytics().setCurrentScreen(this, "Edit_Profile_Screen", "Edit_Profile_Screen");

    }
    @Override
    public void setPresenter(BaseView presenter) {
        // The argument is cast to the concrete presenter type, so any other BaseView throws
        // ClassCastException; submitProfile depends on this field being set here.
        this.presenter = (ConnectDetailPresenterImpl) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_interest);

        showToolbar(true, true, R.string.pfa_edit_prfle);

        findViewById(R.id.layout_edit_profile).setVisibility(View.VISIBLE);

        designationField = (EditText) findViewById(R.id.et_designation);
        companyField = (EditText) findViewById(R.id.et_company);
        bioField = (EditText) findViewById(R.id.et_bio);
        interestsField = (EditText) findViewById(R.id.et_interests);

        // Giving the bio a plain-text raw input type without the multi-line flag makes the
        // keyboard offer a Done key; the listener below closes the keyboard when Done is pressed.
        bioField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        bioField.setRawInputType(InputType.TYPE_CLASS_TEXT);
        bioField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION drops the IME option flag bits so only the action
                // code is compared; the method returns true for every action, so the field's
                // default editor handling never runs.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        KeyboardUtils.hideKeyboard(MatchInterestActivity.this, bioField);
                }
                return true;
            }
        });

        // Same keyboard-closing handling as the bio field, but no IME action is set in code for
        // this field.
        interestsField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        KeyboardUtils.hideKeyboard(MatchInterestActivity.this, interestsField);
                }
                return true;
            }
        });

        interestsRecycler = (RecyclerView) findViewById(R.id.recycler_view_match_interest);
        interestsRecycler.setLayoutManager(new LinearLayoutManager(MatchInterestActivity.this));
        interestAdapter = new MatchInterestAdapter(matchInterests);
        interestsRecycler.setAdapter(interestAdapter);

        // Precondition: the launching intent must carry extras with a ConnectListData under
        // match_interest_data, and its master must hold a non-null interest list, or these calls
        // throw NullPointerException. With no master interests, the header and list are hidden.
        connectListData = getIntent().getExtras().getParcelable("match_interest_data");
        if (!connectListData.getMaster().getMatchInterests().isEmpty()) {
            interestsRecycler.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.text_match_interest_header).setVisibility(View.GONE);
            interestsRecycler.setVisibility(View.GONE);
        }

        populateFields();

        // This activity is passed for both constructor arguments; the new object is not stored
        // here, and the presenter field is filled only by setPresenter.
        new ConnectDetailPresenterImpl(this, this);
    }

    @Override
    public void showProfile(ConnectDetailModel connectDetailModel) {
        // The updated record replaces connectListData and goes back under the same
        // match_interest_data key the screen was opened with, with the server message under
        // key_msg.
        connectListData = connectDetailModel.getResponse().getData();
        Intent returnIntent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("match_interest_data", connectListData);
        bundle.putString("key_msg", connectDetailModel.getResponse().getMessage());
        returnIntent.putExtras(bundle);
        // The launching intent is reused as the result carrier; the caller has to check for result
        // code 100, and finish hands control back to it.
        setResult( 100, returnIntent);
        finish();
    }

    private void populateFields() {
        designationField.setText(connectListData.getDesignation());
        companyField.setText(connectListData.getCompany());
        bioField.setText(connectListData.getDescription());
        interestsField.setText(connectListData.getInterests());

        // Flags are only ever set to true here, so an interest that arrives already selected stays
        // selected. For example, saved ids [3, 7] against master ids 3, 5, 7 mark 3 and 7 and
        // leave 5 as it was.
        if (!connectListData.getMaster().getMatchInterests().isEmpty()) {
            // Clearing first stops repeated calls from adding duplicate entries to either list.
            matchInterests.clear();
            selectedInterestIds.clear();

            matchInterests.addAll(connectListData.getMaster().getMatchInterests());
            selectedInterestIds.addAll(connectListData.getMatchInterest());

            for (MatchInterest mi : matchInterests) {
                // indexOf compares with equals on the boxed id, so any result other than -1 means
                // the interest is in the saved selection.
                int selIntIndex = selectedInterestIds.indexOf(mi.getInterestId());

                if (selIntIndex != -1) {
                    mi.setSelected(true);
                }
            }
            interestAdapter.notifyDataSetChanged();
        }
    }

    public void submitProfile() {
        presenter.updateProfile(buildProfilePayload());
    }


    /**
     * Trimmed text from each field goes into a flat JSON object. match_interest is added only when
     * the master list is non-empty and holds the ids of adapter items flagged selected: items 3
     * (selected), 5 (not) and 7 (selected) give [3,7], and no selections give []. A JSONException
     * is printed, and the object built up to that point is returned.
     */
    private String buildProfilePayload() {
        JSONObject obj = new JSONObject();

        try {

            obj.put("designation", designationField.getText().toString().trim());
            obj.put("company", companyField.getText().toString().trim());
            obj.put("description", bioField.getText().toString().trim());
            obj.put("interests", interestsField.getText().toString().trim());
            if (!connectListData.getMaster().getMatchInterests().isEmpty()) {
                ArrayList<Integer> selectedMatchIds = new ArrayList();
                for (MatchInterest mi : interestAdapter.getMatchInterests()) {
                    Log.d(logTag,"editProfileSavePayload--> "+ mi.getInterestId() +"--"+mi.getName()+"--"+mi.isSelected());
                    if (mi.isSelected()) {
                        selectedMatchIds.add(mi.getInterestId());
                    }
                }
                JSONArray interestArray = new JSONArray(selectedMatchIds);
                obj.put("match_interest", interestArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag, "editProfileSavePayload -- >" + obj.toString());
        return obj.toString();
    }

}
