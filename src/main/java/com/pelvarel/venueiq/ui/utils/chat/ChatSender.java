package com.pelvarel.venueiq.ui.utils.chat;

import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * Sends chat messages into one conversation.
 */
public interface ChatSender {

    void send(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException;
}
