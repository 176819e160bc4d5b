/*
 * Lists the speakers of one program with their name, designation, company and photo. Tapping a row
 * opens that speaker's detail when the hosting context is a ProgramDetailActivity. Photos are
 * loaded by Picasso, with a default profile drawable as placeholder and error image.
 */
package com.pelvarel.venueiq.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.models.program_details.Speaker;
import com.pelvarel.venueiq.ui.activity.ProgramDetailActivity;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

public class ProgramSpeakerAdapter extends RecyclerView.Adapter {

	String logTag = getClass().getSimpleName();
	List<Speaker> speakers = new ArrayList<>();
	Context context;

	public ProgramSpeakerAdapter(Context context,List<Speaker> speakers) {
		this.context = context;
		this.speakers = speakers;
	}

	@Override
	public ProgramSpeakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		bindSpeaker((ProgramSpeakerViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		return speakers.size();
	}

	public ProgramSpeakerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_speakers, parent, false);
		return new ProgramSpeakerViewHolder(view);
	}

	/**
	 * Every bind sets a photo, either from the URL or the default drawable, so a recycled row
	 * never keeps the previous speaker's image.
	 */
	public void bindSpeaker(ProgramSpeakerViewHolder holder, final int position) {
		final Speaker speaker = speakers.get(position);
		holder.nameText.setText(speaker.getName());
		holder.designationText.setText(speaker.getDesignation());
		holder.companyText.setText(speakers.get(position).getCompany());

		// An empty image path skips the network request and loads the default drawable directly.
		if (!StringUtils.isEmpty(speaker.getImage())) {
			Picasso.with(context).load(speaker.getImage()).error(R.drawable.user_profile_new)
					.placeholder(R.drawable.user_profile_new).into(holder.photo);
		} else {
			Picasso.with(context).load(R.drawable.user_profile_new).into(holder.photo);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With any other context the tap does nothing. The speaker is read from the list
				// at the position captured at bind time.
				if(context instanceof ProgramDetailActivity){
					((ProgramDetailActivity)context).openSpeakerDetail(speakers.get(position));
				}
			}
		});
	}

	public class ProgramSpeakerViewHolder extends RecyclerView.ViewHolder {

		public TextView nameText, designationText, companyText;
		public ImageView photo;

		/**
		 * These ids belong to the fragment_speakers layout inflated in inflateViewHolder.
		 */
		public ProgramSpeakerViewHolder(View itemView) {
			super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.text_question_title);
            designationText = (TextView) itemView.findViewById(R.id.text_question_designation);
            companyText = (TextView) itemView.findViewById(R.id.text_question_desc);
            photo = (ImageView) itemView.findViewById(R.id.img_hunt);
		}
	}
}
