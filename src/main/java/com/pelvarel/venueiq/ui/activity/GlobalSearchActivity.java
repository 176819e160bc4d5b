/*
 * Searches programs, speakers or sponsors by keyword and lists the hits in one RecyclerView with a
 * type-specific adapter. The type chosen in a single-choice dialog lives in searchType. Tapping
 * search maps it to action code 7, 2 or 6. loadData builds the search URL and queues an
 * ApiRequest. The success callback calls onResult with the same code, and errors go through
 * VolleyErrorListener, which is given that code. onResult validates the response, installs the
 * matching adapter, and collapses the search panel when there are hits.
 */
package com.pelvarel.venueiq.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.adapters.ProgramListAdapter;
import com.pelvarel.venueiq.adapters.SpeakerListAdapter;
import com.pelvarel.venueiq.adapters.SponsorListAdapter;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.program_list.ProgramListData;
import com.pelvarel.venueiq.models.program_list.ProgramListModel;
import com.pelvarel.venueiq.models.speaker_list.SpeakerListModel;
import com.pelvarel.venueiq.models.sponsor_list.SponsorListModel;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;

public class GlobalSearchActivity extends VenuIQBaseActivity implements View.OnClickListener{
	
	/**
	 * Log tag for this class.
	 */
	private String tag = getClass().getSimpleName();
	private EditText keywordInput;
	private TextView typeLabel;
	/**
	 * Fixed order Program, Speaker, Sponsor; the dialog's indexes follow this order.
	 */
	private ArrayList<String> filterTypes = new ArrayList<>();
	/**
	 * Changes as soon as a dialog option is tapped, before OK, so cancelling has to restore it.
	 */
	private String searchType;
	private RecyclerView resultsList;
	/**
	 * Shown and hidden together with searchDivider by toggleSearchLayout.
	 */
	private LinearLayout searchLayout;
	private View searchDivider;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_global_search);
		// SETUP ACTION BAR
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Removing the insets lets the toolbar's own views reach its edges.
		toolbar.setContentInsetsAbsolute(0,0);
		setSupportActionBar(toolbar);
		// The title and up arrow are hidden; the toolbar's own home and back buttons take their
		// place.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		findViewById(R.id.btn_toolbar_home).setOnClickListener(this);
		findViewById(R.id.btn_toolbar_back).setOnClickListener(this);

		findViewById(R.id.btn_search).setOnClickListener(this);
		searchLayout = (LinearLayout) findViewById(R.id.layout_global_Search);
		searchDivider = findViewById(R.id.line_gloal_search);
		
		filterTypes.add("Program");
		filterTypes.add("Speaker");
		filterTypes.add("Sponsor");
		// Program is the default type until the dialog changes it.
		searchType = filterTypes.get(0);
		
		keywordInput = (EditText) findViewById(R.id.edit_text_keyword);
		typeLabel = (TextView) findViewById(R.id.text_type);
		TextView searchButton = (TextView) findViewById(R.id.text_search);
		
		resultsList = (RecyclerView) findViewById(R.id.recycler_view_search);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		resultsList.setLayoutManager(llm);
		resultsList.setItemAnimator(new DefaultItemAnimator());
		
		typeLabel.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_toolbar_back:
				finish();
				break;
			case R.id.btn_search:
				toggleSearchLayout();
				break;
			case R.id.btn_toolbar_home:
				VenuIQUtils.openHomeActivity(this);
				break;
			case R.id.text_type:
				// The list always holds the three types added in onCreate, so the dialog always
				// opens here.
				if(filterTypes.size()>0){
					showFilterDialog();
				}
				break;
	
			case R.id.text_search:
				// Blank or whitespace-only keywords are rejected before any network call.
				if(StringUtils.isEmpty(keywordInput.getText().toString().trim())){
					showAlertNotCancelable("Enter some keyword to search.");
					return;
				}
				
				// Matching ignores case: Program gives 7, Speaker gives 2, Sponsor gives 6;
				// onResult switches on the same codes.
				if(searchType.equalsIgnoreCase("program")){
					loadData(7);
				}else if(searchType.equalsIgnoreCase("speaker")){
					loadData(2);
				}else if(searchType.equalsIgnoreCase("sponsor")){
					loadData(6);
				}
				break;
		}
	}

	/**
	 * Flips the search panel and its divider between shown and gone.
	 */
	private void toggleSearchLayout() {
		if(searchLayout.getVisibility() == View.GONE){
			searchLayout.setVisibility(View.VISIBLE);
			searchDivider.setVisibility(View.VISIBLE);
		}else{
			searchLayout.setVisibility(View.GONE);
			searchDivider.setVisibility(View.GONE);
		}
	}

	private void showFilterDialog() {
		Log.d(tag, "showFilterDialog-->"+filterTypes.size());
		final CharSequence[] types = filterTypes.toArray(new CharSequence[filterTypes.size()]);
		// Preselects the current type, e.g. searchType Speaker checks index 1.
		int checked = filterTypes.indexOf(searchType);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Search Type");
		builder.setSingleChoiceItems(types, checked, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Updates searchType immediately on each tap within the dialog.
				searchType = String.valueOf(types[which]);
			}
		});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.d(tag, "selection-->"+searchType);
				// OK copies the chosen type onto the label, which is then the record of the
				// confirmed choice.
				typeLabel.setText(searchType);
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Cancelling restores searchType from the label, undoing taps made since the
				// dialog opened.
				searchType = typeLabel.getText().toString();
			}
		});
		builder.show();
	}
	
	@Override
	public void loadData(final int action) {
		if(!NetworkUtils.isNetworkAvailable(this)){
			showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.error_internet));
			return;
		}
		showProgressWithMessage(getResources().getString(R.string.loading));
		switch(action){
			// program list
			case 7:
				// The three cases build the same query from the api_search format: the parsed
				// number, the lowercased type and the URI-encoded keyword, e.g. heart valve
				// becomes heart%20valve. They differ only in the model class parsed.
				String pParams = getString(R.string.api_search, Integer.parseInt("73"), searchType.toLowerCase(), Uri.encode(keywordInput.getText().toString().trim()));
				
				Log.d(tag, "PROGRAM_LIST URL->" + getString(R.string.api_base_url) + "search?"+pParams);
				
				RequestManager.add(new ApiRequest<ProgramListModel>(getString(R.string.api_base_url) + "search?"+pParams, getApiHeaders(), null, ProgramListModel.class, new VolleyErrorListener(this, action)) {
					@Override
					protected void deliverResponse(ProgramListModel response) {
						// Logs the raw response body as text when the request's networkResponse
						// holds one.
						if(networkResponse!=null && networkResponse.data!=null){
							String responseText = new String(networkResponse.data);	
							Log.d(tag, "response: " +responseText);
						}
						// Successful parses pass true with the same action code, so onResult picks
						// the matching branch.
						onResult(true, action, response);
					}
				});
				break;
	
			// speaker list
			case 2:
				String sParams = getString(R.string.api_search, Integer.parseInt("73"), searchType.toLowerCase(), Uri.encode(keywordInput.getText().toString().trim()));
				
				Log.d(tag, "SPEAKER_LIST URL->" + getString(R.string.api_base_url) + "search?"+sParams);
				
				RequestManager.add(new ApiRequest<SpeakerListModel>(getString(R.string.api_base_url) + "search?"+sParams, getApiHeaders(), null, SpeakerListModel.class, new VolleyErrorListener(this, action)) {
					@Override
					protected void deliverResponse(SpeakerListModel response) {
						if(networkResponse!=null && networkResponse.data!=null){
							String responseText = new String(networkResponse.data);	
							Log.d(tag, "response: " +responseText);
						}
						onResult(true, action, response);
					}
				});
				break;
				
			// sponsor list
			case 6:
				String spParams = getString(R.string.api_search, Integer.parseInt("73"), searchType.toLowerCase(), Uri.encode(keywordInput.getText().toString().trim()));
				
				Log.d(tag, "SPONSOR_LIST URL->" + getString(R.string.api_base_url) + "search?"+spParams);
				
				RequestManager.add(new ApiRequest<SponsorListModel>(getString(R.string.api_base_url) + "search?"+spParams, getApiHeaders(), null, SponsorListModel.class, new VolleyErrorListener(this, action)) {
					@Override
					protected void deliverResponse(SponsorListModel response) {
						if(networkResponse!=null && networkResponse.data!=null){
							String responseText = new String(networkResponse.data);	
							Log.d(tag, "response: " +responseText);
						}
						onResult(true, action, response);
					}
				});
				break;
		}
	}
	
	@Override
	public void onResult(boolean result, int action, Object responseObject) {
		dismissProgressDialog();
		if (!result && responseObject instanceof String) {
			showRequestFailed();
			return;
		}
	
		if (!(responseObject instanceof BaseModel)) {
			showRequestFailedDefault();
			return;
		}
	
		if (!((BaseModel) responseObject).getStatus()) {
			handleApiError(responseObject);
			return;
		}
		
		switch(action){
			// program list
			case 7:
				final ProgramListModel programModel = (ProgramListModel) responseObject;
				// The nested response has its own status, checked separately from the top-level
				// one.
				if (!programModel.getResponse().getStatus()) {
					showResponseError(programModel.getResponse());
					return;
				}
				
				for(ProgramListData p : programModel.getResponse().getData()){
					// Start and end dates must be numeric strings; the time range label becomes
					// start - end, and the day-date text goes into the stage name for display.
					p.setTimeLabel(VenuIQUtils.formatTime(Long.parseLong(p.getStartDate().toString())) +" - " + VenuIQUtils.formatTime(Long.parseLong(p.getEndDate().toString())));
					p.setStageName(VenuIQUtils.formatDayDate(Long.parseLong(p.getStartDate().toString())));
				}
				// A new adapter per search replaces the previous results outright.
				ProgramListAdapter programAdapter = new ProgramListAdapter(false, false, programModel.getResponse().getData(), new ProgramListAdapter.OnProgramClickListener() {	
					@Override
					public void onProgramSelected(int index) {
						Intent intent = new Intent(GlobalSearchActivity.this, ProgramDetailActivity.class);
						// The clicked index refers to the same data list the adapter was built
						// from.
						intent.putExtra("session_id", programModel.getResponse().getData().get(index).getSessionId());
					    startActivity(intent);
					}
				});
				
				resultsList.setAdapter(programAdapter);
				// Hits collapse the search panel to give the list room; no hits keep the panel and
				// show the no_result alert.
				if(!programModel.getResponse().getData().isEmpty()){
					toggleSearchLayout();
				}else{
					showAlertFromResource(R.string.no_result);
				}
				
			break;
			
			// speaker list
			case 2:
				final SpeakerListModel speakerModel = (SpeakerListModel) responseObject;
				if (!speakerModel.getResponse().getStatus()) {
					showResponseError(speakerModel.getResponse());
					return;
				}
							
				SpeakerListAdapter speakerAdapter = new SpeakerListAdapter(this, speakerModel.getResponse().getData(), new SpeakerListAdapter.OnSpeakerClickListener() {
					
					@Override
					public void onSpeakerSelected(int index) {
						Intent intent = new Intent(GlobalSearchActivity.this,SpeakerDetailActivity.class);
						// Both id and display name go to the speaker detail screen.
						intent.putExtra("speaker_id", speakerModel.getResponse().getData().get(index).getSpeakerId());
						intent.putExtra("speaker_name", speakerModel.getResponse().getData().get(index).getName());
						startActivity(intent);
						
					}
				});
				
				resultsList.setAdapter(speakerAdapter);
				// Same rule as programs: hits collapse the panel, an empty list shows no_result.
				if(!speakerModel.getResponse().getData().isEmpty()){
					toggleSearchLayout();
				}else{
					showAlertFromResource(R.string.no_result);
				}
				
			break;
			
			// sponsor list
			case 6:
				final SponsorListModel sponsorModel = (SponsorListModel) responseObject;
				if (!sponsorModel.getResponse().getStatus()) {
					showResponseError(sponsorModel.getResponse());
					return;
				}
								
				SponsorListAdapter sponsorAdapter = new SponsorListAdapter(this, sponsorModel.getResponse().getData(), new SponsorListAdapter.OnSponsorClickListener() {
					
					@Override
					public void onSponsorSelected(int index) {
						Intent intent = new Intent(GlobalSearchActivity.this,SponsorsDetailsActivity.class);
						// Only the sponsor id is passed to the detail screen.
						intent.putExtra("sponsor_id", sponsorModel.getResponse().getData().get(index).getSponsorId());
						startActivity(intent);
					}
				});
				
				resultsList.setAdapter(sponsorAdapter);
				// Same rule as the other types: hits collapse the panel, an empty list shows
				// no_result.
				if(!sponsorModel.getResponse().getData().isEmpty()){
					toggleSearchLayout();
				}else{
					showAlertFromResource(R.string.no_result);
				}
				
			break;
		}
	}
}
