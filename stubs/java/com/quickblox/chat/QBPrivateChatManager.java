/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.chat;

import android.os.Bundle;
import android.util.Log;

import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's private dialogs (see {@link QBChatService#getPrivateChatManager()}).
 */
public class QBPrivateChatManager {

    QBPrivateChatManager() {
    }

    /**
     * Finds the private dialog with the dialog's occupants, or creates it.
     */
    public void createDialog(QBDialog dialog, final QBEntityCallback<QBDialog> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("occupants", new JSONArray(dialog.getOccupants()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        QBChatService.call("POST", "dialog", body, new QBEntityCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, Bundle params) {
                callback.onSuccess(QBChatService.dialog(result), params);
            }

            @Override
            public void onError(QBResponseException error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Sends a message into the private chat with this user (the service keeps it in their dialog's history).
     */
    public void sendMessage(int recipientId, QBChatMessage message)
            throws XMPPException, SmackException.NotConnectedException {
        if (QBChatService.getInstance().getPrivateChatManager() != this) {
            throw new SmackException.NotConnectedException();
        }
        JSONObject body = new JSONObject();
        try {
            body.put("recipient_id", recipientId);
            body.put("body", message.getBody());
            body.put("date_sent", message.getDateSent());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        QBChatService.call("POST", "message", body, new QBEntityCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, Bundle params) {
            }

            @Override
            public void onError(QBResponseException error) {
                Log.d("QBPrivateChatManager", "message not sent: " + error.getMessage());
            }
        });
    }
}
