/*
 * Fetches the events that one delegate took part in and shows them in a list. onCreate binds an
 * adapter to the shared participants list, reads delegate_id and calls loadData with request code
 * 21. loadData builds the request URL and queues an ApiRequest. Its deliverResponse passes the
 * parsed model to onResult, and errors go through VolleyErrorListener with the same code. onResult
 * checks the result layer by layer, then either refills the list or shows a dialog that closes the
 * screen.
 */
package com.pelvarel.venueiq.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.pelvarel.util.NetworkUtils;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.venueiq.adapters.AttendeeParticipationAdapter;
import com.pelvarel.venueiq.adapters.AttendeeParticipationAdapter.OnItemClickListener;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.attendee_participation.AttendeeParticipationModel;
import com.pelvarel.venueiq.models.attendee_participation.EventInfo;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

//This class shows the list of events attended by a delegate

public class AttendeeParticipationActivity extends VenuIQBaseActivity {

	String logTag = AttendeeParticipationActivity.class.getSimpleName();

	private AttendeeParticipationAdapter participationAdapter;
	/**
	 * The adapter is given this same list, so results are copied into it in place and followed by
	 * notifyDataSetChanged rather than replacing the reference.
	 */
	List<EventInfo> participants = new ArrayList<>();

	/**
	 * Stays 0 when the intent has no extras; Bundle.getInt also returns 0 when the key is missing.
	 */
	int delegateId = 0;

	@Override
	protected void onResume() {
		super.onResume();
		((VenuIQApplication) getApplication()).getFirebaseAnalytics()
				.setCurrentScreen(this, "DelegateParticipation_Screen", "DelegateParticipation_Screen");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendee_participation);
		showToolbar(true, true, R.string.ap_title);
		RecyclerView attendeeRecyclerView = (RecyclerView) findViewById(R.id.recycler_attendee_participation);

		attendeeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		attendeeRecyclerView.setItemAnimator(new DefaultItemAnimator());

		participationAdapter = new AttendeeParticipationAdapter(this, participants, new OnItemClickListener() {

			@Override
			public void onItemClick(int position) {

			}
		});
		attendeeRecyclerView.setAdapter(participationAdapter);

		if (getIntent().getExtras() != null) {
			delegateId = getIntent().getExtras().getInt("delegate_id");
		}
		// 21 is the only request code that both loadData and onResult switch on.
		loadData(21);
	}

	@Override
	public void loadData(final int requestCode) {
		// With no network only an alert is shown; no progress dialog appears and no request is
		// sent.
		if (!NetworkUtils.isNetworkAvailable(this))
			showAlert(getResources().getString(R.string.app_name),
					getResources().getString(R.string.error_internet));
		else {
			showProgressWithMessage(getResources().getString(R.string.loading));

			switch (requestCode) {
			case 21:

				int conferenceId = Integer.parseInt("73");
				// The formatted resource receives the conference id 73 and delegateId, and the
				// result is appended after "attendeeParticipation?" on the base URL.
				String params = getString(R.string.api_delegate_server_time, conferenceId, delegateId);
				String url = getString(R.string.api_base_url) + "attendeeParticipation?";
				url += params;
				ApiRequest<AttendeeParticipationModel> request = new ApiRequest<AttendeeParticipationModel>(url,
						getApiHeaders(), null, AttendeeParticipationModel.class, new VolleyErrorListener(
								AttendeeParticipationActivity.this, requestCode)) {

					@Override
					protected void deliverResponse(AttendeeParticipationModel result) {

						// The raw body is logged only when both networkResponse and its data
						// exist; the parsed result is handed on either way.
						if (networkResponse != null && networkResponse.data != null) {
							String responseValue = new String(networkResponse.data);
							Log.d(logTag, "response: " + responseValue);
						}
						onResult(true, requestCode, result);

					}
				};

				RequestManager.add(request);

				break;
			}
		}

	}

	@Override
	public void onResult(boolean success, int requestCode, Object result) {
		// Dismissing first makes every return path below close the loading dialog.
		dismissProgressDialog();
		// Checks run in order: a failed String result gives the generic failure, any non-BaseModel
		// gives the default failure, a false outer status goes to handleApiError, and the inner
		// response status is checked per request code.
		if ((!success) && ((result instanceof String))) {
			showRequestFailed();
			return;
		}
		if (!(result instanceof BaseModel)) {
			showRequestFailedDefault();
			return;
		}
		if (!((BaseModel) result).getStatus()) {
			handleApiError(result);
			return;
		}

		switch (requestCode) {

		case 21:
			AttendeeParticipationModel model = (AttendeeParticipationModel) result;

			if (!model.getResponse().getStatus()) {
				showResponseError(model.getResponse());
				return;
			}

			// A non-empty event list replaces the shown items; an empty one shows an OK dialog
			// whose button finishes this activity.
			if (!model.getResponse().getEvents().isEmpty()) {
				participants.clear();
				participants.addAll(model.getResponse().getEvents());
				participationAdapter.notifyDataSetChanged();
			} else {
				VenuIQUtils.showOkDialog(this, getString(R.string.no_events_added),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
			}
			break;

		}
	}

}
