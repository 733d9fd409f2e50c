/*
 * Posts and cancels status-bar notifications with sound, vibration, the launcher icon and
 * auto-cancel; tapping one opens the class from MainBodyPageActivity.getIntentClass. One overload
 * posts under the fixed ID 10010 with no checks. The other cancels any notification with the given
 * ID, records the ID, and posts only when title and text are both non-empty, attaching a
 * Serializable list as an intent extra. A static list collects IDs so removeAllNotification can
 * cancel them together and then forget them.
 */
package com.garrivan.erp.hardware;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.garrivan.erp.R;
import com.garrivan.erp.app.MainBodyPageActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 状态栏通知消息提示
 */
public class NotificationPrompt {


    private static final String TAG = "NotificationPrompt";

    /**
     * Extra key under which notify puts the list on the launch intent; the opened activity must
     * read it with this same key.
     */
    public static final String NotificationPromptKey = "com.gartatia.miscloud.notification.key";

    /**
     * Process-wide record of IDs for removeAllNotification; entries are never removed one by one,
     * so an ID posted several times appears several times until the list is cleared.
     */
    private static ArrayList<Integer> saveNotificationKey = new ArrayList<Integer>();


    /**
     * 状态栏通知消息提示
     *
     * @param context     context
     * @param title       消息标题
     * @param contentText 消息内容
     */
    public static void notificatePrompt(final Context context, String title, String contentText) {
        // Both the request code and the notification ID are 10010, so each call replaces the
        // previous notification from this overload, and FLAG_CANCEL_CURRENT replaces its
        // PendingIntent. Title and text are not checked here; a null title shows as "null" in the
        // ticker.
        saveNotificationKey.add(10010);
        CharSequence tickerText = title + "\n" + contentText;
        Intent  notificationIntent = new Intent(context, MainBodyPageActivity.getIntentClass(context));
        // NEW_TASK allows starting the activity from a non-activity context; CLEAR_TOP clears any
        // activities above an existing instance of the target.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 10010, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Resources res = context.getResources();
        Notification notification;

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_launcher) // 设置状态栏内的小图标
                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_launcher))
                .setWhen(System.currentTimeMillis())// 设置时间发生时间
                .setAutoCancel(true)// 设置可以清除
                .setTicker(tickerText)// 设置在status bar上显示的提示文字
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentTitle(title)// 设置在下拉status
                .setContentText(contentText);

        // Builder.build() exists from API 16 (JELLY_BEAN); older releases use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        nm.notify(10010, notification);
    }


    /**
     * 状态栏通知消息提示
     *
     * @param mContext    mContext
     * @param type        通知id
     * @param title       消息标题
     * @param contentText 消息内容
     */
    public static void notificatePrompt(Context mContext, int type, String title, String contentText,
            ArrayList<? extends Serializable> object) {
        // The old notification with this ID is cancelled and the ID recorded before validation. A
        // rejected title or text therefore removes the previous notification without posting a new
        // one.
        removeNotification(mContext, type);
        saveNotificationKey.add(type);
        boolean flag = dataFilter(title, contentText);
        if (flag) {
            CharSequence tickerText = title + "\n" + contentText;
            notify(mContext, type, title, contentText, tickerText, object);
        }
    }

    /**
     * 创建状态栏消息提示
     *
     * @param context               mContext
     * @param type                  通知id
     * @param title                 消息标题
     * @param contentText           消息内容
     * @param tickerText            下拉消息
     * @param poiManageConsumeObjet 传进去的内容
     */
    private static void notify(Context context, int type, String title, String contentText, CharSequence tickerText,
            ArrayList<? extends Serializable> poiManageConsumeObjet) {
        // Shares the builder setup of the 10010 overload but posts under type.
        Intent notificationIntent = new Intent(context, MainBodyPageActivity.getIntentClass(context));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The ArrayList goes in through the Serializable overload of putExtra; a null list stores
        // a null extra.
        notificationIntent.putExtra(NotificationPromptKey, poiManageConsumeObjet);

        // type doubles as the request code, so each ID gets its own PendingIntent, and
        // FLAG_CANCEL_CURRENT makes a repeated ID carry the new list instead of the old extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, type, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Resources res = context.getResources();
        Notification notification;

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_launcher) // 设置状态栏内的小图标
                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_launcher))
                .setWhen(System.currentTimeMillis())// 设置时间发生时间
                .setAutoCancel(true)// 设置可以清除
                .setTicker(tickerText)// 设置在status bar上显示的提示文字
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentTitle(title)// 设置在下拉status
                .setContentText(contentText);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        nm.notify(type, notification);
    }

    /**
     * Returns true only when both strings are non-null and non-empty, logging which check failed
     * otherwise. For example, ("Order", "") logs the empty-string error and returns false.
     * Whitespace-only text passes.
     */
    private static boolean dataFilter(String title, String contentText) {
        boolean flag = false;
        if (title != null && contentText != null) {
            if (title.equals("") || contentText.equals("")) {
                Log.e(TAG, "消息内容错误，请检查数据（空字符）！");
            } else {
                flag = true;
            }
        } else {
            Log.e(TAG, "消息内容错误，请检查数据（NULL）！");
        }
        return flag;
    }

    /**
     * 添加key到管理里
     *
     * @param integer integer
     */
    public static void addKeyForMap(int integer) {
        // Lets callers record IDs of notifications posted elsewhere so removeAllNotification
        // cancels them too.
        saveNotificationKey.add(integer);
    }

    /**
     * 删除状态栏通知
     *
     * @param type type
     */
    public static void removeNotification(Context mContext, int type) {
        NotificationManager mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(type);
    }

    /**
     * 清除掉所有状态栏的通知消息
     */
    public static void removeAllNotification(Context mContext) {
        // Cancels each recorded ID, once per duplicate entry; cancelling an ID that is no longer
        // shown does nothing. Then it empties the list.
        for (int key : saveNotificationKey) {
            removeNotification(mContext, key);
        }
        saveNotificationKey.clear();
    }

}
