/*
 * Reply to a like action, with no fields beyond those of StatusMessage.
 */
package com.pelvarel.venueiq.models.like_session_question;

import com.pelvarel.venueiq.models.StatusMessage;

public class LikeQuestionResponse extends StatusMessage {
}
