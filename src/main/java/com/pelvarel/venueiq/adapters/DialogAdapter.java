/*
 * Lists QuickBlox chat dialogs in rows that show the dialog name, its last message and an unread
 * badge, reusing row views through a tagged holder.
 */
package com.pelvarel.venueiq.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvarel.venueiq.ui.utils.chat.BaseArrayAdapter;
import com.quickblox.chat.model.QBDialog;
import com.venuiq.americanscms19.R;

import java.util.List;

public class DialogAdapter extends BaseArrayAdapter<QBDialog> {

    private String tag = getClass().getSimpleName();

    public DialogAdapter(Context context, List<QBDialog> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_dialog, parent, false);
            holder = new DialogViewHolder();
            holder.root = (ViewGroup) convertView.findViewById(R.id.root);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_dialog_name);
            holder.lastMessageText = (TextView) convertView.findViewById(R.id.text_dialog_last_message);
            holder.unreadText = (TextView) convertView.findViewById(R.id.text_dialog_unread_count);
            convertView.setTag(holder);
        } else {
            holder = (DialogViewHolder) convertView.getTag();
        }

        QBDialog dialog = getItem(position);


        holder.nameText.setText(dialog.getName());
        holder.lastMessageText.setText(lastMessageOf(dialog));
        
        int unreadCount = dialog.getUnreadMessageCount();
        
        // Both branches set visibility because a recycled row may have shown a badge for another
        // dialog.
        if (unreadCount == 0) {
            holder.unreadText.setVisibility(View.GONE);
        }
        else {
            holder.unreadText.setVisibility(View.VISIBLE);
            // Counts above 99 are capped: 150 shows "99" and 7 shows "7".
            holder.unreadText.setText(String.valueOf((unreadCount > 99) ? 99 : unreadCount));
        }
        
        return convertView;
    }

    /**
     * Returns the last message text as stored on the dialog, with no formatting.
     */
    private String lastMessageOf(QBDialog dialog) {
        return dialog.getLastMessage();
    }

    /**
     * The row's child views, found once at inflation and kept as the row's tag.
     */
    private static class DialogViewHolder {
        ViewGroup root;
        TextView nameText;
        TextView lastMessageText;
        TextView unreadText;
    }

}
