/*
 * Boots the app process and routes instant-messaging events for its lifetime. At class load it
 * sets the default pull-to-refresh header and footer. In onCreate it sets up activity tracking,
 * the conversation database, push, crash reporting, analytics, the IM client and the shared HTTP
 * client. IM callbacks hand messages and connection states to two Handlers created on the main
 * thread. Those Handlers update the static chat lists and adapters of IMChatActivity and
 * MineCouponActivity, post EventBus refresh events, and show notifications when appCount says no
 * activity is started. On a kicked-offline state they clear the stored tokens and return to the
 * login screen.
 */
package com.melvorix.driver.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.leon.channel.helper.ChannelReaderUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.melvorix.driver.R;
import com.melvorix.driver.activity.IMChatActivity;
import com.melvorix.driver.activity.LoginPageActivity;
import com.melvorix.driver.activity.MineCouponActivity;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.ConverSationBeen;
import com.melvorix.driver.db.ConversationDbService;
import com.melvorix.driver.db.DatabaseHelper;
import com.melvorix.driver.message.GetTotalUnreadMsgCountMessage;
import com.melvorix.driver.message.RCContectStateMessage;
import com.melvorix.driver.message.RCContectStateMessage1;
import com.melvorix.driver.message.ReflushRCConversationListMessage;
import com.melvorix.driver.message.MelvorixOrderMessage;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.ReadReceiptMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ComponentCallbacks2 is what lets onTrimMemory below receive trim levels such as
 * TRIM_MEMORY_UI_HIDDEN.
 */
public class MelvorixDriverApplication extends MultiDexApplication implements ComponentCallbacks2{
    /**
     * Written on both resume and pause, so it holds the activity that last resumed or paused. It
     * stays null until the first activity resumes.
     */
    private Activity currentActivity = null;
    /**
     * 30000 milliseconds, that is 30 seconds, used for all three timeouts (read, write and
     * connect) of the OkHttp client handed to OkGo.
     */
    private static final int DEFAULT_MILLISECONDS = 30000;
    /**
     * Assigned at the start of onCreate, so getInstance returns null if called before the
     * Application has been created.
     */
    private static MelvorixDriverApplication instance;
    /**
     * Number of activities currently between onStart and onStop. Android starts the incoming
     * activity before it stops the outgoing one, so moving from A to B goes 1 → 2 → 1 and never
     * reaches 0. Only leaving the app, with every activity stopped, brings it to 0.
     */
    private static int appCount = 0;
    static {
        // Runs once when the class loads, which is before any SmartRefreshLayout is inflated.
        // Every layout without its own header then gets this one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The colours are applied to each layout as its header is created, not once for
                // all layouts.
                layout.setPrimaryColorsId(R.color.gary_hight, R.color.colorBlack1);//全局设置（主题颜色）
                return new ClassicsHeader(context);//指定为经典Header，默认是 贝塞尔雷达Header
            }
        });
        // Same pattern for footers: each layout that sets none gets a classic footer built by this
        // creator.
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Finds this process's name by matching its pid against ActivityManager's list of running
     * processes. Returns null when the service or the list is unavailable, or when no entry
     * matches. connect uses it so that only the process named after the package connects to IM.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This if has no braces, so it guards only the for loop. When either check fails, control
        // drops straight to return null.
        if (activityManager != null && activityManager.getRunningAppProcesses() != null)
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * True when no activity is started, that is, when appCount is 0 or below. The message handler
     * reads it to decide between sending read receipts in the foreground and showing notifications
     * in the background.
     */
    public static boolean isApplicationBroughtToBackground(){
        return appCount > 0 ? false : true;
    }


    /**
     * Reads the process name from /proc/<pid>/cmdline. That file separates its arguments with NUL
     * characters, and trim removes trailing NULs because String.trim strips every character at or
     * below U+0020. Any Throwable, such as a missing file, is printed and gives null.
     */
    private static String getProcessName(final int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // Returning inside try still runs the finally block, so the reader is closed on
            // success as well as on failure.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN means the app's UI is no longer visible, so Glide's whole memory cache
     * is dropped. Every level, this one included, is then also passed to Glide's trimMemory so it
     * can trim in proportion.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }
    /**
     * Serves both as the notification id and as the PendingIntent request code, and goes up by one
     * after each notification is posted. The first background message therefore uses id 0 and the
     * second id 1, so a new notification does not replace the earlier one. Resets to 0 with each
     * new process.
     */
    public static int RECEIVE_MESSAGE_COUNT = 0;





    /**
     * Shared by the message handler, which checks it for null before use. Assigned once in
     * onCreate, after the database has been opened.
     */
    public static ConversationDbService conversationDbService ;

    /**
     * Order matters here. Lifecycle tracking comes first so appCount is right from the first
     * activity. IM message type registration and the receive listener come before connect, and
     * OkGo is initialised last.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code reached during the rest of initialisation can
        // already use getInstance.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Incremented before the check below. When the chat screen has messages, a read
                // receipt is sent carrying the sent time of the last message in its list, so
                // coming back to any activity marks that conversation as read up to that point.
                appCount++;
                if (IMChatActivity.imChatAdapter != null && IMChatActivity.chatBeanList != null && IMChatActivity.chatBeanList.size()>0){
                    RongIMClient.getInstance().sendReadReceiptMessage(Conversation.ConversationType.PRIVATE, IMChatActivity.userChannelId, IMChatActivity.chatBeanList.get(IMChatActivity.chatBeanList.size() -1).getSentTime());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The same field is also written on pause, so after a pause it still refers to the
                // activity that was paused.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When this reaches 0, isApplicationBroughtToBackground returns true, and incoming
                // private and customer-service messages produce notifications.
                appCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        /*************************************数据库升级********************************************************************/
        DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
        // The database is opened for writing once here, before conversationDbService is built on
        // the same application context.
        helper.getWritableDatabase();
        conversationDbService = new ConversationDbService(getApplicationContext());
        /*************************************极光推送********************************************************************/
        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        // Debug logging is enabled before init so that the setup itself is logged.
        JPushInterface.init(this);     		// 初始化 JPush

        // 检查 Push Service 是否处于已停止状态
        boolean stopped = JPushInterface.isPushStopped(this);
        // The stopped state is only logged. Nothing in this class acts on it.
        Log.e("检查 Push Service 是否已经被停止",stopped+"");
        /*************************************bugly********************************************************************/
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports are uploaded only from the main process, the one whose name equals the
        // package name, or when the name could not be read (null). A secondary process named
        // package plus ":remote" would not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

        /*************************************友盟********************************************************************/
        String channel = ChannelReaderUtil.getChannel(getApplicationContext());
        // When no channel is written into the package (null or empty), a fixed default channel
        // name is used for analytics.
        if (TextUtils.isEmpty(channel)) {
            channel = "westripdriver";
        }
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        // The init status is printed and not acted on.
        boolean initStatus = UMConfigure.getInitStatus();
        System.out.println("initStatus::  "+ initStatus);
        UMConfigure.setLogEnabled(true);
        //增加设置场景类型的接口
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType. E_DUM_NORMAL);
        //开启加密传输
        UMConfigure.setEncryptEnabled(true);

        // The push registration ID is only printed here. The kicked-offline handler reads it again
        // when it builds the exit request.
        String registrationID = JPushInterface.getRegistrationID(this);
        System.out.println("registrationID::  "+ registrationID +"");
        /*************************************融云********************************************************************/
        RongIMClient.init(this);
        try {
            // Registered before the connect call below. Incoming messages of this custom type then
            // arrive as MelvorixOrderMessage, which the notification text branch checks for.
            RongIMClient.registerMessageType(MelvorixOrderMessage.class);
        } catch (AnnotationNotFoundException e) {
            // A missing annotation only prints the stack trace. Startup carries on with the other
            // IM setup.
            e.printStackTrace();
        }
        // Installed before any connect attempt, so messages delivered once the connection is up
        // already reach MyReceiveMessageListener.
        RongIMClient.setOnReceiveMessageListener(new MyReceiveMessageListener());
        /**
         * 融云连接
         */
        String rongYunToken = AppUtil.getString(getApplicationContext(), "rongYunUserToken", "");
        // With no saved IM token, the client is initialised but not connected at startup. The
        // kicked-offline path clears this token, so the next cold start does not reconnect.
        if (!TextUtils.isEmpty(rongYunToken)){
            /**
             * @param token    从服务端获取的用户身份令牌（Token）。
             * @param callback 连接回调。
             * 融云 SDK 通过 token 参数连接服务器。
             * 同一个用户角色，不同设备接入，需要使用同一个 Token 建立连接，保证收到消息的一致性；
             * 若三端（iOS，Android，Web）同时接入，注册的 userid 相同时，三端都会收到消息，Web 端需调用 JS 的 WebIM 连接；
             * 除了使用融云 SDK 外（例如与游戏 SDK 对接），还需要开发者调用融云的 Server API 获取 Token；
             * 若您的产品中有不同的用户角色，为了避免消息漫游数据混，不允许不同角色使用相同的 userid 获取 token；
             * 一个 appKey 下同角色，同一 userId 只允许使用同一个 token 进行连接，同一 userId 使用多个 token 连接，旧连接会被断开；
             * 连接状态监听，请参考 setConnectionStatusListener(io.rong.imlib.RongIMClient.ConnectionStatusListener)。
             */
            connect(rongYunToken);
        }
        /**
         * 融云连接状态监听方法名
         */
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            // Maps SDK states to handler codes: CONNECTED → 2, DISCONNECTED and
            // NETWORK_UNAVAILABLE → 1, KICKED_OFFLINE_BY_OTHER_CLIENT → 0. CONNECTING and every
            // other state are ignored. The Handler was created on the main thread, so its work
            // runs on the main looper.
            @Override public void onChanged (ConnectionStatus connectionStatus) {
                //通过连接状态监听器，可获知当前的连接状态。
                switch (connectionStatus) {
                    case CONNECTED://连接成功。
                        connectionStatusListenerHandler.sendEmptyMessage(2);
                        break;
                    case DISCONNECTED://断开连接。
                        connectionStatusListenerHandler.sendEmptyMessage(1);
                        break;
                    case CONNECTING://连接中。
                        break;
                    case NETWORK_UNAVAILABLE://网络不可用。
                        // SDK 内部会自动重连，重连时先保证当前网络可用。网络可用才进行重连
                        // 收到此状态时，请提示用户检查网络状态。
                        connectionStatusListenerHandler.sendEmptyMessage(1);
                        break;
                    case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线。
                        connectionStatusListenerHandler.sendEmptyMessage(0);
                        break;
                    default:
                        break;
                }
            }
        });
        // Added before the read receipt listener below, which logs through Logger.
        Logger.addLogAdapter(new AndroidLogAdapter());
        /**
         * 融云消息回执监听事件
         */
        RongIMClient.setReadReceiptListener(new RongIMClient.ReadReceiptListener() {
            // 消息回执监听事件
            @Override
            public void onReadReceiptReceived(io.rong.imlib.model.Message message) {
                // The direction is only logged and does not affect the handling below.
                io.rong.imlib.model.Message.MessageDirection messageDirection = message.getMessageDirection();
                Logger.e("消息回执监听onReadReceiptReceived",messageDirection);
                // Applies only to a private receipt from the user whose chat is open. In that case
                // each message in the open list sent at or before ntfTime is marked READ. Any
                // other receipt just asks the conversation list to refresh.
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE && IMChatActivity.imChatAdapter != null && !TextUtils.isEmpty(IMChatActivity.userChannelId) && message.getSenderUserId().equals(IMChatActivity.userChannelId)) {
                    // The cast assumes every receipt delivered to this listener carries
                    // ReadReceiptMessage content.
                    ReadReceiptMessage content = (ReadReceiptMessage)message.getContent();
                    long ntfTime = content.getLastMessageSendTime();
                    Logger.e("消息回执监听onReadReceiptReceived ntfTime",ntfTime+"");
                    if (IMChatActivity.chatBeanList != null && IMChatActivity.chatBeanList.size()>0) {
                        for (int i = 0; i < IMChatActivity.chatBeanList.size(); i++) {
                            // Example: with ntfTime 1000 and messages sent at 900, 1000 and 1100,
                            // the first two become READ and the third keeps its status. A message
                            // sent exactly at ntfTime counts as read.
                            if (IMChatActivity.chatBeanList.get(i).getSentTime() <= ntfTime) {
                                IMChatActivity.chatBeanList.get(i).setSentStatus(io.rong.imlib.model.Message.SentStatus.READ);
                            }
                        }
                        // Runs only when the list is non-empty. An empty list gets neither updates
                        // nor a redraw.
                        IMChatActivity.imChatAdapter.notifyDataSetChanged();
                    }
                }else {
                    // Any receipt that does not match the open private chat only asks subscribers
                    // to reload the conversation list.
                    EventBus.getDefault().post(new ReflushRCConversationListMessage());
                }
            }

            @Override
            public void onMessageReceiptRequest(Conversation.ConversationType conversationType, String targetId, String conversationId) {
                // Receipt requests are only logged. No response is sent.
                Logger.e("消息回执监听onMessageReceiptRequest",targetId);
            }
            @Override
            public void onMessageReceiptResponse(Conversation.ConversationType conversationType, String targetId, String conversationId, HashMap<String, Long> respondUserIdList) {
                // Responses listing which users read a message are only logged.
                Logger.e("onMessageReceiptResponse",targetId);
            }
        });

        /*************************************okhttp********************************************************************/
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // In debuggable builds, BODY level logs full request and response bodies through the "OkGo" tag.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度
        httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        //log颜色级别，决定了log在控制台显示的颜色
        httpLoggingInterceptor.setColorLevel(Level.INFO);
        // FLAG_DEBUGGABLE is tested with a bitwise AND, so the body-logging interceptor is
        // attached only in debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            builder.addInterceptor(httpLoggingInterceptor);
        }

        //全局的读取超时时间
        builder.readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);

            // The client is built only after the interceptor and all three timeouts are set.
            // Changes made to the builder after this point would not apply.
            OkHttpClient okHttpClient = builder.build();//请求设置
            // OkGo's static post calls in the two handlers use this client with its 30-second
            // timeouts.
            OkGo.getInstance().setOkHttpClient(okHttpClient)
                    .init(this);  //必须调用初始化
    }

    /**
     * Connects only when the current process name equals the package name, the main process. A
     * secondary process, or a null name from getCurProcessName, skips the connect because equals
     * returns false.
     */
    private void connect(String token) {
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            /**
             *
             * @param token    从服务端获取的用户身份令牌（Token）。
             * @param callback 连接回调。
             * 融云 SDK 通过 token 参数连接服务器。
             * 同一个用户角色，不同设备接入，需要使用同一个 Token 建立连接，保证收到消息的一致性；
             * 若三端（iOS，Android，Web）同时接入，注册的 userid 相同时，三端都会收到消息，Web 端需调用 JS 的 WebIM 连接；
             * 除了使用融云 SDK 外（例如与游戏 SDK 对接），还需要开发者调用融云的 Server API 获取 Token；
             * 若您的产品中有不同的用户角色，为了避免消息漫游数据混，不允许不同角色使用相同的 userid 获取 token；
             * 一个 appKey 下同角色，同一 userId 只允许使用同一个 token 进行连接，同一 userId 使用多个 token 连接，旧连接会被断开；
             * 连接状态监听，请参考 setConnectionStatusListener(io.rong.imlib.RongIMClient.ConnectionStatusListener)。
             */
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                //Token 错误。请从 App 的服务器重新获取 Token 并连接。
                @Override
                public void onTokenIncorrect() {
                }
                @Override
                public void onSuccess(String userid) {
                        // Success only logs the user id. Connection state changes reach the app
                        // through the status listener, not through this callback.
                        Log.e("连接融云成功", userid);


                }
                //连接失败
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Failures log the numeric error code. No retry is made here.
                    Log.e("连接融云失败", "" + errorCode.getValue());
                }
            });
        }

    }

    /**
     * Called by the IM SDK for each received message and moves it onto the main-thread Handler.
     * Private messages go as what 0 and customer-service messages as what 1. Every other
     * conversation type, and a null message, is dropped. It always returns false.
     */
    private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int i) {
            // A null message is ignored, so the handler never receives a null obj.
            if (message != null){
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = message;
                    receiverChatMessageHandler.sendMessage(msg);
                }else if (message.getConversationType() == Conversation.ConversationType.CUSTOMER_SERVICE) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = message;
                    receiverChatMessageHandler.sendMessage(msg);
                }
            }
            return false;
        }
    }
    /**
     * 融云连接状态监听Handler
     */
    private Handler connectionStatusListenerHandler = new Handler(){
        // Codes come only from the status listener: 0 = signed in elsewhere, 1 = disconnected or
        // no network, 2 = connected.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Sign-out sequence: clear the IM token, send the exit request, log out of IM,
                    // clear the user token and the cached guide info, close the home activity and
                    // every other tracked activity, and open the login screen.
                    Toast.makeText(MelvorixDriverApplication.this, "您的账户已经在其他设备上登录", Toast.LENGTH_LONG).show();
                    // Clearing the IM token stops onCreate from reconnecting with it on the next
                    // start.
                    AppUtil.putString(getApplicationContext(), "rongYunUserToken", "");
                    Map<String, String> params = new HashMap<>();
                    params.put("appType", "2");
                    params.put("appVersion", AppUtil.getVersion(getApplicationContext()));
                    params.put("jiguangRegistrationId", JPushInterface.getRegistrationID(getApplicationContext()));
                    params.put("phoneBrandName", AppUtil.getDeviceBrand());
                    params.put("phoneSystem", "2");
                    params.put("phoneSystemVersion", AppUtil.getSystemVersion());
                    params.put("status", "0");
                    JSONObject jsonObject = new JSONObject(params);
                    // The Authorization header reads userToken now, before it is cleared further
                    // down. Putting the clearing first would send the request with an empty
                    // bearer. Both callbacks ignore the result.
                    OkGo.<String>post(BaseAPI.baseurl5 + "/msg/app/v1.0/r/exit")
                            .upJson(jsonObject)
                            .headers("Authorization", "Bearer " + AppUtil.getString(getApplicationContext(), "userToken", ""))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                }
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                }
                            });
                    // Logout comes after the exit request has been queued. That request goes
                    // through OkGo and does not depend on the IM connection.
                    RongIMClient.getInstance().logout();
                    AppUtil.putString(getApplicationContext(), "userToken", "");
                    // A null guide info also makes later background notifications open the login
                    // screen instead of attaching a chat PendingIntent.
                    GuideDetailInfo.mCurrentGuideDetailInfo = null;
                    if (AppUtil.closeHomeActivityList != null && AppUtil.closeHomeActivityList.size()>0){
                        // Only the first entry of closeHomeActivityList is finished. The list is
                        // then emptied.
                        AppUtil.closeHomeActivityList.get(0).finish();
                        AppUtil.closeHomeActivityList.clear();
                    }
                    Intent intent = new Intent(getApplicationContext(), LoginPageActivity.class);
                    // NEW_TASK is required because this Intent is started from the Application
                    // context, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // After login is started, every activity in AppUtil.activityList except
                    // LoginPageActivity instances is finished, so only the login screen remains.
                    startActivity(intent);
                    // 获取应用程序中的所有activity
                    for (Activity activity : AppUtil.activityList) {
                        // 跳过登录页
                        if (!(activity instanceof LoginPageActivity ) ) {
                            // 关闭其余页面
                            activity.finish();
                        }
                    }
                    break;
                case 1:
                    Log.e("融云网络连接不可用","1");
                    // Both event classes carry the same state string, so each group of subscribers
                    // gets the disconnect.
                    EventBus.getDefault().post(new RCContectStateMessage("uncontect"));
                    EventBus.getDefault().post(new RCContectStateMessage1("uncontect"));
                    break;
                case 2:
                    Log.e("融云网络连接成功","1");
                    // Same pair of events with the connected state, posted when the status
                    // listener reports CONNECTED.
                    EventBus.getDefault().post(new RCContectStateMessage("contect"));
                    EventBus.getDefault().post(new RCContectStateMessage1("contect"));
                    break;
            }
        }
    };

    //接受消息缓存数据
    private Handler receiverChatMessageHandler = new Handler(){
        // Runs on the main thread for each message forwarded by MyReceiveMessageListener. what 0
        // handles private chats and what 1 handles customer-service chats.
        @Override public void handleMessage (Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // obj is the non-null IM message set by the listener.
                    final io.rong.imlib.model.Message message = (io.rong.imlib.model.Message)msg.obj;
                    final String senderUserId = message.getSenderUserId();
                    final MessageContent messageContent = message.getContent();
                    Log.e("收到消息senderUserId",senderUserId);
                    if (messageContent instanceof TextMessage) {//文本消息
                        TextMessage textMessage = (TextMessage) messageContent;
                    }else if (messageContent instanceof ImageMessage) {//图片消息
                        ImageMessage imageMessage = (ImageMessage) messageContent;
                    }else if (messageContent instanceof VoiceMessage) {//语音消息
                        VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                    }
                    // Three paths lead to the same chat update. An unknown sender is first looked
                    // up on the server and saved, then the update runs. A known sender, or a
                    // missing database service, updates right away.
                    if (conversationDbService != null){
                        // A null result means no cached name or portrait exists for this sender.
                        ConverSationBeen chatOtherUserBean = conversationDbService.getConverSationByTargtId(senderUserId);
                        if (chatOtherUserBean == null){
                            // The request names the sender by userChannelId, and the rest of the
                            // body has fixed values.
                            Map<String, String> chatUserInfoParams = new HashMap<>();
                            chatUserInfoParams.put("userId", "");
                            chatUserInfoParams.put("userType", "1");
                            chatUserInfoParams.put("channelId", "1000");
                            chatUserInfoParams.put("userChannelId", senderUserId);
                            JSONObject chatUserInfoParamsjsonObject = new JSONObject(chatUserInfoParams);
                            OkGo.<String>post(BaseAPI.baseurl5 + "/mcenter/im/v1.0/a/user/info")
                                    .headers("Authorization", "Bearer "+ AppUtil.getString(getApplicationContext(),"userToken",""))
                                    .upJson(chatUserInfoParamsjsonObject)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String body = response.body();
                                            try {
                                                JSONObject chatUserJsonObject = new JSONObject(body);
                                                // Continues only when the response has code 200 and
                                                // a data key. data is read as a string and then
                                                // parsed again as a JSON object.
                                                if (chatUserJsonObject.getInt("code") == 200 && chatUserJsonObject.has("data")){
                                                    String dataJson = chatUserJsonObject.getString("data");
                                                    JSONObject jsonObject = new JSONObject(dataJson);
                                                    String userChannelId = jsonObject.optString("userChannelId", senderUserId);
                                                    String name = jsonObject.optString("name", "");
                                                    String portraitUri = jsonObject.optString("portraitUri", "");
                                                    ConverSationBeen converSationBeen = new ConverSationBeen();
                                                    converSationBeen.setConversationUserHeadUrl(portraitUri);
                                                    converSationBeen.setConversationUserName(name);
                                                    // This local service hides the static field. The
                                                    // profile is saved under the userChannelId from the
                                                    // response, or under senderUserId when it is missing.
                                                    ConversationDbService conversationDbService = new ConversationDbService(getApplicationContext());
                                                    conversationDbService.saveConverSationBeen(converSationBeen,userChannelId);
                                                    // The open chat is updated only when it belongs to
                                                    // this sender. The message is appended, unread
                                                    // status is cleared, and a read receipt is sent only
                                                    // while some activity is started.
                                                    if (IMChatActivity.imChatAdapter != null && !TextUtils.isEmpty(IMChatActivity.userChannelId) && senderUserId.equals(IMChatActivity.userChannelId)) {
                                                        if (IMChatActivity.chatBeanList != null) {
                                                            //接收新消息清除未读状态
                                                            RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, senderUserId,null);
                                                            IMChatActivity.chatBeanList.add(message);
                                                            if (!isApplicationBroughtToBackground()) {
                                                                //发送已读回执
                                                                RongIMClient.getInstance().sendReadReceiptMessage(Conversation.ConversationType.PRIVATE,senderUserId, message.getSentTime());
                                                            }
                                                        }
                                                        IMChatActivity.imChatAdapter.notifyDataSetChanged();
                                                    }
                                                    // Posted after the profile is saved, so the
                                                    // conversation list reloads with the new name and
                                                    // portrait.
                                                    EventBus.getDefault().post(new ReflushRCConversationListMessage());
                                                }
                                            } catch (JSONException e) {
                                                // Malformed JSON only prints the stack trace.
                                                // Nothing is saved and nothing is posted from this
                                                // callback.
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                        }else {
                            // Cached-profile path: the same open-chat update as after a lookup,
                            // followed by an immediate list refresh.
                            if (IMChatActivity.imChatAdapter != null && !TextUtils.isEmpty(IMChatActivity.userChannelId) && senderUserId.equals(IMChatActivity.userChannelId)) {
                                if (IMChatActivity.chatBeanList != null) {
                                    //接收新消息清除未读状态
                                    RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, senderUserId,null);
                                    IMChatActivity.chatBeanList.add(message);
                                    if (!isApplicationBroughtToBackground()) {
                                        //发送已读回执
                                        RongIMClient.getInstance().sendReadReceiptMessage(Conversation.ConversationType.PRIVATE,senderUserId, message.getSentTime());
                                    }
                                }
                                IMChatActivity.imChatAdapter.notifyDataSetChanged();
                            }
                            EventBus.getDefault().post(new ReflushRCConversationListMessage());
                        }
                    }else {
                        // Path used when conversationDbService is null: no profile caching,
                        // otherwise the same update and refresh.
                        if (IMChatActivity.imChatAdapter != null && !TextUtils.isEmpty(IMChatActivity.userChannelId) && senderUserId.equals(IMChatActivity.userChannelId)) {
                            if (IMChatActivity.chatBeanList != null) {
                                //接收新消息清除未读状态
                                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, senderUserId,null);
                                IMChatActivity.chatBeanList.add(message);
                                if (!isApplicationBroughtToBackground()) {
                                    //发送已读回执
                                    RongIMClient.getInstance().sendReadReceiptMessage(Conversation.ConversationType.PRIVATE,senderUserId, message.getSentTime());
                                }
                            }
                            IMChatActivity.imChatAdapter.notifyDataSetChanged();
                        }
                        EventBus.getDefault().post(new ReflushRCConversationListMessage());
                    }
                    // Posted for every private message straight away, even when a profile lookup
                    // is still in flight.
                    EventBus.getDefault().post(new GetTotalUnreadMsgCountMessage());
                    //判断 APP 是否处于后台状态 若APP处于后台状态显示通知栏消息
                    if (isApplicationBroughtToBackground()) {
                        //是否开启免打扰
                        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, senderUserId, new RongIMClient.ResultCallback() {
                            // DO_NOT_DISTURB conversations get no notification. Any other status
                            // builds one.
                            @Override public void onSuccess(Object o) {
                                if (o == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB){

                                }else {
                                    // The sender id travels as the userChannelId extra, so tapping
                                    // the notification opens this conversation.
                                    Intent intent = new Intent(MelvorixDriverApplication.this, IMChatActivity.class);
                                    intent.putExtra("userChannelId", senderUserId);
                                    // 自定义标题并初始化通知栏提示
                                    NotificationCompat.Builder builder = new NotificationCompat.Builder(MelvorixDriverApplication.this);
                                    // Auto-cancel removes the notification once it is tapped.
                                    builder.setAutoCancel(true);
                                    builder.setContentTitle("西游计司导端");
                                    UserInfo userInfo = null;
                                    // Order matters: MelvorixOrderMessage is checked before the
                                    // catch-all MessageContent branch, which takes every other
                                    // type. Null content matches nothing and leaves the
                                    // notification with no text.
                                    if (messageContent instanceof TextMessage) {//文本消息
                                        TextMessage curReceiveTextMessage = (TextMessage) messageContent;
                                        userInfo = curReceiveTextMessage.getUserInfo();
                                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())){
                                            builder.setContentText(userInfo.getName()+"："+curReceiveTextMessage.getContent());
                                        }else {
                                            builder.setContentText("您收到一条新消息："+curReceiveTextMessage.getContent());
                                        }
                                    }else if (messageContent instanceof VoiceMessage) {//语音消息
                                        VoiceMessage curReceiveVoiceMessage = (VoiceMessage) messageContent;
                                        userInfo = curReceiveVoiceMessage.getUserInfo();
                                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())){
                                            builder.setContentText(userInfo.getName()+"：[语音]");
                                        }else {
                                            builder.setContentText("您收到一条新消息：[语音]");
                                        }
                                    }else if (messageContent instanceof ImageMessage) {//图片消息
                                        ImageMessage curReceiveImageMessage = (ImageMessage) messageContent;
                                        userInfo = curReceiveImageMessage.getUserInfo();
                                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())){
                                            builder.setContentText(userInfo.getName()+"：[图片]");
                                        }else {
                                            builder.setContentText("您收到一条新消息：[图片]");
                                        }
                                    } else if (messageContent instanceof MelvorixOrderMessage) {//西游计订单消息
                                        MelvorixOrderMessage mCurReceiveMelvorixOrderMessage = (MelvorixOrderMessage) messageContent;
                                        userInfo = mCurReceiveMelvorixOrderMessage.getUserInfo();
                                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())){
                                            builder.setContentText(userInfo.getName()+"："+"[西游计订单消息，请点击查看]");
                                        }else {
                                            builder.setContentText("您收到一条新消息：[西游计订单消息，请点击查看]");
                                        }
                                    }else if (messageContent instanceof MessageContent){
                                        MessageContent curReceiveNewMessage = (MessageContent) messageContent;
                                        userInfo = curReceiveNewMessage.getUserInfo();
                                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())){
                                            builder.setContentText(userInfo.getName()+"："+"此消息不支持当前版本展示，请更新版本后进行查阅");
                                        }else {
                                            builder.setContentText("您收到一条新消息："+"此消息不支持当前版本展示，请更新版本后进行查阅");
                                        }
                                    }
                                    // Icon and timestamp are set whichever content branch ran.
                                    builder.setSmallIcon(R.mipmap.ic_melvorix_driver_logo);
                                    builder.setWhen(System.currentTimeMillis());
                                    // The tap action is attached only when a guide profile is
                                    // loaded. Otherwise the login screen is started at once and
                                    // the notification gets no content intent.
                                    if (GuideDetailInfo.mCurrentGuideDetailInfo != null){
                                        // The request code differs for each notification, for
                                        // example 0 then 1. FLAG_CANCEL_CURRENT replaces any
                                        // earlier PendingIntent with the same code, so each
                                        // notification keeps its own sender extra.
                                        PendingIntent pendingIntent = PendingIntent.getActivity(MelvorixDriverApplication.this, RECEIVE_MESSAGE_COUNT,intent,PendingIntent.FLAG_CANCEL_CURRENT);
                                        builder.setContentIntent(pendingIntent);
                                    }else {
                                        Intent mIntent = new Intent(getApplicationContext(), LoginPageActivity.class);
                                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(mIntent);
                                    }

                                    Notification notify = builder.getNotification();
                                    // Assigning defaults replaces any earlier default flags,
                                    // leaving only the default sound.
                                    notify.defaults = Notification.DEFAULT_SOUND;
                                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                    // Posted under the current counter value, which is then
                                    // increased so the next message gets the next id.
                                    manager.notify(RECEIVE_MESSAGE_COUNT, notify);
                                    RECEIVE_MESSAGE_COUNT++;
                                }
                            }
                            @Override public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    }
                    break;
                case 1:
                    // Customer-service path: no profile lookup and no read receipt. Messages go
                    // into MineCouponActivity's static list instead of IMChatActivity's.
                    final io.rong.imlib.model.Message keFuMessage = (io.rong.imlib.model.Message)msg.obj;
                    final String keFuId = keFuMessage.getSenderUserId();
                    final MessageContent keFuMessageContent = keFuMessage.getContent();
                    Log.e("收到消息keFuId",keFuId);
                    // Unlike the private path, the sender is not compared with an open
                    // conversation. Any customer-service message is appended whenever that adapter
                    // exists.
                    if (MineCouponActivity.imChatAdapter != null) {
                        if (MineCouponActivity.chatBeanList != null) {
                            //接收新消息清除未读状态
                            RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.CUSTOMER_SERVICE, keFuId,null);
                            MineCouponActivity.chatBeanList.add(keFuMessage);
                        }
                        MineCouponActivity.imChatAdapter.notifyDataSetChanged();
                    }
                    // Both refresh and unread-count events are posted for every customer-service
                    // message.
                    EventBus.getDefault().post(new ReflushRCConversationListMessage());
                    EventBus.getDefault().post(new GetTotalUnreadMsgCountMessage());
                    if (isApplicationBroughtToBackground()) {
                        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.CUSTOMER_SERVICE, keFuId, new RongIMClient.ResultCallback() {
                            // Same do-not-disturb check as the private path, using the
                            // CUSTOMER_SERVICE conversation type.
                            @Override public void onSuccess(Object o) {
                                if (o == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB){

                                }else {
                                    // No extras are added. Tapping opens MineCouponActivity with
                                    // no conversation id.
                                    Intent intent = new Intent(MelvorixDriverApplication.this, MineCouponActivity.class);
                                    // 自定义标题并初始化通知栏提示
                                    NotificationCompat.Builder builder = new NotificationCompat.Builder(MelvorixDriverApplication.this);
                                    builder.setAutoCancel(true);
                                    builder.setContentTitle("西游计司导端");
                                    UserInfo userInfo = null;
                                    if (keFuMessageContent instanceof TextMessage) {//文本消息
                                        TextMessage curReceiveTextMessage = (TextMessage) keFuMessageContent;
                                        userInfo = curReceiveTextMessage.getUserInfo();
                                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())){
                                            builder.setContentText(userInfo.getName()+"："+curReceiveTextMessage.getContent());
                                        }else {
                                            builder.setContentText("您收到一条新消息："+curReceiveTextMessage.getContent());
                                        }
                                    }else if (keFuMessageContent instanceof VoiceMessage) {//语音消息
                                        VoiceMessage curReceiveVoiceMessage = (VoiceMessage) keFuMessageContent;
                                        userInfo = curReceiveVoiceMessage.getUserInfo();
                                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())){
                                            builder.setContentText(userInfo.getName()+"：[语音]");
                                        }else {
                                            builder.setContentText("您收到一条新消息：[语音]");
                                        }
                                    }else if (keFuMessageContent instanceof ImageMessage) {//图片消息
                                        ImageMessage curReceiveImageMessage = (ImageMessage) keFuMessageContent;
                                        userInfo = curReceiveImageMessage.getUserInfo();
                                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())){
                                            builder.setContentText(userInfo.getName()+"：[图片]");
                                        }else {
                                            builder.setContentText("您收到一条新消息：[图片]");
                                        }
                                    }else if (keFuMessageContent instanceof MessageContent){
                                        MessageContent curReceiveNewMessage = (MessageContent) keFuMessageContent;
                                        userInfo = curReceiveNewMessage.getUserInfo();
                                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())){
                                            builder.setContentText(userInfo.getName()+"："+"此消息不支持当前版本展示，请更新版本后进行查阅");
                                        }else {
                                            builder.setContentText("您收到一条新消息："+"此消息不支持当前版本展示，请更新版本后进行查阅");
                                        }
                                    }
                                    builder.setSmallIcon(R.mipmap.ic_melvorix_driver_logo);
                                    builder.setWhen(System.currentTimeMillis());
                                    // Same rule as the private path: attach the tap action only
                                    // with a loaded guide profile, otherwise open the login screen
                                    // at once.
                                    if (GuideDetailInfo.mCurrentGuideDetailInfo != null){
                                        PendingIntent pendingIntent = PendingIntent.getActivity(MelvorixDriverApplication.this, RECEIVE_MESSAGE_COUNT, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                        builder.setContentIntent(pendingIntent);
                                    }else {
                                        Intent mIntent = new Intent(getApplicationContext(), LoginPageActivity.class);
                                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(mIntent);
                                    }
                                    Notification notify = builder.getNotification();
                                    notify.defaults = Notification.DEFAULT_SOUND;
                                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                    // Shares RECEIVE_MESSAGE_COUNT with private notifications, so
                                    // ids stay distinct across both kinds.
                                    manager.notify(RECEIVE_MESSAGE_COUNT, notify);
                                    RECEIVE_MESSAGE_COUNT++;
                                }
                            }
                            @Override public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    }
                    break;
            }

        }
    };


    /**
     * May return null before the first resume. After a pause it returns the paused activity.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }
    /**
     * Static access to the Application set in onCreate. Returns null if called before onCreate has
     * run.
     */
    public static MelvorixDriverApplication getInstance() {
        return instance;
    }
    private AlertDialog alertDialog;

}
