/*
 * Writes push entries as JSON through SPHelper and later turns one back into a system
 * notification, so savePushData and showNotification must agree on the property names pushType,
 * title, content, time and className. The push type is the preference key, the notification id and
 * the PendingIntent request code, so each type has at most one stored entry, one shown
 * notification and one tap intent.
 */
package com.raltatro.framework.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.JsonObject;

/**
 * Saves push entries and posts them as notifications. An entry is kept under its push type, so a
 * later save of the same type replaces it; its time is in epoch milliseconds.
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "push";

    private static NotificationUtil instance;

    public static NotificationUtil getInstance() {
        if (instance == null) {
            instance = new NotificationUtil();
        }
        return instance;
    }

    public void savePushData(Context context, int pushType, String title, String content,
                             long timestamp, int UTC, int dataType, String intentClassName) {
        JsonObject entry = new JsonObject();
        entry.addProperty("pushType", pushType);
        entry.addProperty("title", title);
        entry.addProperty("content", content);
        entry.addProperty("time", timestamp);
        entry.addProperty("UTC", UTC);
        entry.addProperty("dataType", dataType);
        entry.addProperty("className", intentClassName);
        // put needs the handle that init sets, so the store is opened on every save rather than
        // relying on the service having opened it.
        SPHelper.init(context);
        // Type 3 is stored under the key "3", so a second save of type 3 overwrites the first.
        SPHelper.put(String.valueOf(pushType), entry.toString());
    }

    /** Posts a saved entry; a tap on it opens the Activity that the entry names. */
    public void showNotification(Context context, JsonObject entry) {
        // Each get(...).getAs... call throws if its property is absent, so an entry missing any of
        // these five fields is not posted.
        int pushType = entry.get("pushType").getAsInt();
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a notification needs a registered channel; registering the same id again
        // keeps the existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent().setClassName(context, entry.get("className").getAsString());
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(entry.get("title").getAsString())
                .setContentText(entry.get("content").getAsString())
                .setWhen(entry.get("time").getAsLong())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, pushType, intent, flags));
        // A later post of the same type replaces the notification on screen instead of adding
        // another.
        manager.notify(pushType, builder.build());
    }
}
