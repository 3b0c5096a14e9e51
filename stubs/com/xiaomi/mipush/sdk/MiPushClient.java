// Stand-in for Xiaomi push's client (MiPush SDK), a device service that is not rebuilt here. It keeps the
// registration on the device and hands the app's own receiver what a device would: the registration result,
// and a notification message when one is delivered through deliverNotificationClicked. It never invents messages.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public class MiPushClient {
    static final String COMMAND_REGISTER = "register";
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String KEY_COMMAND = "key_command";
    static final String KEY_MESSAGE = "key_message";

    /**
     * Registers this device: it keeps one registration id until unregisterPush and answers with a
     * "register" result (code 0, the id as its argument) to the app's receiver.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = prefs(context);
        String regId = sp.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            sp.edit().putString("regId", regId).apply();
        }
        Logger.log("registerPush appId=" + appId + " regId=" + regId);
        send(context, ACTION_RECEIVE_MESSAGE, KEY_COMMAND,
                new MiPushCommandMessage(COMMAND_REGISTER, 0L, Collections.singletonList(regId)));
    }

    public static void unregisterPush(Context context) {
        Logger.log("unregisterPush");
        prefs(context).edit().remove("regId").apply();
    }

    public static void pausePush(Context context, String category) {
        Logger.log("pausePush");
        prefs(context).edit().putBoolean("paused", true).apply();
    }

    public static void resumePush(Context context, String category) {
        Logger.log("resumePush");
        prefs(context).edit().putBoolean("paused", false).apply();
    }

    /**
     * A notification message (title, content, extras) reaches the device and the user taps it: the
     * app's receiver is told it arrived, then that it was clicked. A device that is not registered
     * or has push paused gets nothing; returns whether the message was delivered.
     */
    public static boolean deliverNotificationClicked(Context context, String title, String content, Map<String, String> extra) {
        SharedPreferences sp = prefs(context);
        if (sp.getString("regId", null) == null || sp.getBoolean("paused", false)) {
            return false;
        }
        MiPushMessage message = new MiPushMessage(title, content, extra);
        send(context, ACTION_MESSAGE_ARRIVED, KEY_MESSAGE, message);
        send(context, ACTION_RECEIVE_MESSAGE, KEY_MESSAGE, message);
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    private static void send(Context context, String action, String key, Serializable value) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }
}
