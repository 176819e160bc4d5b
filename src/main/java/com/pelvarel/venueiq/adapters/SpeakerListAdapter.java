/*
 * Lists speakers with their name, designation, company and photo, and narrows them by a
 * case-insensitive name search. speakers is the caller's list: the RecyclerView shows it, and
 * filterByName clears and refills it in place. allSpeakers is the private copy that every search
 * reads. A tap forwards its position in the currently shown list to the OnSpeakerClickListener.
 */
package com.pelvarel.venueiq.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.models.speaker_list.SpeakerListData;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

public class SpeakerListAdapter extends RecyclerView.Adapter {

	private String logTag = getClass().getSimpleName();
	private Context context;
	private List<SpeakerListData> speakers, allSpeakers;
	private final OnSpeakerClickListener listener;

	public SpeakerListAdapter(Context context, List<SpeakerListData> speakers, OnSpeakerClickListener listener) {
		this.context = context;
		this.speakers = speakers;
		allSpeakers = new ArrayList<>();
		allSpeakers.addAll(this.speakers);
		this.listener = listener;
	}

	/**
	 * Copies the current speakers as the new search source. It must run while no name filter is
	 * applied, or later searches will only see the filtered subset.
	 */
	public void resetFilter(){
		allSpeakers = new ArrayList<>();
		allSpeakers.addAll(speakers);
	}

	@Override
	public SpeakerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		bindSpeaker((SpeakerListViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		return speakers.size();
	}

	public SpeakerListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.speaker_list_row, parent, false);
		return new SpeakerListViewHolder(view);
	}

	public void bindSpeaker(SpeakerListViewHolder holder, final int position) {

		SpeakerListData speaker = speakers.get(position);
		holder.nameText.setText(speaker.getName());
		// Empty values are set to "" explicitly so a recycled row does not keep the previous
		// speaker's text. StringUtils.isEmpty decides what counts as empty.
		if(StringUtils.isEmpty(speaker.getDesignation())){
			holder.designationText.setText("");
		} else {
			holder.designationText.setText(speaker.getDesignation());
		}
		if(StringUtils.isEmpty(speaker.getCompany())){
			holder.companyText.setText("");
		} else {
			holder.companyText.setText(speaker.getCompany());
		}
		// As with the text fields, every bind sets the photo. A URL goes through Picasso with the
		// default drawable as placeholder and error image; with no URL, the default drawable is
		// loaded alone.
		if (!StringUtils.isEmpty(speaker.getImage())) {
			Picasso.with(context).load(speaker.getImage()).error(R.drawable.user_profile_new)
					.placeholder(R.drawable.user_profile_new).into(holder.photo);
		} else {
			Picasso.with(context).load(R.drawable.user_profile_new).into(holder.photo);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onSpeakerSelected(position);
			}
		});
	}

	public class SpeakerListViewHolder extends RecyclerView.ViewHolder {

		public TextView nameText, designationText, companyText;
		public ImageView photo;

		public SpeakerListViewHolder(View itemView) {
			super(itemView);

			nameText = (TextView) itemView.findViewById(R.id.text_speakers_name);
            designationText = (TextView) itemView.findViewById(R.id.text_speakers_post);
            companyText = (TextView) itemView.findViewById(R.id.text_speakers_company);
            photo = (ImageView) itemView.findViewById(R.id.image_speaker_list_profile);
		}
	}

	public interface OnSpeakerClickListener {
		public void onSpeakerSelected(int position);
	}

	/**
	 * Empty input restores all speakers. Otherwise a speaker stays when its lowercased name
	 * contains the lowercased query; for example, "an" matches both "Jane" and "ANNA". A null
	 * argument throws on length().
	 */
	public void filterByName(String name) {
		Log.d(logTag, "filter-->" + name + "--" + allSpeakers.size());
		speakers.clear();
		if(name.length() == 0) {
			speakers.addAll(allSpeakers);
		} else {
			for(SpeakerListData speaker: allSpeakers){
				Log.d(logTag, "filter--->>" + speaker.getName() + "---" + name);
				if(speaker.getName().toLowerCase().contains(name.toLowerCase())) {
					speakers.add(speaker);
				}
			}
		}
		notifyDataSetChanged();
	}
}
