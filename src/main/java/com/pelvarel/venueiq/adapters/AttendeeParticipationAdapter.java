/*
 * Binds a list of EventInfo entries into RecyclerView rows that show the event name, a
 * day-and-time range and the location. A row whose name matches the no_events_added string is a
 * placeholder: only its title shows and it takes no taps. Every other row passes its adapter
 * position to the OnItemClickListener given at construction. The list is held by reference, so the
 * caller changes it and then notifies the adapter.
 */
package com.pelvarel.venueiq.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.venueiq.models.attendee_participation.EventInfo;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import java.util.List;

public class AttendeeParticipationAdapter extends RecyclerView.Adapter <AttendeeParticipationAdapter.AttendeeParticipationHolder>
{
    private List<EventInfo> participations;
    private final OnItemClickListener listener;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class AttendeeParticipationHolder extends RecyclerView.ViewHolder {

        TextView titleView, timeView,locationView;
        ImageView arrowView;

        public AttendeeParticipationHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text_program_name);
            timeView = view.findViewById(R.id.text_program_time);
            locationView = view.findViewById(R.id.text_program_location);
            arrowView = view.findViewById(R.id.iv_right_arrow);
            // The arrow is hidden once per inflated row, and onBindViewHolder never shows it, so
            // no row displays it.
            arrowView.setVisibility(View.GONE);

        }
    }

    public AttendeeParticipationAdapter(Context context, List<EventInfo> participations, OnItemClickListener listener) {
        this.context = context;
        this.participations = participations;
        this.listener = listener;
    }

    @Override
    public AttendeeParticipationHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendee_participation_list_row, parent, false);
        return new AttendeeParticipationHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendeeParticipationHolder holder, @SuppressLint("RecyclerView") final int position)
    {
        final EventInfo eventInfo = participations.get(position);
        holder.titleView.setText(eventInfo.getName());
        // Holders are recycled between placeholder rows and event rows, so each branch sets both
        // visibilities and the click listener. Clearing the listener stops a reused holder from
        // reporting taps on the placeholder.
        if(eventInfo.getName().equalsIgnoreCase(context.getString(R.string.no_events_added))){
            holder.timeView.setVisibility(View.GONE);
            holder.locationView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }else{
            holder.timeView.setVisibility(View.VISIBLE);
            holder.locationView.setVisibility(View.VISIBLE);
            // Yields "<day date> | <start time> - <end time>", with the day and start time both
            // taken from the start date. Both dates are turned into text and parsed as long, so
            // non-numeric text throws NumberFormatException.
            String timeText = VenuIQUtils.formatDayDate(Long.parseLong(eventInfo.getStartDate().toString())) + " | "+ VenuIQUtils.formatTime(Long.parseLong(eventInfo.getStartDate().toString()))+" - "+VenuIQUtils.formatTime(Long.parseLong(eventInfo.getEndDate().toString()));
            holder.timeView.setText(timeText);
            holder.locationView.setText(eventInfo.getLocation());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return participations.size();
    }

}
