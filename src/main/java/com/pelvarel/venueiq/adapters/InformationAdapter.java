/*
 * Lists Setting entries as titled rows with an icon in a RecyclerView and reports taps to the
 * OnItemClickListener given at construction. Each bind picks a bundled drawable by matching the
 * setting's key, case-insensitively, against a fixed set of keys, and loads it through Picasso.
 * Only the "settings" row hides its divider. The listener receives the displayed name and the
 * adapter position, not the key.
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

import com.pelvarel.venueiq.models.conf_configuration.Setting;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

import java.util.List;

public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.InformationViewHolder> {

    private String tag = this.getClass().getSimpleName();

    private Context context;
    private List<Setting> items;

	/**
	 * Must be non-null, because the row click handler calls it without a check.
	 */
	private final OnItemClickListener listener;
    
    public interface OnItemClickListener {
        void onItemClick(String name, int position);
    }
	
    public InformationAdapter(Context context, List<Setting> items, OnItemClickListener listener) {
        this.context = context;
		this.items = items;
		this.listener = listener;
    }

    @Override
    public InformationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(InformationViewHolder holder, int position) {
        bindRow(holder, position);
    }

    public InformationViewHolder createRow(ViewGroup parent, int viewType) {

        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.information_list_row, parent, false);

        return new InformationViewHolder(itemLayoutView);
    }

    public void bindRow(final InformationViewHolder holder, final int position) {

        // name, key and dataUrl are final so the click listener below can capture them. key must
        // be non-null, since equalsIgnoreCase is called on it.
        final String name = items.get(position).getName();
		final String key = items.get(position).getKey();
		final String dataUrl = items.get(position).getDataUrl();

		Log.d(tag, "onBindViewHolder-->" + name + "--" + key + "--" + dataUrl);

        holder.title.setText(name);

        // Reset to visible on every bind because a recycled row may come from the "settings" row,
        // which hides it.
        holder.divider.setVisibility(View.VISIBLE);

		// For example, a key of "SPEAKER" matches "speaker" and loads the speakers drawable. A key
		// that matches none of these starts no load, so the ImageView is left as it was.
		if(key.equalsIgnoreCase("about_grip")) {
			Picasso.with(context).load(R.drawable.about_grip).into(holder.icon);
		}
        else if(key.equalsIgnoreCase("recommendation")) {
			Picasso.with(context).load(R.drawable.recommendation).into(holder.icon);
		}
        else if(key.equalsIgnoreCase("survey")) {
			Picasso.with(context).load(R.drawable.survey).into(holder.icon);
		}
        else if(key.equalsIgnoreCase("abstracts")) {
			Picasso.with(context).load(R.drawable.icon_abstract).into(holder.icon);
		}
        else if(key.equalsIgnoreCase("home_team")) {
			Picasso.with(context).load(R.drawable.team).into(holder.icon);
		}
        else if(key.equalsIgnoreCase("speaker")) {
			Picasso.with(context).load(R.drawable.speakers).into(holder.icon);
		}
        else if (key.equalsIgnoreCase("buzz")) {
			Picasso.with(context).load(R.drawable.buzz).into(holder.icon);
		}
        else if (key.equalsIgnoreCase("scavenger_hunt")) {
			Picasso.with(context).load(R.drawable.scavenger_hunt).into(holder.icon);
		}
        else if(key.equalsIgnoreCase("sponsor")) {
			Picasso.with(context).load(R.drawable.sponsors).into(holder.icon);
		}
        else if(key.equalsIgnoreCase("helpdesk")) {
			Picasso.with(context).load(R.drawable.help_desk).into(holder.icon);
		}
        else if(key.equalsIgnoreCase("venue_map")) {
			Picasso.with(context).load(R.drawable.venue).into(holder.icon);
		}
        else if(key.equalsIgnoreCase("heat_map")) {
			Picasso.with(context).load(R.drawable.attendee).into(holder.icon);
		}
        else if(key.equalsIgnoreCase("about_conf")) {
			Picasso.with(context).load(R.drawable.about_conference).into(holder.icon);
		}
        else if(key.equalsIgnoreCase("about_app")) {
			Picasso.with(context).load(R.drawable.about_app).into(holder.icon);
		}
        else if(key.equalsIgnoreCase("settings")) {
			Picasso.with(context).load(R.drawable.setting).into(holder.icon);

            holder.divider.setVisibility(View.GONE);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the name and position captured when this row was bound.
				listener.onItemClick(name, position);
			}
		});
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter instance.
     */
    public class InformationViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;
        public View divider;

        public InformationViewHolder(View view) {
            super(view);

             title = (TextView) view
                            .findViewById(R.id.text_title);
            icon = (ImageView) view
                            .findViewById(R.id.img_icon);
            divider = view
                            .findViewById(R.id.line_view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
