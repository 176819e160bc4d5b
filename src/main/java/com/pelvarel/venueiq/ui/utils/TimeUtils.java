/*
 * Tells whether lastTime is at most five seconds before currentTime. It logs the gap and returns
 * false when either date is null.
 */
package com.pelvarel.venueiq.ui.utils;

import android.util.Log;

import java.util.Date;

public class TimeUtils {
	 public static boolean isWithinFiveSeconds(Date currentTime, Date lastTime){
	        try {
	            // Integer division truncates the gap: 5999 ms becomes 5 and passes. A negative
	            // gap, with lastTime after currentTime, also returns true.
	            long valueInSeconds = (currentTime.getTime() - lastTime.getTime()) / (1000) ;
	            Log.d("TimeUtils", "isWithinFiveSeconds->"+valueInSeconds);
	            return  valueInSeconds <= 5;
	        }catch (NullPointerException e) {
	              e.printStackTrace();
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	        }

	        return false;
	    }

}
