/*
 * Lists meeting time slots in a RecyclerView. Slots with order 2 are selectable checkbox rows, and
 * every other slot is drawn as a header showing its note. The adapter keeps its own running count
 * of selected slots, starting from the slots' initial flags. It refuses a fourth selection by
 * unchecking the box and showing an alert through the host activity.
 */
package com.pelvarel.venueiq.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvarel.venueiq.models.suggest_meeting.Slot;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;

public class SlotAdapter extends RecyclerView.Adapter<SlotAdapter.SlotViewHolder> {
	 
	private String tag = this.getClass().getSimpleName();

	ArrayList<Slot> slots = new ArrayList<>();
	private int checkedCount = 0;
	private VenuIQBaseActivity activity;

	public SlotAdapter(ArrayList<Slot> slots, VenuIQBaseActivity activity) {
        // Copies the element references into the adapter's own list, so the Slot objects are
        // shared with the caller but the list itself is not. For example, 2 pre-selected slots
        // start checkedCount at 2.
        this.slots.clear();
		this.slots.addAll(slots);
		this.activity = activity;
		for (Slot s : this.slots) {
			if (s.isSelected()) {
				checkedCount++;
			}
		}
	}

	@Override
	public SlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createRow(parent, viewType);
	}

	@Override
	public void onBindViewHolder(SlotViewHolder holder, int position) {
		bindRow(holder, position);
	}

	public SlotViewHolder createRow(ViewGroup parent, int viewType) {
		View itemLayoutView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.location_time_slots_row, parent, false);
		return new SlotViewHolder(itemLayoutView);
	}

	public void bindRow(SlotViewHolder holder, final int position) {
		final Slot slot = slots.get(position);
		Log.d(tag, "onBindViewHolder-> " + slot.getNote());
		// Each branch sets the visibility of the header, checkbox row and line, so a recycled row
		// never mixes a header with a checkbox.
		if (slot.getOrder() == 2) {
			holder.header.setVisibility(View.GONE);
			holder.checkboxRow.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.name.setText(slot.getMeetingTimeText());
			holder.checkbox.setChecked(slot.isSelected());
			holder.checkbox.setTag(slot);
			// a tap anywhere on the row toggles its checkbox
			holder.timeSlotRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LinearLayout checkBoxRow = (LinearLayout) v;
					// Here the RelativeLayout holding the checkbox is the row's second child,
					// unlike in the interest and hall rows.
					RelativeLayout relativeLayout = (RelativeLayout) checkBoxRow.getChildAt(1);
					CheckBox checkBox = (CheckBox) relativeLayout.getChildAt(1);
					checkBox.performClick();
				}
			});

			holder.checkbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					// The click has already toggled the box, so the count is changed first and
					// checked afterwards. Example: with 3 checked, ticking a fourth raises the
					// count to 4; it is pulled back to 3, the box is unchecked, the
					// max_three_time_slots alert is shown, and the model is left unchanged.
					if (cb.isChecked()) {
						checkedCount++;
					} else {
						checkedCount--;
					}
					Log.d(tag, "mCheckedCount--> " + checkedCount);
					// at most three slots may be selected
					if (checkedCount > 3) {
						checkedCount--;
						cb.setChecked(false);
						activity.showAlertNotCancelable(activity.getString(R.string.max_three_time_slots));
					} else {
						Slot taggedSlot = (Slot) cb.getTag();
						taggedSlot.setSelected(cb.isChecked());
						slot.setSelected(cb.isChecked());
					}
				}
			});
		}
		else {
			holder.checkboxRow.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(slot.getNote());
		}
	}

	@Override
	public int getItemCount() {
		return slots.size();
	}

	public ArrayList<Slot> getItems() {
		return slots;
	}

	public static class SlotViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout timeSlotRow;
		public TextView name;
		public CheckBox checkbox;
		public TextView header;
		public View line;
		public View checkboxRow;

		public SlotViewHolder(View view) {
			super(view);
			timeSlotRow = (LinearLayout) view.findViewById(R.id.location_time_row);
			name = (TextView) view.findViewById(R.id.tv_name);
			header = (TextView) view.findViewById(R.id.tv_header);
			line = view.findViewById(R.id.line);
			checkboxRow = view.findViewById(R.id.checkbox_row);
			checkbox = (CheckBox) view.findViewById(R.id.chkSelected);
		}
	}
}
