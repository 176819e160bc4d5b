/*
 * Lists meetings in compact rows showing purpose, time text and who the meeting is with, and calls
 * onItemClick with the meeting and its bind-time position when a row is tapped. Binding overwrites
 * the three texts and the click listener each time, so a recycled row carries over nothing from
 * the meeting it showed before.
 */
package com.pelvarel.venueiq.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.venueiq.models.my_meetings.MyMeetingData;
import com.venuiq.americanscms19.R;

import java.util.List;

public class MyMeetingsSimpleAdapter extends RecyclerView.Adapter<MyMeetingsSimpleAdapter.SimpleMeetingViewHolder> {

	private String logTag = getClass().getSimpleName();
	private List<MyMeetingData> meetings;
	private final SimpleMeetingClickListener listener;
	private String dummyText;

	public MyMeetingsSimpleAdapter(List<MyMeetingData> meetings, SimpleMeetingClickListener listener) {

		this.meetings = meetings;
		this.listener = listener;
	}

	@Override
	public SimpleMeetingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_meetings_list_row, parent, false);
		dummyText = parent.getContext().getString(R.string.dummy_text);
		return new SimpleMeetingViewHolder(v);
	}

	@Override
	public void onBindViewHolder(SimpleMeetingViewHolder holder, final int position) {
		// The list is read by position without copying, so it must not change size unless the
		// adapter is notified, or this call can go past its end.
		final MyMeetingData meeting = meetings.get(position);
		Log.d(logTag, "onBindViewHolder-->"+meeting.getPurpose());
		holder.purposeText.setText(meeting.getPurpose());
		holder.timeText.setText(meeting.getMeetingTimeText());
		holder.meetingWithText.setText(meeting.getMeetingWith());
		// The listener receives the position captured at bind time, not a value read again when
		// the row is tapped.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(meeting, position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return meetings.size();
	}

	/**
	 * Holds the row's views, looked up once when the row is inflated.
	 */
	public class SimpleMeetingViewHolder extends RecyclerView.ViewHolder {
		public TextView purposeText, timeText, meetingWithText;
		public ImageView arrowImage;

		public SimpleMeetingViewHolder(View itemView) {
			super(itemView);
			purposeText = itemView.findViewById(R.id.text_meeting_purpose);
			timeText = itemView.findViewById(R.id.text_meeting_time);
			meetingWithText = itemView.findViewById(R.id.text_meeting_with);
			arrowImage = itemView.findViewById(R.id.img_arrow);
		}
	}



	public interface SimpleMeetingClickListener {

		void onItemClick(MyMeetingData meeting, int position);
	}
}
