package com.pelvarel.venueiq.models.session_registration;

import com.pelvarel.venueiq.models.StatusMessage;

public class SessionRegistrationResponse extends StatusMessage {
}
