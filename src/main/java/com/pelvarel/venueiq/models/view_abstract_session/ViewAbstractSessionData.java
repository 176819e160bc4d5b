/*
 * Session abstract payload: a count of attachments left, a message about them, and the list of
 * AbstractFile entries.
 */
package com.pelvarel.venueiq.models.view_abstract_session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewAbstractSessionData {

    @SerializedName("attachment_left_after_session")
    @Expose
    private Integer attachmentLeftAfterSession;

    @SerializedName("left_attachment_message")
    @Expose
    private String leftAttachmentMessage;

    @SerializedName("attachment")
    @Expose
    private List<AbstractFile> attachment;

    public String getAttachmentMessage() {
        return leftAttachmentMessage;
    }

    /**
     * Maps a missing or null "attachment_left_after_session" value to 0, so callers never receive
     * null. For example, an absent key gives 0 and a value of 3 gives 3.
     */
    public Integer getAttachmentStatus() {
        return attachmentLeftAfterSession==null?0:attachmentLeftAfterSession;
    }

    public List<AbstractFile> getFiles() {
        return attachment;
    }
}
