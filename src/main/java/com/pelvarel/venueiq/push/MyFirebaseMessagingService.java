package com.pelvarel.venueiq.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.application.AppForegroundState;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.venuiq.americanscms19.R;

/**
 * Push messages: shown as an alert on the screen in front, else as a notification that opens Home.
 * The device's push token is kept as the channel id that Home syncs with the server.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String ACTION_PUSH_RECEIVED = "push.msg.event";

    private String tag = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        Log.d(tag, "onNewToken-->" + token);
        PreferenceUtils.putString(this, "spf_ua_data", "channel_id", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String msg = remoteMessage.getData().get("message");
        Log.d(tag, "onMessageReceived-->" + msg);
        if (StringUtils.isNullOrEmpty(msg)) {
            return;
        }

        if (!AppForegroundState.getInstance().isBackground()) {
            Intent pushIntent = new Intent(ACTION_PUSH_RECEIVED);
            pushIntent.putExtra("push_msg", msg);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushIntent);
        } else {
            showNotification(msg);
        }
    }

    private void showNotification(String msg) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("push_notification", "yes");
        intent.putExtra("push_msg", msg);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.home)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build());
    }
}
