/*
 * Shows the attendee connections list: name, designation, company, an optional last-seen hall, a
 * profile picture and a match badge. The last-seen line appears only when the attendee shows
 * participation, the activity's gateway flag is 1, and a location with a hall name exists. The
 * match badge needs both the register_on_grip preference, read once in the constructor, and the
 * attendee's match status to be 1. Row taps go to onItemClick and taps on the location text go to
 * onDetailsClick, each with the bound position.
 */
package com.pelvarel.venueiq.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.models.connect_list.ConnectListData;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

import java.util.List;

public class ConnectListAdapter extends RecyclerView.Adapter<ConnectListAdapter.ConnectListViewHolder> {

    private VenuIQBaseActivity activity;

    private List<ConnectListData> connections;
    private final ConnectListListener listener;
    /**
     * A value of 1 enables match badges. It is cached at construction, so a later change to the
     * preference needs a new adapter.
     */
    private int gripEnabled;

    public interface ConnectListListener {
        void onItemClick(int position);
        void onDetailsClick(int position);
    }

    public class ConnectListViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView designationText;
        public TextView roleText;
        public TextView locationText;
        public TextView matchText;
        public ImageView profileImage;

        public ConnectListViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.text_connect_name);
            designationText = view.findViewById(R.id.text_connect_desig);
            roleText = view.findViewById(R.id.text_connect_role);
            locationText = view.findViewById(R.id.text_connect_location);
            matchText = view.findViewById(R.id.text_match);
            profileImage = view.findViewById(R.id.image_connect_profile);
        }
    }

    public ConnectListAdapter(VenuIQBaseActivity activity,
                              List<ConnectListData> connections, ConnectListListener listener) {
        this.activity = activity;
        this.connections = connections;
        this.listener = listener;
        // A missing key yields 0, which hides every match badge.
        gripEnabled = PreferenceUtils.getInt(this.activity, "spf_config_data", "register_on_grip", 0);
    }

    @Override
    public ConnectListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ConnectListViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    public ConnectListViewHolder inflateHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.connect_list_row, parent, false);
        return new ConnectListViewHolder(view);
    }

    /**
     * Visibility is set in every branch below because holders are recycled across attendees with
     * different data.
     */
    public void bindHolder(ConnectListViewHolder holder,final int position){
        final ConnectListData connect = connections.get(position);

        holder.nameText.setText(connect.getFirstName() + " " + connect.getLastName());
        holder.designationText.setText(connect.getDesignation());
        holder.roleText.setText(connect.getCompany());

        // getShowParticipation is unboxed with intValue, and the line shows only when it and the
        // gateway flag both equal 1. Any other value, a null location or an empty hall name hides
        // the line.
        if (connect.getShowParticipation().intValue() == 1 && activity.getUseGateway() == 1) {
            if(connect.getLocation()!=null) {
                holder.locationText.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(connect.getLocation().getHallName())){
                    // The hall name fills the placeholder of the last_seen string through
                    // String.format.
                    holder.locationText.setText(String.format(activity.getString(R.string.last_seen), connect.getLocation().getHallName()));
                }else {
                    holder.locationText.setVisibility(View.GONE);
                }
            }else {
                holder.locationText.setVisibility(View.GONE);
            }
        }else {
            holder.locationText.setVisibility(View.GONE);
        }

        // Set profileImage from path
        if(!StringUtils.isEmpty(connect.getImage())){
            // The uploaded image takes priority over the LinkedIn one; every branch uses the
            // default profile drawable as placeholder and on error.
            Picasso.with(this.activity).load(connect.getImage()).error(R.drawable.user_profile_new)
                    .placeholder(R.drawable.user_profile_new).into(holder.profileImage);
        } else if (!StringUtils.isEmpty(connect.getLinkedinProfileImage())) {
            Picasso.with(this.activity).load(connect.getLinkedinProfileImage()).error(R.drawable.user_profile_new)
                    .placeholder(R.drawable.user_profile_new).into(holder.profileImage);
        }else{
            Picasso.with(this.activity).load("null").error(R.drawable.user_profile_new)
                    .placeholder(R.drawable.user_profile_new).into(holder.profileImage);
        }

        // Example: preference 1 with match status 1 shows the badge; preference 0 hides it
        // whatever the status.
        if (gripEnabled == 1){
            if (connect.getGripMatchStatus().intValue() == 1){
                holder.matchText.setVisibility(View.VISIBLE);
            }else {
                holder.matchText.setVisibility(View.GONE);
            }
        }else {
            holder.matchText.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });

        // The location text has its own listener, so a tap on it reports onDetailsClick. As a
        // clickable child it takes the tap, so onItemClick does not fire.
        holder.locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetailsClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return connections.size();
    }
}
