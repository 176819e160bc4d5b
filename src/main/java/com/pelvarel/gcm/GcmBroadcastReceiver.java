package com.pelvarel.gcm;

import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Base for receivers that keep the device awake while handing work on.
 */
public abstract class GcmBroadcastReceiver extends WakefulBroadcastReceiver{

}
