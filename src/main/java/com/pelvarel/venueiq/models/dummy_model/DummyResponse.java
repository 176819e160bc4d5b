/*
 * Response body with no fields beyond those inherited from StatusMessage.
 */
package com.pelvarel.venueiq.models.dummy_model;

import com.pelvarel.venueiq.models.StatusMessage;

public class DummyResponse extends StatusMessage {
}
