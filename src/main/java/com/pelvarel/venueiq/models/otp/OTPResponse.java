/*
 * Adds no fields, so an OTP reply carries only what StatusMessage parses.
 */
package com.pelvarel.venueiq.models.otp;

import com.pelvarel.venueiq.models.StatusMessage;

public class OTPResponse extends StatusMessage {
}
