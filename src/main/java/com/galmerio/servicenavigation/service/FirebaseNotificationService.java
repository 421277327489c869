/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. Each message is
 * logged. Only messages that carry a notification part produce a visible notification, and tapping
 * it opens MainActivity in a fresh task.
 */
package com.galmerio.servicenavigation.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galmerio.servicenavigation.MainActivity;
import com.galmerio.servicenavigation.R;

/**
 * Service class to receive and create push notifications.
 */
public class FirebaseNotificationService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseNotifService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // The data payload is only logged and never used to build the notification.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes any existing task of the app, so MainActivity
        // starts as the only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 and flags 0 give every notification the same PendingIntent identity and
        // the same target.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // Data-only messages have no notification part, so they end here without showing anything.
        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "service_navi_channel_id")
                            .setSmallIcon(R.mipmap.ic_notif_icon)
                            .setContentTitle(notification.getTitle())
                            .setContentText(notification.getBody())
                            .setColor(getResources().getColor(R.color.colorAccent))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getBody()))
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

            // Casting the millisecond clock to int keeps its low 32 bits, for example
            // 4294967296123 becomes 123, so notifications posted in different milliseconds get
            // different IDs and do not replace one another.
            int notificationId = (int) System.currentTimeMillis();
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

    }
}
