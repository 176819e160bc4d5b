/*
 * Shows Hall entries as a checkbox list in a RecyclerView and writes each tick straight back into
 * the Hall objects, so the list returned by getItems reflects the user's choices. A tap on the row
 * is forwarded to the checkbox, whose own click handler updates the model. The list passed in is
 * held, not copied, so the caller's Hall objects change as well.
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

import com.pelvarel.venueiq.models.conf_configuration.Hall;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;

public class HallAdapter extends RecyclerView.Adapter<HallAdapter.HallViewHolder>{
	
	 private String tag = this.getClass().getSimpleName();

	ArrayList<Hall> halls = new ArrayList<>();

	public HallAdapter(ArrayList<Hall> halls) {
		this.halls = halls;
	}

	@Override
	public HallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createRow(parent, viewType);
	}

	@Override
	public void onBindViewHolder(HallViewHolder holder, int position) {
		bindRow(holder, position);
	}

	public HallViewHolder createRow(ViewGroup parent, int viewType) {
		View itemLayoutView = LayoutInflater.from(
				parent.getContext()).inflate(R.layout.match_interest_row, null);
		return new HallViewHolder(itemLayoutView);
	}

	public void bindRow(HallViewHolder holder, final int position) {

		holder.name.setText(halls.get(position).getTitle());
	 
		// The checked state is set from the model on every bind because rows are recycled. The
		// Hall is stored in the checkbox tag so the click handler can find it.
		holder.checkbox.setChecked(halls.get(position).getSelected());
	 
		holder.checkbox.setTag(halls.get(position));
	 
		// a tap anywhere on the row toggles its checkbox
		holder.checkboxRow.setOnClickListener( new View.OnClickListener() {
	 
			@Override
			public void onClick(View v) {
					// Relies on the row layout: the first child must be a RelativeLayout whose
					// second child is the CheckBox, or a ClassCastException is thrown.
					// performClick toggles the box and runs its listener below.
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
				Hall hall = (Hall) cb.getTag();
				hall.setSelected(cb.isChecked());
				halls.get(position).setSelected(cb.isChecked());
			}
		});
	}
 
	@Override
	public int getItemCount() {
		return halls.size();
	}

	public ArrayList<Hall> getItems() {
		return halls;
	}
	public static class HallViewHolder extends RecyclerView.ViewHolder{
		public LinearLayout checkboxRow;
		public TextView name;
		public CheckBox checkbox;
		
		public HallViewHolder(View view) {
			super(view);
			checkboxRow = (LinearLayout) view.findViewById(R.id.checkbox_row);
			name = (TextView) view.findViewById(R.id.tv_name);
			checkbox = (CheckBox) view.findViewById(R.id.chkSelected);
		}
	}
}
