/*
 * Shows a list of AbstractFile entries in a RecyclerView, one abstract_list_row per entry with a
 * title, a description and a type icon. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to inflateViewHolder and bindItem. A row tap is forwarded as
 * its adapter position to the OnAbstractClickListener given at construction. The list is held by
 * reference, so after changing it the caller must call one of this adapter's notify methods.
 */
package com.pelvarel.venueiq.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.venueiq.models.view_abstract_session.AbstractFile;
import com.venuiq.americanscms19.R;

import java.util.List;

public class AbstractListAdapter extends RecyclerView.Adapter {

    private String logTag = getClass().getSimpleName();
    private Context context;
    private List<AbstractFile> items;

    private final OnAbstractClickListener listener;
    public AbstractListAdapter(Context context, List<AbstractFile> items,
                               OnAbstractClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        bindItem((AbstractViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AbstractViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.abstract_list_row, parent,
                false);
        return new AbstractViewHolder(view);
    }

    /**
     * Fills one row from items.get(position) and wires its click. The position is captured in the
     * click closure at bind time, so it is only correct until the list changes without the row
     * being rebound.
     */
    public void bindItem(AbstractViewHolder holder, final int position) {

        AbstractFile file = items.get(position);
        holder.titleText.setText(file.getTitle());
        holder.descriptionText.setText(file.getDescription());

        // Pick the icon that matches the file type
        switch(file.getType()) {
            // Matching is exact and case-sensitive, so a type such as "PDF" falls to default. A
            // null type makes the String switch throw NullPointerException.
            case "word":
                holder.typeIcon.setImageResource(R.drawable.icon_document);
                break;
            case "pdf":
                holder.typeIcon.setImageResource(R.drawable.icon_pdf);
                break;
            case "ppt":
                holder.typeIcon.setImageResource(R.drawable.icon_ppt);
                break;
            case "image":
                holder.typeIcon.setImageResource(R.drawable.icon_image);
                break;
            case "audio":
                holder.typeIcon.setImageResource(R.drawable.icon_audio);
                break;
            case "video":
                holder.typeIcon.setImageResource(R.drawable.icon_video);
                break;
            // Holders are recycled, so the drawable must be cleared here; otherwise an unknown
            // type would keep the icon of the row last bound to this holder.
            default:
                holder.typeIcon.setImageDrawable(null);
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelected(position);
            }
        });
    }

    /**
     * Looks up the row's three views once per inflated row, so bindItem does not search the layout
     * on every bind.
     */
    public class AbstractViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText, descriptionText;
        public ImageView typeIcon;

        public AbstractViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.text_title);
            descriptionText = (TextView) itemView.findViewById(R.id.text_desc);
            typeIcon = (ImageView) itemView.findViewById(R.id.img_icon);
        }
    }

    /**
     * Receives the adapter position of the tapped row, which callers must resolve against the same
     * list they passed in.
     */
    public interface OnAbstractClickListener {
        public void onItemSelected(int position);
    }
}
