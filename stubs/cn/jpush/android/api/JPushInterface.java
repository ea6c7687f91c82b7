// Stand-in for the JPush client (cn.jpush.android.api.JPushInterface), which no registry here serves.
// It plays the push service inside the process: init registers the install once, keeping a generated
// registration id in SharedPreferences, and a push reaches the app as the broadcast its receiver is
// declared for (action, category = the app's package, the cn.jpush.android.* extras).
//
// The service's side has no process here, so a run or a test sends a push through one hook:
//   JPushInterface.deliver(context, action, extras).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    /** A custom message's text. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** The push's extras as a JSON string. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** A notification's text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final AtomicInteger LAST_PUSH_ID = new AtomicInteger();

    private static boolean debugMode;
    /** The application whose push service was started by init; another one is a new process. */
    private static Context startedFor;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Starts the push service for the app; the first start registers the install and broadcasts its id. */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        startedFor = app;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
            Bundle extras = new Bundle();
            extras.putString(EXTRA_REGISTRATION_ID, id);
            deliver(app, ACTION_REGISTRATION_ID, extras);
        }
    }

    /** The id this install registered with, or "" before its first init. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }

    /** True until init has started the push service in this process. */
    public static boolean isPushStopped(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return startedFor != app;
    }

    /**
     * Hook for a run or test playing the push service: sends the push as the broadcast action with
     * extras to the app's own receiver. A message or notification without EXTRA_MSG_ID gets one, and a
     * received notification without EXTRA_NOTIFICATION_ID gets one, as the service assigns them.
     *
     * @return false, sending nothing, while the push service is stopped (before init)
     */
    public static boolean deliver(Context context, String action, Bundle extras) {
        if (isPushStopped(context)) {
            return false;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        if (ACTION_MESSAGE_RECEIVED.equals(action) || ACTION_NOTIFICATION_RECEIVED.equals(action)
                || ACTION_NOTIFICATION_OPENED.equals(action)) {
            if (!bundle.containsKey(EXTRA_MSG_ID)) {
                bundle.putString(EXTRA_MSG_ID, String.valueOf(LAST_PUSH_ID.incrementAndGet()));
            }
            if (ACTION_NOTIFICATION_RECEIVED.equals(action) && !bundle.containsKey(EXTRA_NOTIFICATION_ID)) {
                bundle.putInt(EXTRA_NOTIFICATION_ID, LAST_PUSH_ID.incrementAndGet());
            }
        }
        intent.putExtras(bundle);
        if (debugMode) {
            Log.d(TAG, "deliver " + action + " " + bundle);
        }
        context.sendBroadcast(intent);
        return true;
    }
}
