/*
 * Lists sponsors by name and logo and narrows them by a case-insensitive name search. sponsors is
 * the caller's list: it is displayed, and filterByName refills it in place. allSponsors is a
 * private copy, taken at construction or by resetFilter, that every search reads. Taps are
 * forwarded to the OnSponsorClickListener as positions in the currently shown list.
 */
package com.pelvarel.venueiq.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.models.sponsor_list.SponsorListData;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

public class SponsorListAdapter extends RecyclerView.Adapter {

    private String logTag = SponsorListAdapter.class.getSimpleName();
    private Context context;
    private List<SponsorListData> sponsors, allSponsors;
    private final OnSponsorClickListener listener;

    public SponsorListAdapter(Context context, List<SponsorListData> sponsors,
                              OnSponsorClickListener listener) {
        this.context = context;
        this.sponsors = sponsors;
        allSponsors = new ArrayList<>();
        allSponsors.addAll(sponsors);
        this.listener = listener;
    }

    /**
     * Must run while sponsors holds the full set. After a search, it would make the filtered
     * subset the source for every later search.
     */
    public void resetFilter(){
        allSponsors = new ArrayList<>();
        allSponsors.addAll(sponsors);
    }

    @Override
    public SponsorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  @SuppressLint("RecyclerView") int position) {
        bindSponsor((SponsorViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return sponsors.size();
    }

    public SponsorViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sponsor_list_row, parent,
                false);
        return new SponsorViewHolder(view);
    }

    public void bindSponsor(SponsorViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        SponsorListData sponsor = sponsors.get(position);
        holder.nameText.setText(sponsor.getName());

        // A logo URL is loaded with ic_loading as both placeholder and error image.
        if (!StringUtils.isEmpty(sponsor.getLogo())) {
            Picasso.with(context).load(sponsor.getLogo()).error(R.drawable.ic_loading)
                    .placeholder(R.drawable.ic_loading).into(holder.logoImage);
        } else {
            // Without a logo, the literal path "null" is requested with the same placeholder and
            // error drawable. The row then shows ic_loading instead of the logo of the sponsor
            // last bound to this recycled holder.
            Picasso.with(context).load("null").error(R.drawable.ic_loading)
                    .placeholder(R.drawable.ic_loading).into(holder.logoImage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSponsorSelected(position);
            }
        });
    }

    public class SponsorViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView logoImage;

        public SponsorViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.text_sponsor_name);
            logoImage = (ImageView) itemView.findViewById(R.id.img_sponsor);
        }
    }

    public interface OnSponsorClickListener {
        public void onSponsorSelected(int position);
    }

    /**
     * Empty input restores every sponsor. Otherwise names are matched as lowercase substrings; for
     * example, the query "ab" keeps a sponsor named "Lab Group". One notifyDataSetChanged then
     * redraws the refilled list.
     */
    public void filterByName(String name) {
        Log.d(logTag, "filter-->" + name + "--" + allSponsors.size());
        sponsors.clear();
        if(name.length() == 0) {
            sponsors.addAll(allSponsors);
        } else {
            for(SponsorListData sponsor: allSponsors){
                Log.d(logTag, "filter--->>" + sponsor.getName() + "---" + name);
                if(sponsor.getName().toLowerCase().contains(name.toLowerCase())) {
                    sponsors.add(sponsor);
                }
            }
        }
        notifyDataSetChanged();
    }
}
