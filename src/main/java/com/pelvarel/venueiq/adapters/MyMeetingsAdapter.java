/*
 * Shows booked meetings in the same row layout as the meeting-request list but fills only the
 * first time slot. That slot is either a standard time row labelled with the booked_time string or
 * the first location-slot row. A row tap calls onItemClick and a cross tap calls onCrossClick,
 * each with the meeting and its bind-time position. In mode 1 the cross always shows; otherwise it
 * is hidden for admin-created meetings.
 */
package com.pelvarel.venueiq.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvarel.venueiq.models.my_meetings.MyMeetingData;
import com.venuiq.americanscms19.R;

import java.util.List;

public class MyMeetingsAdapter extends RecyclerView.Adapter<MyMeetingsAdapter.MyMeetingViewHolder> {

	private String logTag = getClass().getSimpleName();
	private List<MyMeetingData> meetings;
	private final MyMeetingClickListener listener;
	private boolean enabled = true;
	private int mode = 0;
	/**
	 * Stays empty until the first onCreateViewHolder fills it; RecyclerView creates a holder
	 * before binding it, so the label is set by the time any row is bound.
	 */
	private String bookedTimeLabel = "";
	

	public MyMeetingsAdapter(List<MyMeetingData> meetings, int mode, MyMeetingClickListener listener) {

		this.meetings = meetings;
		this.listener = listener;
		this.mode = mode;
	}

	@Override
	public MyMeetingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sent_receive_meeting_list_row, parent, false);
		// Reloaded on each holder creation from the parent's context, so it follows that context's
		// string resources.
		bookedTimeLabel = parent.getContext().getString(R.string.booked_time);
		return new MyMeetingViewHolder(v);
	}

	@Override
	public void onBindViewHolder(MyMeetingViewHolder holder, final int position) {
		final MyMeetingData meeting = meetings.get(position);
		Log.d(logTag, "onBindViewHolder-->"+meeting.getPurpose()+" -- "+meeting.getMeetingWith());
		holder.meetingWithText.setText(meeting.getMeetingWith());
		holder.purposeText.setText(meeting.getPurpose());
		holder.arrowImage.setVisibility(View.GONE);
		// In mode 1 the cross is shown whatever the meeting's isCreatedByAdmin value.
		if(mode == 1){
				holder.crossImage.setVisibility(View.VISIBLE);
			}else{
				 if(meeting.getIsCreatedByAdmin()==1){
					holder.crossImage.setVisibility(View.GONE);
				}else{
					holder.crossImage.setVisibility(View.VISIBLE);
				}
			
			}
		
		// A booked meeting has a single time, so the choice is made once from the meeting's own
		// location slot: below 1 uses the standard row, and anything else uses the location row.
		if(meeting.getLocationSlot()<1){ 
			holder.locationSlotLayout.setVisibility(View.GONE);
			holder.standardTimeLayout.setVisibility(View.VISIBLE);
			// Only the first slot is set here; this adapter never sets the visibility of the
			// second and third slot layouts or the other location rows.
			holder.suggestedTimeOneLayout.setVisibility(View.VISIBLE);
			
			// The title of the first time row is replaced with the booked-time label.
			holder.timeTitleOneText.setText(bookedTimeLabel);
			holder.timeOneText.setText(meeting.getMeetingTimeText());
	
		}else { 
			holder.standardTimeLayout.setVisibility(View.GONE);
			holder.locationSlotLayout.setVisibility(View.VISIBLE);
		
		
			holder.locationOneLayout.setVisibility(View.VISIBLE);
			holder.locationOneText.setText(meeting.getLocationTitle());
			holder.timeOneValueText.setText(meeting.getMeetingTimeText());
		
		
			
		}
		// The whole row is clickable in both layouts, separate from the cross icon.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(meeting, position);
			}
		});
		holder.crossImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCrossClick(meeting, position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return meetings.size();
	}

	/**
	 * Looks up child views once per inflated row; several fields are looked up but not read by the
	 * binding in this adapter.
	 */
	public class MyMeetingViewHolder extends RecyclerView.ViewHolder {
		public TextView meetingWithText, purposeText, clashOneText, clashTwoText, clashThreeText,
				timeTitleOneText, timeOneText, timeTwoText, timeThreeText;
		public View standardTimeLayout;
		public ImageView arrowImage, crossImage;
		private View lineOne, lineTwo;
		private RelativeLayout suggestedTimeOneLayout, suggestedTimeTwoLayout, suggestedTimeThreeLayout;
		public View locationSlotLayout, locationOneLayout;
		public TextView locationOneText,timeOneValueText,  slotClashText;

		public MyMeetingViewHolder(View itemView) {
			super(itemView);
			meetingWithText = itemView.findViewById(R.id.text_meeting_with);
			purposeText = itemView.findViewById(R.id.text_meeting_purpose);
			lineOne = itemView.findViewById(R.id.line_one);
			lineTwo = itemView.findViewById(R.id.line_two);
			suggestedTimeOneLayout = itemView.findViewById(R.id.layout_suggested_time_one);
			suggestedTimeTwoLayout = itemView.findViewById(R.id.layout_suggested_time_two);
			suggestedTimeThreeLayout = itemView.findViewById(R.id.layout_suggested_time_three);
			clashOneText = itemView.findViewById(R.id.text_clash_one);
			clashTwoText = itemView.findViewById(R.id.text_clash_two);
			clashThreeText = itemView.findViewById(R.id.text_clash_three);
			timeTitleOneText = itemView.findViewById(R.id.text_meeting_time_title_one);
			timeOneText = itemView.findViewById(R.id.text_meeting_time_one);
			timeTwoText = itemView.findViewById(R.id.text_meeting_time_two);
			timeThreeText = itemView.findViewById(R.id.text_meeting_time_three);
			arrowImage = itemView.findViewById(R.id.img_arrow);
			crossImage = itemView.findViewById(R.id.img_cross);
			standardTimeLayout = itemView.findViewById(R.id.layout_standard_time);
			locationSlotLayout = itemView.findViewById(R.id.layout_location_time_slot);
			locationOneLayout = itemView.findViewById(R.id.layout_location_time_one);
			locationOneText = (TextView) itemView.findViewById(R.id.location_one);
			timeOneValueText = (TextView) itemView.findViewById(R.id.time_one);
			// Searched inside the location container so that it finds that container's clash text,
			// not the one with the same id in the standard-time layout.
			slotClashText = (TextView) locationSlotLayout.findViewById(R.id.text_clash_one);
		}
	}



	/**
	 * Row taps and cross taps are separate callbacks; both receive the meeting and the position
	 * captured at bind time.
	 */
	public interface MyMeetingClickListener {

		void onItemClick(MyMeetingData meeting, int position);

		void onCrossClick(MyMeetingData meeting, int position);
	}
}
