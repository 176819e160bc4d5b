package com.pelvarel.venueiq.models.post_session_question;

import com.pelvarel.venueiq.models.StatusMessage;

public class PostQuestionResponse extends StatusMessage {
}
