/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.chat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat dialog (conversation) and its occupants.
 */
public class QBDialog {

    private String dialogId;
    private String roomJid;
    private String name;
    private QBDialogType type;
    private List<Integer> occupantsIds = new ArrayList<Integer>();
    private String lastMessage;
    private int unreadMessageCount;

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    public void setOccupantsIds(List<Integer> occupantsIds) {
        this.occupantsIds = occupantsIds;
    }

    /**
     * Chat ids of the dialog's occupants.
     */
    public List<Integer> getOccupants() {
        return occupantsIds;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    @Override
    public String toString() {
        return "QBDialog{dialogId=" + dialogId + ", name=" + name + ", type=" + type
                + ", occupantsIds=" + occupantsIds + "}";
    }
}
