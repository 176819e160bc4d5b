package com.pelvarel.venueiq.ui.utils.chat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date headers of the chat messages list: one header per day.
 */
public class MessageDateUtils {

    /**
     * The header text of the day of this time (milliseconds).
     */
    public static String formatHeaderDate(long milliseconds) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(milliseconds));
    }

    /**
     * The same id for all times (milliseconds) of one day.
     */
    public static long headerIdFor(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
