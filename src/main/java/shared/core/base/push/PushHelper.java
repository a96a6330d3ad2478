/*
 * Keeps a static record of the push account and posts local notifications for push messages.
 * syncAccount copies the logged-in user's uid into the public account field. showNotification
 * makes sure the channel exists, builds a notification that reopens the app's launch activity and
 * posts it under an id derived from the message's target id.
 */
package shared.core.base.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.features.UserManager;
import base.util.Logger;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 推送：账号同步与本地通知
 */
public class PushHelper {

    /**
     * One channel for all messages; the system keeps channel settings under this id, so it must
     * stay stable.
     */
    private static final String CHANNEL_ID = "push";

    /** 推送绑定的账号（当前用户 uid，未登录为空） */
    public static String account = "";

    /**
     * 推送账号跟随当前用户，这里记下账号
     */
    public static void syncAccount(Activity activity) {
        UserManager userManager = UserManager.getInstance();
        // A logged-out user gets the empty string.
        account = userManager.isLoggedIn() ? userManager.getUid() : "";
        Logger.log("PushHelper", "push account: " + account);
    }

    /**
     * 显示一条消息通知，点击打开应用
     */
    public static void showNotification(Context context, PushNotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call; for an existing id the system keeps the channel and the user's
            // settings for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTargetUserName())
                .setContentText(message.getPushContent())
                .setAutoCancel(true);
        if (launch != null) {
            // With FLAG_UPDATE_CURRENT and request code 0, every notification shares one
            // PendingIntent, refreshed with the latest launch intent.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists from API 23, so it is added only there; newer platforms
                // require a mutability flag.
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, flags));
        }
        // The same target id gives the same notification id, so a new message for that target
        // replaces its earlier notification; a null id becomes the text "null".
        manager.notify(String.valueOf(message.getTargetId()).hashCode(), builder.build());
    }
}
