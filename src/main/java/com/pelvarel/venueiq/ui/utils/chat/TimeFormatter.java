package com.pelvarel.venueiq.ui.utils.chat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time (milliseconds) with a date pattern.
 */
public class TimeFormatter {

    public static String format(String pattern, long milliseconds) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milliseconds));
    }
}
