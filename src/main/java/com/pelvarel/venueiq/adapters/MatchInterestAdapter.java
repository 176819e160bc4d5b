/*
 * Presents MatchInterest entries as a checkbox list in a RecyclerView and records each tick in the
 * entry's selected flag. getMatchInterests returns the same list, so the caller reads the choices
 * from it. A tap anywhere on the row is forwarded to the checkbox, whose own listener updates the
 * model.
 */
package com.pelvarel.venueiq.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvarel.venueiq.models.my_profile.MatchInterest;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;

public class MatchInterestAdapter extends RecyclerView.Adapter<MatchInterestAdapter.MatchInterestViewHolder> {
	 
	private String tag = this.getClass().getSimpleName();

	/**
	 * The constructor replaces this empty list with the caller's list itself, so selections change
	 * the caller's MatchInterest objects.
	 */
	ArrayList<MatchInterest> matchInterests = new ArrayList<>();

	public MatchInterestAdapter(ArrayList<MatchInterest> matchInterests) {
        this.matchInterests = matchInterests;
    }

	@Override
	public MatchInterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createRow(parent, viewType);
	}

	@Override
	public void onBindViewHolder(MatchInterestViewHolder holder, int position) {
		bindRow(holder, position);
	}

	public MatchInterestViewHolder createRow(ViewGroup parent, int viewType) {
		View itemLayoutView = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.match_interest_row, null);
		return new MatchInterestViewHolder(itemLayoutView);
	}

	public void bindRow(MatchInterestViewHolder holder, final int position) {

		holder.name.setText(matchInterests.get(position).getName());
 
		// The checked state is set from the model on every bind because recycled rows keep the
		// previous row's state. The entry is tagged on the checkbox for the click handler.
		holder.checkbox.setChecked(matchInterests.get(position).isSelected());
 
		holder.checkbox.setTag(matchInterests.get(position));
 
		// a tap anywhere on the row toggles its checkbox
		holder.checkboxRow.setOnClickListener(
		  new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
					// Expects the row's first child to be a RelativeLayout holding the CheckBox as
					// its second child; any other structure throws a ClassCastException.
					LinearLayout checkBoxRow = (LinearLayout)v;
				RelativeLayout relativeLayout = (RelativeLayout) checkBoxRow.getChildAt(0);
				CheckBox checkBox = (CheckBox)relativeLayout.getChildAt(1);
				checkBox.performClick();
			}
		  });
		
		holder.checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				MatchInterest interest = (MatchInterest) cb.getTag();
				// By this point the click has already toggled the box, so isChecked gives the new
				// state, which is written to the model.
				interest.setSelected(cb.isChecked());
				matchInterests.get(position).setSelected(cb.isChecked());
			}
		});
	}
 
	@Override
	public int getItemCount() {
		return matchInterests.size();
	}

	public ArrayList<MatchInterest> getMatchInterests() {
		return matchInterests;
	}

	public static class MatchInterestViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout checkboxRow;
        public TextView name;
        public CheckBox checkbox;

		public MatchInterestViewHolder(View view) {
			super(view);
			checkboxRow = (LinearLayout) view.findViewById(R.id.checkbox_row);
			name = (TextView) view.findViewById(R.id.tv_name);
			checkbox = (CheckBox) view.findViewById(R.id.chkSelected);
		}
	}
}
