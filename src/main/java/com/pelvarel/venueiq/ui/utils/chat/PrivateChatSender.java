package com.pelvarel.venueiq.ui.utils.chat;

import android.util.Log;

import com.pelvarel.venueiq.ui.activity.ChatActivity;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * Sends messages into the private chat with one friend, and hands the friend's messages to the chat screen.
 */
public class PrivateChatSender implements ChatSender {

    private String tag = getClass().getSimpleName();

    private ChatActivity activity;
    private int friendChatId;

    public PrivateChatSender(ChatActivity activity, int friendChatId) {
        this.activity = activity;
        this.friendChatId = friendChatId;
    }

    @Override
    public void send(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        // The manager is fetched on each send, so a sender made before chat sign-in works once
        // sign-in is done.
        QBPrivateChatManager chatManager = QBChatService.getInstance().getPrivateChatManager();
        if (chatManager == null) {
            // not signed in to chat
            throw new SmackException.NotConnectedException();
        }
        Log.d(tag, "send to " + friendChatId + "-->" + message);
        // The message is addressed by the friend's chat id given at construction.
        chatManager.sendMessage(friendChatId, message);
    }

    /**
     * A message arrived in a private chat: only the friend's own messages are shown (one's own are already listed).
     */
    public void onMessageReceived(QBChatMessage message) {
        // getSenderId is an Integer. The null check comes first, because comparing with the int
        // unboxes it, and a null would throw.
        if (message.getSenderId() != null && message.getSenderId() == friendChatId) {
            activity.onChatMessageReceived(message);
        }
    }
}
