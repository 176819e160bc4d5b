/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.chat.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A chat message.
 */
public class QBChatMessage {

    private String body;
    private Integer senderId;
    private long dateSent;
    private boolean markable;
    private List<QBAttachment> attachments = new ArrayList<QBAttachment>();
    private Map<String, String> properties = new HashMap<String, String>();

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Chat id of the sender; null for a message of one's own not yet sent.
     */
    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    /**
     * Seconds since the epoch.
     */
    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public void setMarkable(boolean markable) {
        this.markable = markable;
    }

    public void addAttachment(QBAttachment attachment) {
        attachments.add(attachment);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    @Override
    public String toString() {
        return "QBChatMessage{senderId=" + senderId + ", dateSent=" + dateSent + ", body=" + body + "}";
    }
}
