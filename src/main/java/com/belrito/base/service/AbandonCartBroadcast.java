/*
 * Receives the reminder broadcast, reads the cart from the application instance, and returns at
 * once when the cart is empty. Otherwise it makes sure the notification channel exists and posts
 * one notification whose tap starts LauncherActivity.
 */
package com.belrito.base.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.LauncherActivity;

import app.R;

/**
 * Fired by the abandoned-cart alarm: while the cart still holds items, it reminds the shopper
 * with a notification that opens the app.
 */
public class AbandonCartBroadcast extends BroadcastReceiver {

    public static final String CHANNEL_ID = "abandonCart";
    public static final int NOTIFICATION_ID = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        // BelritoApplication.instance must already be set when the broadcast arrives.
        if (BelritoApplication.instance.getCartItems().isEmpty()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 on, a notification posted to a channel that doesn't exist is dropped;
        // creating the channel again on later broadcasts keeps the existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.abandon_cart_channel_helper), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across reminders;
        // FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, LauncherActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // With the fixed id 100, a new reminder replaces any earlier one still shown instead of
        // stacking; auto-cancel removes it once tapped.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon_helper)
                .setContentTitle(context.getString(R.string.abandon_cart_title_helper))
                .setContentText(context.getString(R.string.abandon_cart_message_helper))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
    }
}
