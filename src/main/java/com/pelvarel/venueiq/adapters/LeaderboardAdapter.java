/*
 * Shows leaderboard entries as ranked rows in a RecyclerView. The rank comes from the list
 * position, while level, elapsed time and avatar come from each LeaderEntry. Avatars load through
 * Picasso with the default profile drawable as both placeholder and error image, and the entry's
 * own image is preferred over its LinkedIn image.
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
import com.pelvarel.venueiq.models.leaderboard.LeaderEntry;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder>{	
	
    private String tag = this.getClass().getSimpleName();

    /**
     * The constructor replaces this with the caller's list, which is held by reference rather than
     * copied.
     */
    List<LeaderEntry> items = new ArrayList<LeaderEntry>();
    private Context context;

    public LeaderboardAdapter(Context context, List<LeaderEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public LeaderboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LeaderboardViewHolder holder, int position) {
        bindRow(holder, position);
    }

    public LeaderboardViewHolder createRow(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leader_board_row, parent, false);
        return new LeaderboardViewHolder(itemLayoutView);
    }

    public void bindRow(LeaderboardViewHolder holder, int position) {
        LeaderEntry leaderEntry = items.get(position);
        // The rank is position plus one, so the list must already be in rank order; e.g. the entry
        // at index 0 shows "1".
        holder.position.setText(String.valueOf(position + 1));
        holder.name.setText(leaderEntry.getName());
        holder.level.setText(String.valueOf(leaderEntry.getLevel()));
        // The elapsed time is multiplied by 1000 before formatting, e.g. 75 is passed as 75000.
        holder.time.setText(VenuIQUtils.formatElapsedTime(leaderEntry.getElapsedTime()*1000));
		// Avatar source order is the entry's own image, then its LinkedIn image; a null or empty
		// value counts as missing.
		if(!StringUtils.isNullOrEmpty(leaderEntry.getImage())) {
			Picasso.with(context).load(leaderEntry.getImage()).error(R.drawable.user_profile_new).placeholder(R.drawable.user_profile_new).into(holder.avatar);
		}
		else if (!StringUtils.isNullOrEmpty(leaderEntry.getLinkedinProfileImage())) {
			Picasso.with(context).load(leaderEntry.getLinkedinProfileImage()).error(R.drawable.user_profile_new).placeholder(R.drawable.user_profile_new).into(holder.avatar);
		}
		else {
			// With neither URL, the request still carries the default profile drawable as
			// placeholder and error image.
			Picasso.with(context).load("null").error(R.drawable.user_profile_new).placeholder(R.drawable.user_profile_new).into(holder.avatar);
		}
    }

    @Override
    public int getItemCount() {
        return items.size();
    }    
	
	public class LeaderboardViewHolder extends RecyclerView.ViewHolder{
    	public TextView position;
    	public TextView name;
    	public TextView level;
    	public TextView time;
		public ImageView avatar;
        public LeaderboardViewHolder(View view) {
    		super(view);
    		position = (TextView) view.findViewById(R.id.text_position);
        	name = (TextView) view.findViewById(R.id.text_name);
        	level = (TextView) view.findViewById(R.id.text_level);
        	time = (TextView) view.findViewById(R.id.text_time);
			avatar = (ImageView) view.findViewById(R.id.img_user);
    	}
	}	
}
