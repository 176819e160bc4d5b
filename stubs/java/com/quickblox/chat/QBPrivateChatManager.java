/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.b_2;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * The signed-in user's private dialogs (see {@link h#j()}).
 */
public class QBPrivateChatManager {

    QBPrivateChatManager() {
    }

    /**
     * Finds the private dialog with the dialog's occupants, or creates it.
     */
    public void a(QBDialog dialog, b_2<QBDialog> callback) {
        h.fail(callback);
    }

    /**
     * Sends a message into the private chat with this user. This stand-in has no chat connection.
     */
    public void sendMessage(int recipientId, QBChatMessage message)
            throws XMPPException, SmackException.NotConnectedException {
        throw new SmackException.NotConnectedException();
    }
}
