/*
 * Receives JPush broadcasts and turns them into app actions, branching on the intent action. For a
 * delivered notification it reports receipt to the server, unwraps a nested JSON payload and,
 * using its ROUTE and SUBROUTE values, posts EventBus refresh messages, shows a local order
 * notification or a dialog, or opens a screen. For a tapped notification it uses the same payload
 * to pick a screen. It sends the user to login when no user is held in memory, and starts the
 * app's launch intent with an extra Bundle when the app is not reported as running. The static
 * GuideDetailInfo.mCurrentGuideDetailInfo is the logged-in check throughout and is restored from
 * the "saveUserinfo" preference when it is null.
 */
package com.melvorix.driver.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.activity.BecomeCarLeaderApplyStateActivity;
import com.melvorix.driver.activity.LoginPageActivity;
import com.melvorix.driver.activity.MyCarActivity;
import com.melvorix.driver.activity.MyWallteActivity;
import com.melvorix.driver.activity.OrderDetailActivity;
import com.melvorix.driver.activity.ServiceDetailActivity;
import com.melvorix.driver.activity.SysMgActivity;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.application.MelvorixDriverApplication;
import com.melvorix.driver.bean.CancleOrderPushBean;
import com.melvorix.driver.bean.GuideDetailInfoBean;
import com.melvorix.driver.bean.JpushExtras;
import com.melvorix.driver.bean.JumpPickOrderJpushBean;
import com.melvorix.driver.fragment.ReflushMessageList;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;
import com.melvorix.driver.message.CancleOrderMessage;
import com.melvorix.driver.message.CancleServiceOrderMessage;
import com.melvorix.driver.message.NewOrderMessage;
import com.melvorix.driver.message.PickUpOrderSuccessMessage;
import com.melvorix.driver.message.PickUpOrderSuccessReflushServiceMessage;
import com.melvorix.driver.message.ReflshMessage;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AlertDialogHavaTitleSingleBtnUtil;
import com.melvorix.driver.utils.AppUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

	/**
	 * Log tag for the onReceive logs, including the text that printBundle builds.
	 */
	private static final String TAG = "JIGUANG-Example";

	/**
	 * Incremented once each time notificationShow posts a local notification.
	 */
	private  int RECEIVE_MESSAGE_COUNT; //当前收到推送消息数量
	private Notification notification; //定义通知栏Notification对象
	/**
	 * Id of the local notification being built. notificationShow sets it first, then
	 * setNotificationJumpInten reuses it as both the PendingIntent request code and the
	 * notification id, so that call order matters. It is System.currentTimeMillis() cast to int,
	 * which keeps only the low 32 bits and can be negative.
	 */
	private int currentTimeMillis=0;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {

			Bundle bundle = intent.getExtras();
			Log.d(TAG, printBundle(intent.getExtras()));

			// Registration broadcasts only log the id; it is not stored here.
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				// Custom messages, as opposed to notifications, go to processCustomMessage.
				Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE")+"   "+bundle.getString("cn.jpush.android.EXTRA"));
				processCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知  "+bundle.getString("cn.jpush.android.EXTRA"));
				// NOTIFICATION_ID is read as an int, matching how printBundle reads it.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId+"  "+ bundle.getString("cn.jpush.android.MESSAGE"));
					String EXTRA_MESSAGE = bundle.getString("cn.jpush.android.MESSAGE");
					String EXTRA_EXTRA  = bundle.getString("cn.jpush.android.EXTRA");
					Gson gson=new Gson();
				System.out.println("接收到推送下来的通知;  cn.jpush.android.ALERT");
				System.out.println("EXTRA_MESSAGE receive  "+EXTRA_MESSAGE+"   "+EXTRA_EXTRA);
				String pushMessageId=bundle.getString("cn.jpush.android.MSG_ID");
				// Receipt report, sent only when a user is in memory: a JSON POST with the user id
				// and the JPush message id, using the saved userToken as a Bearer header. Both
				// callbacks are empty, so a failed report does not change how the push is handled
				// below.
				if(GuideDetailInfo.mCurrentGuideDetailInfo!=null) {
					Map<String, String> params = new HashMap<>();
					params.put("userId", "" + GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId);
					params.put("jpushMsgId", pushMessageId);
					JSONObject jsonObject = new JSONObject(params);
					OkGo.<String>post(BaseAPI.baseurl5 + "/msg/app/v1.0/mrr/received").upJson(jsonObject).
							headers("Authorization", "Bearer " + AppUtil.getString(context, "userToken", "")).execute(new StringCallback() {
						@Override
						public void onSuccess(Response<String> response) {

						}

						@Override
						public void onError(Response<String> response) {

						}
					});
				}
				//拿到extraKey(网络返回)
					try {
						// The EXTRA string is a JSON object whose "extrasKey" field holds another
						// JSON document as text, so it is parsed twice. getString throws
						// JSONException when the field is absent, which ends handling in the inner
						// catch.
						JSONObject jsonObject1 = new JSONObject(EXTRA_EXTRA);
						String extrasKey = jsonObject1.getString("extrasKey");

						JSONObject jsonObject = new JSONObject(extrasKey);
						// Pushes without a ROUTE key stop here after the receipt report.
						if(jsonObject.has("ROUTE")){
							// With a user in memory, both lists are refreshed through EventBus;
							// otherwise the user is rebuilt from the saved preference. After a
							// restore, the refresh events are not posted for this push, but the
							// route checks below already see the restored user.
							if(GuideDetailInfo.mCurrentGuideDetailInfo!=null) {
								EventBus.getDefault().post(new ReflshMessage());
								EventBus.getDefault().post(new ReflushMessageList());
							}else{
								String saveUserinfo= AppUtil.getString(context,"saveUserinfo","");
								Log.e("内存不足时获取保存的数据",saveUserinfo);
								if(!TextUtils.isEmpty(saveUserinfo))
									GuideDetailInfo.mCurrentGuideDetailInfo= GuideDetailInfoBean.parseJson2Bean(saveUserinfo);
							}
							// getString throws when SUBROUTE is missing, so a payload that has
							// ROUTE but no SUBROUTE is dropped through the inner catch.
							String route = jsonObject.getString("ROUTE");
							String subroute1 = jsonObject.getString("SUBROUTE");
							//接到推送 ROUTE 为/dispatch/v1.0  SUBROUTE=  /pickup/notify(接单)  /pickup/success(成功)
							if(route.equals("/dispatch/v1.0")||route.equals("/ocenter/v1.0")){
                                if(AppUtil.isRunningApp(context,"com.melvorix.driver")) {
                                	Log.e("接到接单通知时",EXTRA_EXTRA);
                                	if(GuideDetailInfo.mCurrentGuideDetailInfo!=null) {
										// Notify subroutes mean a new order. Listeners get
										// NewOrderMessage, and a local notification is posted
										// whose tap opens OrderDetailActivity with the order id
										// that Gson maps from the payload.
										if (!TextUtils.isEmpty(subroute1) && (subroute1.equals("/pickup/notify") || subroute1.equals("/dropoff/notify")|| subroute1.equals("/daily/notify")|| subroute1.equals("/ptp/notify"))) {
											EventBus.getDefault().post(new NewOrderMessage());
											//获取orderId
											JumpPickOrderJpushBean pickOrderJpushBean = gson.fromJson(jsonObject.toString(), JumpPickOrderJpushBean.class);
											notificationShow(context, "您有新的西游计订单啦",pickOrderJpushBean.getOrderId());
										} else if (!TextUtils.isEmpty(subroute1) && (subroute1.equals("/pickup/success") || subroute1.equals("/dropoff/success")||subroute1.equals("/daily/success")||subroute1.equals("/redirect/orderDetail")||subroute1.equals("/ptp/success"))) {
											EventBus.getDefault().post(new PickUpOrderSuccessMessage());
											EventBus.getDefault().post(new PickUpOrderSuccessReflushServiceMessage());
											// The alert is read with get and a cast, so a missing
											// alert gives null and skips the dialog.
											String ALERT = (String) bundle.get("cn.jpush.android.ALERT");
											if(ALERT!=null) {
												if (ALERT.contains("抢单成功")) {
													String orderId = jsonObject.getString("orderId");
													showNewOrderDialog(context, orderId);
												}
											}
										}
									}
                                } }else if(subroute1.equals("/redirect/orderDetail")){
                                // For other routes, /redirect/orderDetail only posts the two
                                // cancel events, and only when a user is in memory.
                                if(GuideDetailInfo.mCurrentGuideDetailInfo!=null) {
									EventBus.getDefault().post(new CancleOrderMessage());
									EventBus.getDefault().post(new CancleServiceOrderMessage());
								}

							} else if(subroute1.equals("/gcenterGuideFeet/apply")){
								//成为队长你回复成功
								if(GuideDetailInfo.mCurrentGuideDetailInfo!=null) {
									// Opens the application-state screen with the "captainPush"
									// extra. FLAG_ACTIVITY_NEW_TASK is required because a receiver
									// Context is not an Activity.
									Intent intent1 = new Intent(context, BecomeCarLeaderApplyStateActivity.class);
									intent1.putExtra("captainPush", "captainPush");
									intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent1);
								}
							} else if(subroute1.equalsIgnoreCase("/")){
								// A bare "/" subroute opens MyCarActivity without checking for a
								// logged-in user.
								Intent intent1 = new Intent(context, MyCarActivity.class);
								intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent1);
							}

						}

					} catch (JSONException e) {
						// A JSON failure in the payload only prints a stack trace; the receipt
						// report above has already been sent.
						e.printStackTrace();
					}

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
				// A tap first restores the user from preferences when memory holds none, so a
				// saved session counts as logged in below. The two ifs have no braces, so only the
				// assignment is conditional and the reads of EXTRA always run.
				String saveUserinfo= AppUtil.getString(context,"saveUserinfo","");
				Log.e("点击内存不足时获取保存的数据",saveUserinfo);
				if(!TextUtils.isEmpty(saveUserinfo))
					if(GuideDetailInfo.mCurrentGuideDetailInfo==null)
						GuideDetailInfo.mCurrentGuideDetailInfo= GuideDetailInfoBean.parseJson2Bean(saveUserinfo);
					String EXTRA_MESSAGE = bundle.getString("cn.jpush.android.MESSAGE");
					String EXTRA_EXTRA  = bundle.getString("cn.jpush.android.EXTRA");
					System.out.println("EXTRA_MESSAGE open  "+EXTRA_MESSAGE+"   "+EXTRA_EXTRA);
					Gson gson=new Gson();

					//拿到extraKey(网络返回)
					try {
						// Same two-step parse through extrasKey as for delivered notifications.
						JSONObject jsonObject1 = new JSONObject(EXTRA_EXTRA);
						String extrasKey = jsonObject1.getString("extrasKey");

						JSONObject jsonObject = new JSONObject(extrasKey);
						if(jsonObject.has("ROUTE")) {
							String route = jsonObject.getString("ROUTE");
							String subroute1 = jsonObject.getString("SUBROUTE");
                            //接到推送 ROUTE 为/dispatch/v1.0  SUBROUTE=  /pickup/notify(接单)  /pickup/success(成功)
                            if(!TextUtils.isEmpty(route)&&route.equals("/dispatch/v1.0")){
                                // There are three outcomes. If the app is running with a user, the
                                // detail screen opens directly. If it is running without a user,
                                // the login screen opens. If it is not running, the launch intent
                                // carries the order id in an extra Bundle.
                                if(AppUtil.isRunningApp(context,"com.melvorix.driver")) {
									if(GuideDetailInfo.mCurrentGuideDetailInfo!=null) {
                                	if (jsonObject.has("SUBROUTE")) {
										String subroute = jsonObject.getString("SUBROUTE");
										// Notify subroutes open OrderDetailActivity, with the
										// order id turned into text through + "".
										if (subroute.equals("/pickup/notify") || subroute.equals("/dropoff/notify")||subroute.equals("/daily/notify")||subroute.equals("/ptp/notify")) {
											Log.e("点击接单通知时APP存活",EXTRA_EXTRA);
											JumpPickOrderJpushBean pickOrderJpushBean = gson.fromJson(jsonObject.toString(), JumpPickOrderJpushBean.class);
											Intent ordetailIntent = new Intent(context, OrderDetailActivity.class);
											ordetailIntent.putExtra("orderid", pickOrderJpushBean.getOrderId() + "");
											ordetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(ordetailIntent);
										} else if (subroute.equals("/pickup/success") || subroute.equals("/dropoff/success") || subroute.equals("/daily/success") || subroute.equals("/ptp/success")) {
											Log.e("点击抢单成功通知时APP存活",EXTRA_EXTRA);
											CancleOrderPushBean cancleOrderPushBean = gson.fromJson(jsonObject.toString(), CancleOrderPushBean.class);
											Intent intent1 = new Intent(context, ServiceDetailActivity.class);
											intent1.putExtra("orderid", cancleOrderPushBean.getOrderId());
											intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intent1);
										}
									}
								}else{
									     // The app is running but there is still no user after the
									     // restore above, so the user is sent to login.
									     Intent intent1 = new Intent(context, LoginPageActivity.class);
										  intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										  context.startActivity(intent1);
									}
                                }else{
                                	//app没有存活时通过启动Intent携带订单信息
                                	if(jsonObject.has("SUBROUTE")){
                                		String subroute = jsonObject.getString("SUBROUTE");
										if (subroute.equals("/pickup/notify") || subroute.equals("/dropoff/notify")||subroute.equals("/daily/notify")||subroute.equals("/ptp/notify")) {
											Log.e("点击接单通知时APP没有存活",EXTRA_EXTRA);
											JumpPickOrderJpushBean pickOrderJpushBean = gson.fromJson(jsonObject.toString(), JumpPickOrderJpushBean.class);
											// NEW_TASK together with RESET_TASK_IF_NEEDED starts
											// or resets the app's task from its launcher entry.
											// The order id travels inside a Bundle stored under
											// the extra name "pickUpOrder", not directly in the
											// intent.
											Intent launchIntent =context.getPackageManager().getLaunchIntentForPackage("com.melvorix.driver");
											launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
											Bundle mBundle = new Bundle();
											mBundle.putString("orderid",pickOrderJpushBean.getOrderId()+"");
											launchIntent.putExtra("pickUpOrder",mBundle);
											context.startActivity(launchIntent);
                                		}
                                      else if (subroute.equals("/pickup/success") || subroute.equals("/dropoff/success") || subroute.equals("/daily/success") || subroute.equals("/ptp/success")) {
											Log.e("点击抢单成功通知时APP没有存活",EXTRA_EXTRA);
											// Success taps use the same launch path, but the
											// Bundle goes under the "cancleOrder" name.
											CancleOrderPushBean cancleOrderPushBean = gson.fromJson(jsonObject.toString(), CancleOrderPushBean.class);
											Intent launchIntent =context.getPackageManager().getLaunchIntentForPackage("com.melvorix.driver");
											launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
											Bundle bundle1=new Bundle();
											bundle1.putString("orderid",cancleOrderPushBean.getOrderId());
											launchIntent.putExtra("cancleOrder",bundle1);
											context.startActivity(launchIntent);
										}
									}
								}
                            }else{
										// Subroutes are tested in order, so this first test claims
										// /redirect/orderDetail along with the service-counter and
										// complaint pushes. All of these lead to
										// ServiceDetailActivity, or to login when there is no
										// user, or, when the app is not running, to a launch
										// intent with a "cancleOrder" Bundle.
										if (subroute1.equals("/redirect/orderDetail")||subroute1.equals("/redirect/serviceCounter")||subroute1.equals("/order/status/complain")||subroute1.equals("/order/complain/close")) {
                                    if(AppUtil.isRunningApp(context,"com.melvorix.driver")) {
										Log.e("点击取消接单通知时APP存活",EXTRA_EXTRA);
										if(GuideDetailInfo.mCurrentGuideDetailInfo!=null) {
											CancleOrderPushBean cancleOrderPushBean = gson.fromJson(jsonObject.toString(), CancleOrderPushBean.class);
											Intent intent1 = new Intent(context, ServiceDetailActivity.class);
											intent1.putExtra("orderid", cancleOrderPushBean.getOrderId());
											intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intent1);
										}else{
											Intent intent1 = new Intent(context, LoginPageActivity.class);
											intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intent1);
										}
									}else{
										Log.e("点击取消接单通知时APP没有存活",EXTRA_EXTRA);
										CancleOrderPushBean cancleOrderPushBean = gson.fromJson(jsonObject.toString(), CancleOrderPushBean.class);
										Intent launchIntent =context.getPackageManager().getLaunchIntentForPackage("com.melvorix.driver");
										launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
										Bundle bundle1=new Bundle();
										bundle1.putString("orderid",cancleOrderPushBean.getOrderId());
										launchIntent.putExtra("cancleOrder",bundle1);
										context.startActivity(launchIntent);
									}
								}
								else if(subroute1.equals("/redirect/orderDetail")){
									if(AppUtil.isRunningApp(context,"com.melvorix.driver")) {
										Log.e("点击距离行程开始还有X天通知时APP存活",EXTRA_EXTRA);
										if(GuideDetailInfo.mCurrentGuideDetailInfo!=null) {
											CancleOrderPushBean cancleOrderPushBean = gson.fromJson(jsonObject.toString(), CancleOrderPushBean.class);
											Intent intent1 = new Intent(context, ServiceDetailActivity.class);
											intent1.putExtra("orderid", cancleOrderPushBean.getOrderId());
											intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intent1);
										}else{
											Intent intent1 = new Intent(context, LoginPageActivity.class);
											intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intent1);
										}
									}else{
										Log.e("点击距离行程开始还有X天通知时APP没有存活",EXTRA_EXTRA);
										CancleOrderPushBean cancleOrderPushBean = gson.fromJson(jsonObject.toString(), CancleOrderPushBean.class);
										Intent launchIntent =context.getPackageManager().getLaunchIntentForPackage("com.melvorix.driver");
										launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
										Bundle bundle2=new Bundle();
										bundle2.putString("orderid",cancleOrderPushBean.getOrderId());
										launchIntent.putExtra("cancleOrder",bundle2);
										context.startActivity(launchIntent);
									}
								}

                                 else if(subroute1.equals("/withdraw/apply")||subroute1.equals("/bankcard/bind/success")||subroute1.equals("/bankcard/unbind/success")||subroute1.equals("/pwd/reset")||subroute1.equals("/withdraw/paid")){
                                     // Withdrawal, bank-card and password pushes ask listeners to
                                     // refresh the message list and then open the system message
                                     // screen.
                                     if(AppUtil.isRunningApp(context,"com.melvorix.driver")) {
										 Log.e("点击提现申请通知时APP存活",EXTRA_EXTRA);
										 if(GuideDetailInfo.mCurrentGuideDetailInfo!=null) {
											 //刷新消息列表后跳转至系统消息
											 EventBus.getDefault().post(new ReflushMessageList());
											 Intent intent1 = new Intent(context, SysMgActivity.class);
											 intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											 context.startActivity(intent1);
									   }else{
												Intent intent1 = new Intent(context, LoginPageActivity.class);
												intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												context.startActivity(intent1);
										 }
									 }else{
										 Log.e("点击提现申请通知时APP没有存活",EXTRA_EXTRA);
										 Intent launchIntent =context.getPackageManager().getLaunchIntentForPackage("com.melvorix.driver");
										 launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
										 Bundle bundle2=new Bundle();
										 // The Bundle is empty; only the presence of the
										 // "ReflushMessageList" extra name carries information to
										 // the launched app.
										 launchIntent.putExtra("ReflushMessageList",bundle2);
										 context.startActivity(launchIntent);
									 }
								}
										 else if (subroute1.equals("/audit/pass")) {
											 if(AppUtil.isRunningApp(context, "com.melvorix.driver")) {
												 Log.e("点击审核通过通知时APP存活", EXTRA_EXTRA);
												 if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
													 Intent intent1 = new Intent(context, SysMgActivity.class);
													 intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													 context.startActivity(intent1);
												 } else {
													 Intent intent1 = new Intent(context, LoginPageActivity.class);
													 intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													 context.startActivity(intent1);
												 }
											 }else{
												 Log.e("点击审核通过通知时APP没有存活",EXTRA_EXTRA);
												 Intent launchIntent =context.getPackageManager().getLaunchIntentForPackage("com.melvorix.driver");
												 launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
												 context.startActivity(launchIntent);
											 }
									 } else if(subroute1.equals("/redirect/wallet")){
											 if(AppUtil.isRunningApp(context, "com.melvorix.driver")) {
												 Log.e("点击取消订单给司导的补偿通知时APP存活", EXTRA_EXTRA);
												 if(GuideDetailInfo.mCurrentGuideDetailInfo!=null) {
													//跳转至钱包
													 Intent intent1 = new Intent(context, MyWallteActivity.class);
													 intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													 context.startActivity(intent1);
												 }else{
													 Intent intent1 = new Intent(context, LoginPageActivity.class);
													 intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													 context.startActivity(intent1);
												 }
											 }else{
												 Log.e("点击取消订单给司导的补偿通知时APP没有存活",EXTRA_EXTRA);
												 Intent launchIntent =context.getPackageManager().getLaunchIntentForPackage("com.melvorix.driver");
												 launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
												 Bundle bundle3=new Bundle();
												 launchIntent.putExtra("wallet",bundle3);
												 context.startActivity(launchIntent);
											 }
									 } else if(subroute1.equals("/gcenterGuideFeet/apply")){
											 if(AppUtil.isRunningApp(context, "com.melvorix.driver")) {
												 //成为队长审核通过
												 if(GuideDetailInfo.mCurrentGuideDetailInfo!=null) {
													 Intent intent1 = new Intent(context, SysMgActivity.class);
													 intent1.putExtra("captainPush", "captainPush");
													 intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													 context.startActivity(intent1);
												 }else{
													 Intent intent1 = new Intent(context, LoginPageActivity.class);
													 intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													 context.startActivity(intent1);
												 }
											 }else{
												 Intent launchIntent =context.getPackageManager().getLaunchIntentForPackage("com.melvorix.driver");
												 launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
												 Bundle bundle3=new Bundle();
												 launchIntent.putExtra("captainPush",bundle3);
												 context.startActivity(launchIntent);
											 }
									 }
											}
								}
						} catch (JSONException e) {
						// Parse failures are printed and nothing is opened.
						e.printStackTrace();
					}

			}else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				//富媒体推送回调不做处理

			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Called only from the grab-success path. A dialog needs a foreground Activity, taken from the
	 * application object, rather than the receiver Context; when no Activity is current, nothing
	 * is shown.
	 */
	private void showNewOrderDialog(Context context, String orderId) {
         Activity activity= MelvorixDriverApplication.getInstance().getCurrentActivity();
         if(activity!=null){
			 SpannableString contentStr=new SpannableString("恭喜！请在抢单成功后24小时内与乘客取得联系，避免订单处罚");
			 // Colours characters 10 to 14 of the message (end index 15 is exclusive), which is
			 // the "24小时内" time limit.
			 contentStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FC466B")),
					 10, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			 SpannableString btnStr;
			 // An empty or null orderId gives a plain confirm label and a click that opens
			 // nothing.
			 if (!TextUtils.isEmpty(orderId)) {
				 btnStr=new SpannableString("查看订单");
			 }else{
				 btnStr=new SpannableString("确定");
			 }
			 // The whole button label is coloured, from 0 to its length.
			 btnStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FC466B")),
					 0, btnStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			 new AlertDialogHavaTitleSingleBtnUtil(activity).seTitle("抢单成功").
					 seContent(contentStr).setCancelText(btnStr).show().
					 cancelBtnOnclickListener(new DialogConfirmBtnClick() {
				 @Override
				 public void click() {
					 // The button opens ServiceDetailActivity for the order id passed in, which
					 // the anonymous listener captures.
					 if (!TextUtils.isEmpty(orderId)) {
						 Intent intent1 = new Intent(context, ServiceDetailActivity.class);
						 intent1.putExtra("orderid",orderId);
						 intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 context.startActivity(intent1);
					 }
				 }
			 }).setCancelOnTouchOutside();
		 }
		}


	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one log line per extra, reading each key with the getter for its stored type,
		// because Bundle.getString gives null for values that are not Strings. EXTRA is expanded
		// into one line per top-level JSON key; for example {"extrasKey":"x"} gives
		// "key:cn.jpush.android.EXTRA, value: [extrasKey - x]". Invalid JSON adds nothing for that
		// key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else if (key.equals("cn.jpush.android.EXTRA")) {
				if (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					try {
						JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
						Iterator<String> it =  json.keys();

						while (it.hasNext()) {
							String myKey = it.next();
							sb.append("\nkey:" + key + ", value: [" +
									myKey + " - " +json.optString(myKey) + "]");
						}
					} catch (JSONException e) {

					}

				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		// A non-empty message is parsed as JSON, and any parse failure is caught here.
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		if(!TextUtils.isEmpty(message)){
			try {
				JSONObject jsonObject = new JSONObject(message);
			} catch (JSONException e) {

			}
		}

	}

	/**
	 * 通知栏推送(自定义)
	 */
	private void notificationShow(Context context, String content, String orderId) {
		// The id is stored in the field before setNotificationJumpInten reads it. Two pushes
		// within the same millisecond would share an id, and the later notification would replace
		// the earlier one.
		currentTimeMillis=(int)System.currentTimeMillis();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setAutoCancel(true);
		// Vibration and lights use the system defaults, while the sound comes from the raw
		// resource set below.
		builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		builder.setTicker("西游计司导端");//第一次提示消息的时候显示在通知栏上
		builder.setContentTitle("西游计司导端");
		builder.setContentText(content);
		System.out.println("接收的消息自定义通知-- "+content);
		Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.macng);
		builder.setSound(uri);
		builder.setSmallIcon(R.mipmap.ic_melvorix_driver_logo);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_melvorix_driver_logo));
		builder.setWhen(System.currentTimeMillis());
		// Attaches the tap PendingIntent. That method also posts the notification once under the
		// same id, so the notify below replaces that post with the fully built one.
		setNotificationJumpInten(context,builder, orderId);
		// 将通知显示
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(currentTimeMillis, builder.build());
		RECEIVE_MESSAGE_COUNT++;
	}

	/**
	 * A tap opens OrderDetailActivity with "orderid". Because the request code is the
	 * per-notification id, each notification keeps its own PendingIntent, and FLAG_CANCEL_CURRENT
	 * replaces any earlier intent with the same code, along with its extras.
	 */
	private void setNotificationJumpInten(Context context,NotificationCompat.Builder builder, String orderId) {
		System.out.println("MyReceiver click noti!!!");
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("orderid",orderId);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, currentTimeMillis, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(pendingIntent);
		// getNotification is the builder's older name for build; the result is kept in the field
		// and posted at once.
		notification = builder.getNotification();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(currentTimeMillis, notification);
	}


	/**
	 * Checks the text with JSONObject and then maps it onto JpushExtras with Gson. It returns null
	 * when the text is not valid JSON.
	 */
	public JpushExtras parseJson(String json) {
		JpushExtras jpushMessage = null;
		try {
			JSONObject extraJson = new JSONObject(json);
			Gson gson = new Gson();
			jpushMessage = gson.fromJson(extraJson.toString(), JpushExtras.class);

		} catch (JSONException JSONException) {
			JSONException.printStackTrace();
		}
		return jpushMessage;
	}



}
