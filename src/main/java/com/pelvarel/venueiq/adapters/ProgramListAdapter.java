/*
 * Lists program sessions and lets the caller narrow them by day, by stage and by title. programs
 * is the caller's own list, which each filter clears and refills in place. allPrograms is a
 * private copy, taken at construction or by resetFilter, and every filter reads from it. Two flags
 * set at construction decide whether the stage name is prefixed to the time and whether the row
 * arrow is hidden. Taps report the position within the currently filtered list, which is also the
 * caller's list.
 */
package com.pelvarel.venueiq.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.venueiq.models.program_list.ProgramListData;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

public class ProgramListAdapter extends RecyclerView.Adapter {

    /**
     * programs is what the RecyclerView shows; allPrograms is the unfiltered snapshot that the
     * filters read from.
     */
    private List<ProgramListData> programs, allPrograms;
    private String tag = "ProgramAdapter";
    private boolean showDayAndTime = false, hideArrow = false;
    private final OnProgramClickListener listener;

    public ProgramListAdapter(boolean showDayAndTime, boolean hideArrow, List<ProgramListData> programs, OnProgramClickListener listener) {
        this.showDayAndTime = showDayAndTime;
        this.hideArrow = hideArrow;
        this.programs = programs;
        this.listener = listener;
        allPrograms = new ArrayList<>();
        allPrograms.addAll(programs);
    }

    /**
     * Re-snapshots from programs, so it must be called while programs holds the full set. If it is
     * called after a filter, the filtered subset becomes the source for every later filter.
     */
    public void resetFilter(){
        allPrograms = new ArrayList<>();
        allPrograms.addAll(programs);
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        bindProgram((ProgramViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    public ProgramViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_list_row, parent, false);
        return new ProgramViewHolder(view);
    }

    public void bindProgram(ProgramViewHolder holder, final int position) {
        ProgramListData programData = programs.get(position);
        holder.title.setText(programData.getName());
        if(showDayAndTime) {
            // Joins the stage and the time label with " | ".
            holder.time.setText(programData.getStageName() + " | " + programData.getTimeLabel());
        } else {
            holder.time.setText(programData.getTimeLabel());
        }
        if(hideArrow) {
            // INVISIBLE, unlike GONE, keeps the arrow's space, so the row layout is the same
            // either way.
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
        holder.location.setText(programData.getLocation());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProgramSelected(position);
            }
        });
    }

    public class ProgramViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView time;
        public TextView location;
        public ImageView arrowIcon;

        public ProgramViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.text_program_name);
            time = (TextView) view.findViewById(R.id.text_program_time);
            location = (TextView) view.findViewById(R.id.text_program_location);
            arrowIcon = (ImageView) view.findViewById(R.id.iv_right_arrow);
        }
    }

    public interface OnProgramClickListener {
        public void onProgramSelected(int position);
    }

    /**
     * Keeps the programs whose session day contains eventDay as a case-sensitive substring. An
     * empty eventDay matches every program, because every string contains the empty string.
     */
    public void filterByEventDay(String eventDay) {
        Log.d(tag, "filterByEventDay-->" + eventDay + "--" + allPrograms.size());
        programs.clear();
        Log.d(tag, "filterByEventDay-->" + allPrograms.size());
        for(ProgramListData program: allPrograms){
            Log.d(tag, "filterByEventDay--->>" + program.getSessionDay() + "---" + eventDay);
            if(program.getSessionDay().contains(eventDay)) {
                programs.add(program);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The stage test is a case-sensitive substring match; the title test ignores case. With both
     * arguments empty, all programs come back. With only a title given, the last branch still
     * works, because an empty eventName matches every stage. A null argument throws on length().
     */
    public void filterByEventAndTitle(String eventName, String programTitle) {
        Log.d(tag, "filter-->" + eventName + "--" + allPrograms.size());
        programs.clear();
        if(eventName.length() == 0 && programTitle.length() == 0) {
            programs.addAll(allPrograms);
        } else if(programTitle.length() == 0) {
            for(ProgramListData program: allPrograms){
                Log.d(tag, "filter--->>" + program.getStageName() + "---" + eventName);
                if(program.getStageName().contains(eventName)) {
                    programs.add(program);
                }
            }
        } else {
            Log.d(tag, "filter-->" + allPrograms.size());
            for(ProgramListData program: allPrograms){
                Log.d(tag, "filter--->>" + program.getStageName() + "---" + eventName);
                if(program.getStageName().contains(eventName)){
                    if(program.getName().toLowerCase().contains(programTitle.toLowerCase())) {
                        programs.add(program);
                    }
                }
            }
        }
        // A single full refresh is used because the list may have shrunk or grown by any amount.
        notifyDataSetChanged();
    }
}
