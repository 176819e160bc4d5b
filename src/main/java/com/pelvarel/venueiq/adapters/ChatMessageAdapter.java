/*
 * Renders QuickBlox chat messages in a StickyListHeaders list, with one date header per group of
 * rows that share a header id. A message counts as incoming when its sender id is set and differs
 * from the id of the QBUser held by VenuIQApplication. Incoming rows are left-aligned on the
 * incoming background with black text; the others are right-aligned on the outgoing background
 * with white text. Binding row 0 asks the OnLoadMoreListener for more messages once per distinct
 * item count. Sent times arrive in seconds and are scaled to milliseconds before formatting or
 * grouping.
 */
package com.pelvarel.venueiq.adapters;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.chat.BaseListAdapter;
import com.pelvarel.venueiq.ui.utils.chat.MessageDateUtils;
import com.pelvarel.venueiq.ui.utils.chat.OnLoadMoreListener;
import com.pelvarel.venueiq.ui.utils.chat.TimeFormatter;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.users.model.QBUser;
import com.venuiq.americanscms19.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ChatMessageAdapter extends BaseListAdapter<QBChatMessage> implements StickyListHeadersAdapter {

    private String tag = "ChatAdapter";

    /**
     * Item count when load-more last fired. It starts at 0, so the first bind of row 0 with any
     * messages fires it.
     */
    private int lastCount = 0;
    /**
     * Must be set before row 0 is bound, because maybeLoadMore calls it without a null check.
     */
    private OnLoadMoreListener loadMoreListener;
    private ChatMessageListener listener;
    private VenuIQBaseActivity activity;

    public ChatMessageAdapter(VenuIQBaseActivity activity, List<QBChatMessage> messages) {
        super(activity, messages);
        this.activity = activity;
    }

    public void setListener(ChatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageViewHolder holder;
        if (convertView == null) {
            holder = new ChatMessageViewHolder();
            convertView = inflater.inflate(R.layout.list_item_chat_message, parent, false);
            holder.messageText = (TextView) convertView.findViewById(R.id.text_image_message);
            holder.authorText = (TextView) convertView.findViewById(R.id.text_message_author);
            holder.container = (LinearLayout) convertView.findViewById(R.id.layout_chat_message_container);
            holder.bubble = (RelativeLayout) convertView.findViewById(R.id.layout_message_content_container);
            holder.infoText = (TextView) convertView.findViewById(R.id.text_message_info);
            convertView.setTag(holder);
        } else {
            holder = (ChatMessageViewHolder) convertView.getTag();
        }
        // Each bind step overwrites the holder's state, because convertView may come from a
        // message going the other direction.
        QBChatMessage chatMessage = getItem(position);
        bindLayout(holder, chatMessage);
        bindText(holder, chatMessage);
        bindInfo(chatMessage, holder);
        bindAuthor(holder, chatMessage);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // This runs after bindInfo, so the time text is set but the view stays hidden.
        holder.infoText.setVisibility(View.GONE);
        maybeLoadMore(position);
        return convertView;
    }

    private void maybeLoadMore(int position) {
        // Example: binding row 0 with 20 messages fires the request and stores 20. Rebinding row 0
        // while the count is still 20 does nothing. Once older messages raise the count to 40, the
        // next bind of row 0 fires again.
        if (position == 0 && getCount() != lastCount) {
            loadMoreListener.onLoadMore();
            lastCount = getCount();
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ChatHeaderViewHolder holder;
        if (convertView == null) {
            holder = new ChatHeaderViewHolder();
            convertView = inflater.inflate(R.layout.view_chat_message_header, parent, false);
            holder.dateText = (TextView) convertView.findViewById(R.id.header_date_textview);
            convertView.setTag(holder);
        } else {
            holder = (ChatHeaderViewHolder) convertView.getTag();
        }
        QBChatMessage chatMessage = getItem(position);
        // Seconds times 1000L gives milliseconds, computed as a long.
        holder.dateText.setText(MessageDateUtils.formatHeaderDate(chatMessage.getDateSent() * 1000L));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.dateText.getLayoutParams();
        // Only the first header gets the top margin; the else branch resets it because header
        // views are recycled.
        if (position == 0) {
            layoutParams.topMargin = (int) activity.getResources().getDimension(R.dimen.chat_date_header_top_margin);
        } else {
            layoutParams.topMargin = 0;
        }
        holder.dateText.setLayoutParams(layoutParams);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive rows whose sent times map to the same id share one header.
        return MessageDateUtils.headerIdFor(getItem(position).getDateSent() * 1000L);
    }

    private void bindText(ChatMessageViewHolder holder, QBChatMessage message) {
        holder.messageText.setText(message.getBody());
        holder.messageText.setVisibility(View.VISIBLE);
    }

    private void bindAuthor(ChatMessageViewHolder holder, QBChatMessage message) {
        if (isIncoming(message)) {
            holder.authorText.setVisibility(View.GONE);
        } else {
            holder.authorText.setVisibility(View.GONE);
        }
    }

    private void bindInfo(QBChatMessage message, ChatMessageViewHolder holder) {
        // The pattern is a 12-hour clock with a zero-padded hour and an AM/PM marker.
        String info = TimeFormatter.format("hh:mm aa", 
                message.getDateSent() * 1000L);

        holder.infoText.setText(info);
    }

    @SuppressLint("RtlHardcoded")
    private void bindLayout(ChatMessageViewHolder holder, QBChatMessage message) {
        final boolean incoming = isIncoming(message);
        // Gravity.LEFT and RIGHT are absolute rather than start and end, so right-to-left layouts
        // keep the same sides; the lint warning is suppressed for that reason.
        int gravity = incoming ? Gravity.LEFT : Gravity.RIGHT;
        holder.container.setGravity(gravity);
        holder.infoText.setGravity(gravity);

        int bubbleBg = incoming ? R.drawable.incoming_message_bg : R.drawable.outgoing_message_bg;
        holder.bubble.setBackgroundResource(bubbleBg);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.authorText.getLayoutParams();
        if (incoming) {
            layoutParams.leftMargin = (int) activity.getResources().getDimension(R.dimen.chat_message_username_margin);
            layoutParams.topMargin = 0;
        }
        holder.authorText.setLayoutParams(layoutParams);

        int textColor = incoming ? R.color.black : R.color.white;
        holder.messageText.setTextColor(ContextCompat.getColor(activity, textColor));
    }

    private boolean isIncoming(QBChatMessage message) {
        VenuIQApplication app = 
                (VenuIQApplication) activity.getApplication();
        QBUser currentUser = app.getQbUser();
        // A null sender counts as outgoing. The ids are compared with equals, so boxed values are
        // compared by value. The application must hold a QBUser, because currentUser is
        // dereferenced.
        return message.getSenderId() != null && !message.getSenderId().equals(currentUser.getId());
    }

    public interface ChatMessageListener {
        void onChatFileSelected(String fileUrl, int position, boolean isImage);
    }

    /**
     * Cached date view of one header row.
     */
    private static class ChatHeaderViewHolder {
        public TextView dateText;
    }

    private static class ChatMessageViewHolder {
        public TextView messageText;
        public TextView authorText;
        public TextView infoText;
        public LinearLayout container;
        public RelativeLayout bubble;
    }

}
