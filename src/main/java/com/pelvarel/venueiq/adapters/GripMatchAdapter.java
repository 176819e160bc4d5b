/*
 * Builds one card view per GripDelegateData for an AdapterView using the recycled-view holder
 * pattern. getView inflates grip_item only when no view is offered, looks up its children once
 * into a GripMatchViewHolder kept in the view's tag, and then binds the delegate's name,
 * designation, company, photo, last-seen hall, interests and match banner. The host activity
 * supplies strings, the gateway flag and the Glide context. When that activity is a
 * WhoIsHereActivity, each bound holder is also stored in the static GripMatchActivity.cardHolder,
 * so the last getView call decides which card that field holds.
 */
package com.pelvarel.venueiq.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.models.grip_match.GripDelegate;
import com.pelvarel.venueiq.models.grip_match.GripDelegateData;
import com.pelvarel.venueiq.ui.activity.GripMatchActivity;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.activity.WhoIsHereActivity;
import com.venuiq.americanscms19.R;

import java.util.List;

public class GripMatchAdapter extends BaseAdapter {
	private List<GripDelegateData> items;
	private VenuIQBaseActivity activity;

	public GripMatchAdapter(List<GripDelegateData> items, VenuIQBaseActivity activity) {
		super();
		this.items = items;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the list entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GripMatchViewHolder holder;

		// A null convertView means no recycled view is offered, so the layout is inflated and its
		// children looked up once; a recycled view reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.grip_item, parent, false);
			holder = new GripMatchViewHolder();

			holder.connectName = (TextView) convertView
					.findViewById(R.id.text_connect_name);
			holder.connectDesig = (TextView) convertView
					.findViewById(R.id.text_connect_desig);
			holder.connectRole = (TextView) convertView
					.findViewById(R.id.text_connect_role);
			holder.lastSeen = (TextView) convertView
					.findViewById(R.id.text_connect_last_seen);
			holder.lookingToMeet = (TextView) convertView
					.findViewById(R.id.text_looking_to_meet);
			holder.interestedIn = (TextView) convertView
					.findViewById(R.id.text_interestedin);
			holder.potentialMatch = (TextView) convertView
					.findViewById(R.id.text_potential_match);
			holder.lookingToMeetHeading = (TextView) convertView.findViewById(R.id.text_looking_to_meet_heading);
			holder.interestedInHeading = (TextView) convertView.findViewById(R.id.text_interestedin_heading);
			holder.potentialMatchHeading = (TextView) convertView.findViewById(R.id.text_potential_match_heading);
			holder.background = (FrameLayout)convertView.findViewById(R.id.background);
			holder.backgroundTwo =   convertView.findViewById(R.id.background_two);
			  
			holder.layoutLookingToMeet = (LinearLayout) convertView.findViewById(R.id.layout_looking_to_meet);
			holder.layoutInterestedIn = (LinearLayout) convertView.findViewById(R.id.layout_interestedin);
			holder.layoutPotentialMatch = (LinearLayout) convertView.findViewById(R.id.layout_potential_match);

			holder.profileImage = (ImageView) convertView
					.findViewById(R.id.image_connect_profile);
			convertView.setTag(holder);
		} else {
			holder = (GripMatchViewHolder) convertView.getTag();
		}
		
		// getDelegateData must not return null, because every binding below dereferences it.
		GripDelegate item = items.get(position).getDelegateData();
		
		// Bind the data to elements
		holder.connectName.setText(item.getName()+ "");
		// Appending "" turns a null name, designation or company into the text "null" instead of
		// throwing.
		holder.connectDesig.setText(item.getDesignation() + "");
		holder.connectRole.setText(item.getCompany() + "");
		// With an image URL, Glide loads it asynchronously. Otherwise Glide.clear cancels any
		// request still bound to this recycled ImageView, so an earlier card's photo cannot arrive
		// later, and the default profile drawable is set.
		if(!StringUtils.isNullOrEmpty(item.getImage()))
			Glide.with(activity).load(
					item.getImage())
				.into(holder.profileImage);
		else {
			Glide.clear(holder.profileImage);
			holder.profileImage.setImageResource(R.drawable.user_profile_new);
		}

		// The last-seen line needs three things: a lastSeen object, getUseGateway() equal to 1,
		// and a non-empty hall name. Failing any of them leaves it INVISIBLE, which keeps its
		// space so the card layout does not shift.
		if(item.getLastSeen()!=null && activity.getUseGateway() == 1) {
            holder.lastSeen.setVisibility(View.VISIBLE);

            if(!StringUtils.isNullOrEmpty(item.getLastSeen().getHallName()))
                holder.lastSeen.setText(String.format(activity.getString(R.string.last_seen), item.getLastSeen().getHallName()));
            else
                holder.lastSeen.setVisibility(View.INVISIBLE);
        }
        else {
            holder.lastSeen.setVisibility(View.INVISIBLE);
        }
		
		// getLookingToMeet and getInterestedIn must return non-null lists. An empty list hides
		// both the section and its text; otherwise the entries are joined, e.g. [Investors,
		// Founders] shows "Investors, Founders".
		if(item.getLookingToMeet().isEmpty()){
			holder.layoutLookingToMeet.setVisibility(View.INVISIBLE);
			holder.lookingToMeet.setVisibility(View.INVISIBLE);
		}
		else{
			holder.layoutLookingToMeet.setVisibility(View.VISIBLE);
			holder.lookingToMeet.setVisibility(View.VISIBLE);
			holder.lookingToMeet.setText(TextUtils.join(", ", item.getLookingToMeet()));
		}
		if(item.getInterestedIn().isEmpty()){
			holder.layoutInterestedIn.setVisibility(View.INVISIBLE);
			holder.interestedIn.setVisibility(View.INVISIBLE);
		}
		else{
			holder.layoutInterestedIn.setVisibility(View.VISIBLE);
			holder.interestedIn.setVisibility(View.VISIBLE);
			holder.interestedIn.setText(TextUtils.join(", ", item.getInterestedIn()));
		}
		
		// Only the value "no", in any letter case, hides the match banner. Any other string shows
		// it with the delegate's name formatted into match_text, and a null value throws.
		if(item.getPotentialMatch().equalsIgnoreCase("no")){
			holder.layoutPotentialMatch.setVisibility(View.INVISIBLE);
			holder.potentialMatch.setVisibility(View.INVISIBLE);
		}else{
			holder.layoutPotentialMatch.setVisibility(View.VISIBLE);
			holder.potentialMatch.setVisibility(View.VISIBLE);
			holder.potentialMatch.setText(String.format(activity.getString(R.string.match_text),item.getName()));
		}
		if(activity instanceof WhoIsHereActivity) {
			GripMatchActivity.cardHolder = holder;
		}

		// hide the stacked background cards when too few items remain
		if(items.size()<3){
			// With 2 items, backgroundTwo gets alpha 0 and background alpha 1; with 1 item both
			// get 0; with 3 or more both get 1. Both branches set alpha, so a recycled view never
			// keeps an old value.
			holder.backgroundTwo.setAlpha(0);
		}
		else{
			holder.backgroundTwo.setAlpha(1);
		}
		if(items.size()<2){
			holder.background.setAlpha(0);
		}
		else{
			holder.background.setAlpha(1);
		}
		
		return convertView;
	}

	public static class GripMatchViewHolder {
		public TextView connectName;
		public TextView connectDesig;
		public TextView connectRole;
		public TextView lastSeen;
		public TextView lookingToMeet;
		public TextView interestedIn;
		public TextView potentialMatch;
		public TextView lookingToMeetHeading;
		public TextView interestedInHeading;
		public TextView potentialMatchHeading;
		public ImageView profileImage;
		public LinearLayout layoutLookingToMeet;
		public LinearLayout layoutInterestedIn;
		public LinearLayout layoutPotentialMatch;
		public FrameLayout background;
		public View backgroundTwo;
	}

}
