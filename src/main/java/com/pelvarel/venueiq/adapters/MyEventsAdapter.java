/*
 * Binds ProgramListData entries into list rows, styling favourite entries (labels shown, meeting
 * background colour) differently from the others, and reports taps to MyEventsClickListener as a
 * position plus a flag saying whether delete was tapped. An entry whose name matches the
 * no_agenda_added string, ignoring case, is treated as a placeholder: it shows no icons, time or
 * location and has no row click. For favourite entries, ownerMode 1 shows the delete icon even
 * when the entry was created by an admin.
 */
package com.pelvarel.venueiq.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvarel.venueiq.models.program_list.ProgramListData;
import com.venuiq.americanscms19.R;

import java.util.List;

public class MyEventsAdapter extends RecyclerView.Adapter<MyEventsAdapter.MyEventsViewHolder> {

	private String logTag = "MyEventsAdapter";
	private List<ProgramListData> events;
	private final MyEventsClickListener listener;
	private Context context;
	/**
	 * 1 lets delete show on every favourite entry; any other value hides delete on admin-created
	 * ones.
	 */
	private int ownerMode = 0;

	public MyEventsAdapter(Context context, List<ProgramListData> events, int ownerMode, MyEventsClickListener listener) {

		this.context = context;
		this.events = events;
		this.listener = listener;
		this.ownerMode = ownerMode;
	}

	@Override
	public MyEventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_meetings_list_row, parent, false);
		return new MyEventsViewHolder(v);
	}

	@Override
	public void onBindViewHolder(MyEventsViewHolder holder, final int position) {
		final ProgramListData data = events.get(position);

		if(!data.isFavorite()){
			holder.titleWithLabel.setVisibility(View.GONE);
			holder.purposeLabel.setVisibility(View.GONE);
			holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
		}else{
			holder.titleWithLabel.setVisibility(View.VISIBLE);
			holder.purposeLabel.setVisibility(View.VISIBLE);
			holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.meeting_bg_color));
		}

		holder.meetingWithText.setText(data.getName());
		// getName() must not be null, because equalsIgnoreCase is called on it; the placeholder
		// text comes from string resources, so it follows the device language.
		if(data.getName().equalsIgnoreCase(context.getString(R.string.no_agenda_added))){
			holder.arrowImage.setVisibility(View.INVISIBLE);
			holder.deleteImage.setVisibility(View.GONE);
			holder.meetingTimeText.setVisibility(View.GONE);
			holder.purposeText.setVisibility(View.GONE);
			// The click listener is cleared because this holder may be recycled from a clickable
			// row.
			holder.itemView.setOnClickListener(null);
		}else{
			holder.meetingTimeText.setVisibility(View.VISIBLE);
			holder.purposeText.setVisibility(View.VISIBLE);
			holder.purposeText.setText(data.getLocation());
			holder.arrowImage.setVisibility(View.INVISIBLE);
			if(!data.isFavorite()) {
				holder.deleteImage.setVisibility(View.VISIBLE);
				// Non-favourite rows show the stage name and time label joined by " | ".
				holder.meetingTimeText.setText(data.getStageName()+" | "+data.getTimeLabel());
			}else{
				Log.d(logTag, "getLocationSlot--> "+data.getLocationSlot());
				// A location slot below 1 shows only the stage name; otherwise the location and
				// stage go on two lines.
				if(data.getLocationSlot()<1){
					holder.meetingTimeText.setText(data.getStageName());
				}else{
					Log.d(logTag, "SpannableString-> "+data.getLocation()+" -- "+data.getStageName());
					SpannableString locationAndStage=  new SpannableString(data.getLocation()+"\n"+data.getStageName());
					// The bold span covers just the location's length, so for "Hall A\nStage 2" it
					// runs from 0 to 6 and bolds only the first line.
					locationAndStage.setSpan(new StyleSpan(Typeface.BOLD), 0, data.getLocation().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.meetingTimeText.setText(locationAndStage);
				}
				if (ownerMode == 1) {
					holder.deleteImage.setVisibility(View.VISIBLE);
				} else {
					if (data.getIsCreatedByAdmin() == 1) {
						holder.deleteImage.setVisibility(View.GONE);
					} else {
						holder.deleteImage.setVisibility(View.VISIBLE);
					}
				}
			}
			holder.deleteImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A delete tap reports true, so the listener can tell it apart from a row tap.
					listener.onEventClick(position, true);
				}
			});
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row taps on favourite entries are ignored; only non-favourite entries report
					// a row tap.
					if(!data.isFavorite()) {
						listener.onEventClick(position, false);
					}
				}
			});
		}

	}

	@Override
	public int getItemCount() {
		return events.size();
	}

	public class MyEventsViewHolder extends RecyclerView.ViewHolder {
		public TextView meetingWithText, meetingTimeText, purposeText, titleWithLabel, purposeLabel;
		public ImageView arrowImage, deleteImage;
		public RelativeLayout parentLayout;
		public MyEventsViewHolder(View itemView) {
			super(itemView);
			parentLayout = itemView.findViewById(R.id.layout_parent);
			titleWithLabel = itemView.findViewById(R.id.text_meeting_with_title);
			purposeLabel = itemView.findViewById(R.id.text_meeting_purpose_title);
			meetingWithText = itemView.findViewById(R.id.text_meeting_with);
			meetingTimeText = itemView.findViewById(R.id.text_meeting_time);
			purposeText = itemView.findViewById(R.id.text_meeting_purpose);
			arrowImage = itemView.findViewById(R.id.iv_right_arrow);
			deleteImage = itemView.findViewById(R.id.iv_delete_event);
		}
	}



	public interface MyEventsClickListener {

		void onEventClick(int position, boolean deleteClicked);
	}
}
