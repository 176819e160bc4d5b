/*
 * Renders meeting requests in a RecyclerView, one row per request, showing who the meeting is
 * with, its purpose and up to three proposed times. Each time appears either as a plain time row
 * or as a location-plus-time slot row. The constructor fixes showButtons and mode for the
 * adapter's lifetime: showButtons chooses between a button bar (accept, cancel, message) and a
 * single cross icon, and mode 1 shows the cancel or cross icon even for admin-created meetings.
 * Icon taps go to a MeetingSendReceiveListener with the meeting and its bind-time position. A
 * create-meeting permission read from shared preferences dims the message icon and blocks its
 * callback.
 */
package com.pelvarel.venueiq.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.models.meetings_list.MeetingSendReceiveData;
import com.pelvarel.venueiq.models.meetings_list.MeetingTime;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.venuiq.americanscms19.R;

import java.util.List;

public class MeetingSendReceiveAdapter extends RecyclerView.Adapter<MeetingSendReceiveAdapter.MeetingSendReceiveViewHolder> {

	private String logTag = getClass().getSimpleName();
	private List<MeetingSendReceiveData> meetings;
	private final MeetingSendReceiveListener listener;
	private boolean showButtons = true;
	private int mode = 0;
	private Context context;
	/**
	 * 1 means the user may create meetings, and the message icon is then fully opaque and
	 * tappable; any other value dims it and disables it.
	 */
	private int canCreateMeeting;

	public MeetingSendReceiveAdapter(VenuIQBaseActivity context, List<MeetingSendReceiveData> meetings, int mode, MeetingSendReceiveListener listener, boolean showButtons) {
		this.context = context;
		this.meetings = meetings;
		this.listener = listener;
		this.showButtons = showButtons;
		this.mode = mode;

		// The default of 1 means a missing preference counts as permission granted.
		canCreateMeeting =  PreferenceUtils.getInt(this.context, "spf_user_data", "can_create_meeting", 1);
	}

	/**
	 * Only refreshes the field; rows already on screen keep their old message-icon alpha until
	 * they are bound again.
	 */
	public void reloadCreatePermission(){
		canCreateMeeting =  PreferenceUtils.getInt(context, "spf_user_data", "can_create_meeting", 1);
	}

	@Override
	public MeetingSendReceiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sent_receive_meeting_list_row, parent, false);
		return new MeetingSendReceiveViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final MeetingSendReceiveViewHolder holder, final int position) {
		final MeetingSendReceiveData meeting = meetings.get(position);
		Log.d(logTag, "onBindViewHolder-->" + meeting.getPurpose() + " -- " + meeting.getMeetingWith());
		holder.meetingWithText.setText(meeting.getMeetingWith());
		holder.purposeText.setText(meeting.getPurpose());
       	// One label is used for every clash marker in the row: "Clash" in button mode, and
       	// "Potential Clash" when the buttons are hidden.
       	String clashText = "Clash";
		if (showButtons) {
			holder.arrowImage.setVisibility(View.GONE);
			holder.buttonsLayout.setVisibility(View.VISIBLE);
			holder.crossImage.setVisibility(View.GONE);
			if (mode == 1) {

				holder.cancelImage.setVisibility(View.VISIBLE);
			} else {
				// Outside mode 1, a meeting whose isCreatedByAdmin flag is 1 gets no cancel icon,
				// so the user cannot cancel it from this row.
				if(meeting.getIsCreatedByAdmin() ==1){
					holder.cancelImage.setVisibility(View.GONE);
				}else{
					holder.cancelImage.setVisibility(View.VISIBLE);
				}
			}

			// The alpha also acts as the permission flag, because the message click handler checks
			// for exactly 1.0f before calling the listener.
			if(canCreateMeeting == 1){
				holder.messageImage.setAlpha(1.0f);
			}else{
				holder.messageImage.setAlpha(0.5f);
			}

		} else {
			holder.arrowImage.setVisibility(View.GONE);
			holder.buttonsLayout.setVisibility(View.GONE);
			
			clashText = "Potential Clash";
			if (mode == 1) {
				holder.crossImage.setVisibility(View.VISIBLE);
			} else {
				if(meeting.getIsCreatedByAdmin() ==1){
					holder.crossImage.setVisibility(View.GONE);
				}else{
					holder.crossImage.setVisibility(View.VISIBLE);
				}
			}
		}
		// Holders are recycled, so every slot and divider is hidden first; otherwise a meeting
		// with one time could still show the second and third times of a previously bound meeting.
		holder.suggestedTimeOneLayout.setVisibility(View.GONE);
		holder.suggestedTimeTwoLayout.setVisibility(View.GONE);
		holder.suggestedTimeThreeLayout.setVisibility(View.GONE);
		holder.locationOneLayout.setVisibility(View.GONE);
		holder.locationTwoLayout.setVisibility(View.GONE);
		holder.locationThreeLayout.setVisibility(View.GONE);
		holder.slotLineOne.setVisibility(View.GONE);
		holder.slotLineTwo.setVisibility(View.GONE);
		// count is the index into getTime(); only indexes 0 to 2 fill a slot, and a fourth or
		// later entry is counted but never shown.
		int count = 0;
		for (MeetingTime meetingTime : meeting.getTime()) {
			// Each entry switches both containers, so the type of the last entry decides which
			// container stays visible; for entries with location slots 0 then 2, the location
			// container ends up shown.
			if(meetingTime.getLocationSlot()<1){
				holder.locationSlotLayout.setVisibility(View.GONE);
				holder.standardTimeLayout.setVisibility(View.VISIBLE);
				if (count == 0) {
					holder.suggestedTimeOneLayout.setVisibility(View.VISIBLE);
					
					holder.timeOneText.setText(meetingTime.getMeetingTimeText());
					if(meetingTime.getClashStatus() ==1){
						holder.clashOneText.setVisibility(View.VISIBLE);
						holder.clashOneText.setText(clashText);
					}else{
						holder.clashOneText.setVisibility(View.GONE);
					}
					
				} else if (count == 1) {
					holder.suggestedTimeTwoLayout.setVisibility(View.VISIBLE);
					
					holder.timeTwoText.setText(meetingTime.getMeetingTimeText());
					if(meetingTime.getClashStatus() ==1){
						holder.clashTwoText.setVisibility(View.VISIBLE);
						holder.clashTwoText.setText(clashText);
					}else{
						holder.clashTwoText.setVisibility(View.GONE);
					}
				} else if (count == 2) {
					holder.suggestedTimeThreeLayout.setVisibility(View.VISIBLE);
					
					holder.timeThreeText.setText(meetingTime.getMeetingTimeText());
					if(meetingTime.getClashStatus() ==1){
						holder.clashThreeText.setVisibility(View.VISIBLE);
						holder.clashThreeText.setText(clashText);
					}else{
						holder.clashThreeText.setVisibility(View.GONE);
					}
				}
				
			}else{
				// Location-slot entries fill the location title and time text of the matching slot
				// in the location container instead of the plain time rows.
				holder.standardTimeLayout.setVisibility(View.GONE);
				holder.locationSlotLayout.setVisibility(View.VISIBLE);
				
				if(count==0){
					holder.locationOneLayout.setVisibility(View.VISIBLE);
					// Dividers appear only below the first and second location slots, so the third
					// slot has none.
					holder.slotLineOne.setVisibility(View.VISIBLE);
					holder.locationOneText.setText(meetingTime.getLocationTitle());
					holder.timeOneValueText.setText(meetingTime.getMeetingTimeText());
					if(meetingTime.getClashStatus() ==1){
						holder.slotClashOneText.setVisibility(View.VISIBLE);
						holder.slotClashOneText.setText(clashText);
					}else{
						holder.slotClashOneText.setVisibility(View.GONE);
					}
				}else if(count==1){
					holder.locationTwoLayout.setVisibility(View.VISIBLE);
					holder.slotLineTwo.setVisibility(View.VISIBLE);
					holder.locationTwoText.setText(meetingTime.getLocationTitle());
					holder.timeTwoValueText.setText(meetingTime.getMeetingTimeText());
					if(meetingTime.getClashStatus() ==1){
						holder.slotClashTwoText.setVisibility(View.VISIBLE);
						holder.slotClashTwoText.setText(clashText);
					}else{
						holder.slotClashTwoText.setVisibility(View.GONE);
					}
				}else if(count==2){
					holder.locationThreeLayout.setVisibility(View.VISIBLE);
					holder.locationThreeText.setText(meetingTime.getLocationTitle());
					holder.timeThreeValueText.setText(meetingTime.getMeetingTimeText());
					if(meetingTime.getClashStatus() ==1){
						holder.slotClashThreeText.setVisibility(View.VISIBLE);
						holder.slotClashThreeText.setText(clashText);
					}else{
						holder.slotClashThreeText.setVisibility(View.GONE);
					}
				}
				
			}
			count++;
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The cross and cancel icons both report onCancelClick, so the listener cannot tell which
		// icon was tapped.
		holder.crossImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the value captured when the row was bound; it is not read again at
				// tap time.
				listener.onCancelClick(meeting, position);
			}
		});
		holder.tickImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAcceptClick(meeting, position);
			}
		});
		holder.cancelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancelClick(meeting, position);
			}
		});
		holder.messageImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Permission is decided from the alpha set during binding, so a dimmed icon (0.5f)
				// swallows the tap.
				if(holder.messageImage.getAlpha() ==1.0f)
				listener.onMessageClick(meeting, position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return meetings.size();
	}

	/**
	 * Looks up every child view once per inflated row, so binding only sets text and visibility.
	 */
	public class MeetingSendReceiveViewHolder extends RecyclerView.ViewHolder {
		public TextView meetingWithText, purposeText, clashOneText, clashTwoText, clashThreeText, timeOneText, timeTwoText, timeThreeText;
		public ImageView arrowImage, crossImage, tickImage, cancelImage, messageImage;
		private View lineOne, lineTwo, buttonsLayout;
		private RelativeLayout suggestedTimeOneLayout, suggestedTimeTwoLayout, suggestedTimeThreeLayout;
		public View standardTimeLayout, locationSlotLayout, locationOneLayout,locationTwoLayout,locationThreeLayout, slotLineOne, slotLineTwo;
		public TextView locationOneText,locationTwoText,locationThreeText,
				timeOneValueText,timeTwoValueText,timeThreeValueText,slotClashOneText,slotClashTwoText,slotClashThreeText;

		public MeetingSendReceiveViewHolder(View itemView) {
			super(itemView);
			meetingWithText = itemView.findViewById(R.id.text_meeting_with);
			purposeText = itemView.findViewById(R.id.text_meeting_purpose);
			lineOne = itemView.findViewById(R.id.line_one);
			lineTwo = itemView.findViewById(R.id.line_two);
			buttonsLayout = itemView.findViewById(R.id.layout_btns);
			suggestedTimeOneLayout = itemView.findViewById(R.id.layout_suggested_time_one);
			suggestedTimeTwoLayout = itemView.findViewById(R.id.layout_suggested_time_two);
			suggestedTimeThreeLayout = itemView.findViewById(R.id.layout_suggested_time_three);
			clashOneText = itemView.findViewById(R.id.text_clash_one);
			clashTwoText = itemView.findViewById(R.id.text_clash_two);
			clashThreeText = itemView.findViewById(R.id.text_clash_three);
			timeOneText = itemView.findViewById(R.id.text_meeting_time_one);
			timeTwoText = itemView.findViewById(R.id.text_meeting_time_two);
			timeThreeText = itemView.findViewById(R.id.text_meeting_time_three);
			arrowImage = itemView.findViewById(R.id.img_arrow);
			crossImage = itemView.findViewById(R.id.img_cross);
			tickImage = itemView.findViewById(R.id.img_tick);
			cancelImage = itemView.findViewById(R.id.img_cancel);
			messageImage = itemView.findViewById(R.id.img_message);
			standardTimeLayout = itemView.findViewById(R.id.layout_standard_time);
			locationSlotLayout = itemView.findViewById(R.id.layout_location_time_slot);
			locationOneLayout = itemView.findViewById(R.id.layout_location_time_one);
			locationTwoLayout = itemView.findViewById(R.id.layout_location_time_two);
			locationThreeLayout = itemView.findViewById(R.id.layout_location_time_three);
			// These ids also occur in the standard-time layout; searching from locationSlotLayout
			// returns the copies inside the slot container rather than the first match in the
			// whole row.
			slotLineOne = locationSlotLayout.findViewById(R.id.line_one);
			slotLineTwo = locationSlotLayout.findViewById(R.id.line_two);
			locationOneText = (TextView) itemView.findViewById(R.id.location_one);
			locationTwoText = (TextView) itemView.findViewById(R.id.location_two);
			locationThreeText = (TextView) itemView.findViewById(R.id.location_three);
			timeOneValueText = (TextView) itemView.findViewById(R.id.time_one);
			timeTwoValueText = (TextView) itemView.findViewById(R.id.time_two);
			timeThreeValueText = (TextView) itemView.findViewById(R.id.time_three);
			slotClashOneText = (TextView) locationSlotLayout.findViewById(R.id.text_clash_one);
			slotClashTwoText = (TextView) locationSlotLayout.findViewById(R.id.text_clash_two);
			slotClashThreeText = (TextView) locationSlotLayout.findViewById(R.id.text_clash_three);
			
		}
	}


	/**
	 * Implemented by the screen that owns the list; each callback receives the bound meeting and
	 * its adapter position.
	 */
	public interface MeetingSendReceiveListener {
		void onMessageClick(MeetingSendReceiveData meeting, int position);

		void onCancelClick(MeetingSendReceiveData meeting, int position);

		void onAcceptClick(MeetingSendReceiveData meeting, int position);
	}
}
