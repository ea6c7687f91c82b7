/*
 * Runs one chat screen between the signed-in guide and a single target id over RongIMClient,
 * sending text, image, voice and order messages and showing them through IMChatAdapter. Setup
 * happens in initMsg, or in onNewIntent when a different target arrives. It wires the views and
 * posts a user-info request whose success sets the title, caches the peer's name and avatar, loads
 * the latest history and asks whether an order is in service, which decides whether the input bar
 * is shown. Each send appends the SDK's stored Message to the static chatBeanList and later marks
 * it SENT or FAILED. Push-to-talk recording runs through touch events, a MediaRecorder, a volume
 * polling thread and a handler-driven countdown.
 */
package com.melvorix.driver.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.adapter.IMChatAdapter;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.application.MelvorixDriverApplication;
import com.melvorix.driver.bean.ConverSationBeen;
import com.melvorix.driver.bean.ImChatUserInfo;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.message.RCContectStateMessage;
import com.melvorix.driver.message.MelvorixOrderMessage;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.DateUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.base.fileprovider.FileProvider7;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields below are static, so they are shared by every instance of this activity and
 * outlive a single screen. userChannelId, chatBeanList and imChatAdapter are also public, so other
 * classes can read the current target and the list being drawn.
 */
public class IMChatActivity extends BaseActivity {

	/**
	 * Request codes that onActivityResult compares to tell a camera return from a gallery return.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 11111;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 22222;// 从相册中选择


	@BindView(R.id.back_btn)
	RelativeLayout backBtn;
	@BindView(R.id.tv_other_user_name)
	TextView tvOtherUserName;
	@BindView(R.id.swipe_reflush)
	SwipeRefreshLayout mSwipeLayout;
	@BindView(R.id.ctimer)
	Chronometer ctimer;
	@BindView(R.id.iv_no_net_tag)
	ImageView ivNoNetTag;
	@BindView(R.id.rl_net_work_unavible_layout)
	RelativeLayout rlNetWorkUnavibleLayout;
	@BindView(R.id.message_list_view)
	ListView messageListView;

	@BindView(R.id.rl_can_not_send_msg_layout)
	RelativeLayout rlCanNotSendMsgLayout;
	@BindView(R.id.iv_audio)
	ImageView ivAudio;
	@BindView(R.id.chat_text_et)
	EditText chatTextEt;
	@BindView(R.id.btn_cannot_say)
	Button btnCannotSay;
	@BindView(R.id.chat_text_add_iv)
	ImageView chatTextAddIv;
	@BindView(R.id.chat_text_send_tv)
	TextView chatTextSendTv;
	@BindView(R.id.rl_fuction_layout)
	RelativeLayout rlFuctionLayout;
	@BindView(R.id.btn_say)
    Button btnSay;
	@BindView(R.id.iv_voice_level)
    ImageView ivVoiceLevel;
	@BindView(R.id.fl_play_audio)
	RelativeLayout mFlPlayAudio;
	@BindView(R.id.llTimerTip)
	LinearLayout llTimerTip;
	@BindView(R.id.iv_cancle_voice)
	ImageView ivCancleVoice;
	@BindView(R.id.ll_send_voice_tips)
	LinearLayout llSendVoiceTips;
	@BindView(R.id.tv_timer_tip)
	TextView mTvTimerTip;
	@BindView(R.id.tv_left_time)
	TextView tvLeftTime;
	@BindView(R.id.chat_text_add_layout)
	RelativeLayout chatTextAddLayout;
	@BindView(R.id.rl_bottom_function_layout)
	RelativeLayout rlBottomFunctionLayout;
	@BindView(R.id.rl_left_time_layout)
	RelativeLayout rlLeftTimeLayout;
	@BindView(R.id.ll_camer_layout)
	LinearLayout llCamerLayout;
	@BindView(R.id.ll_album_layout)
	LinearLayout llAlbumLayout;
	@BindView(R.id.chat_text_send_msg_layout)
	RelativeLayout chatTextSendMsgLayout;


	/**
	 * Directory and file of the recording in progress; initDialogAndStartRecord replaces the file
	 * with a new time-named one on each press.
	 */
	private String audioFilePath;
	private File myRecAudioFile;
	private Uri sendVoiceUri;
	/**
	 * The file last handed to sendVoice by finishRecord. It is compared by reference, so the same
	 * recording is never sent twice, while a new press always has a new File object.
	 */
	private File preRecAudioFile;
	/**
	 * Target id for every send, history and read-status call. It is static, so onNewIntent and the
	 * user-info reply overwrite it for all instances.
	 */
	public static String userChannelId;//当前聊天用户的
    public String userId;//当前聊天用户的

	/**
	 * True from ACTION_DOWN until the first MOVE, UP or CANCEL on the talk button.
	 * ShowVolumeHandler reads it to tell whether the finger is still down after a timeout.
	 */
	private static boolean mTouched = false;

	private ShowVolumeHandler mVolumeHandler;

	/**
	 * 获取音量大小的线程
	 */
	private ObtainDecibelThread mThread;
	/**
	 * mCountTimer fires once, 56 seconds into a recording, to start the countdown. mTimeUp stays
	 * true while that countdown runs, and cancelRecord clears it.
	 */
	private Timer mCountTimer;
	private static boolean mTimeUp = false;

	private boolean canDoTalk = false;
	/**
	 * Set by cancelTimer; onStartAudioRecord then builds a fresh Timer, because a cancelled
	 * java.util.Timer accepts no new tasks.
	 */
	private boolean isTimerCanceled = false;

	private long startTime;
	/**
	 * time1 and time2 are the wall-clock times of press and release; their difference picks
	 * cancel, send or wait in the ACTION_UP branch.
	 */
	private long time1;
	private long time2;
	private int voiceDuration;
	private MediaRecorder recorder;
	/**
	 * A recording shorter than 1000 ms is discarded. Release or move more than 300 px above the
	 * press point counts as cancel.
	 */
	private static final int MIN_INTERVAL_TIME = 1000;
	private static final float MIN_CANCEL_DISTANCE = 300f;
	/**
	 * START_RECORD is the what sent to myHandler. CANCEL_RECORD goes to ShowVolumeHandler, where,
	 * with no restTime set, it also picks res[5] as the shown image.
	 */
	private final static int START_RECORD = 0x7;
	private static final int CANCEL_RECORD = 0x5;
	/**
	 * Touch y positions written by isCancelled: mTouchY1 on press, mTouchY on each move, mTouchY2
	 * on release. They are static because isCancelled is static.
	 */
	static float mTouchY;
	static float mTouchY1;
	static float mTouchY2;
	/**
	 * Starts recording on the main thread from the message that onStartAudioRecord posts.
	 */
	private final MyHandler myHandler = new MyHandler(this);
	private Timer timer = new Timer();

	private boolean mCanclled;

	/**
	 * Six microphone images indexed by the volume level 0 to 5 that ObtainDecibelThread sends.
	 */
	private static int[] res = new int[]{R.mipmap.ic_mic_0, R.mipmap.ic_mic_1,
			R.mipmap.ic_mic_2, R.mipmap.ic_mic_3, R.mipmap.ic_mic_4,
			R.mipmap.ic_mic_5};



	/**
	 * Every recording file created on this screen. All of them, sent or not, are deleted in
	 * onDestroy and when onNewIntent switches target.
	 */
	private ArrayList<File> myRecAudioFileList = new ArrayList<>();

	/**
	 * The adapter draws chatBeanList. Send callbacks append to it, and upDataHandler fills it from
	 * history.
	 */
	public static IMChatAdapter imChatAdapter;
	public static ArrayList<Message> chatBeanList = new ArrayList<>();
	/**
	 * loclChatBeanList holds the latest page from getLatestMessages; moreLoclChatBeanList holds
	 * only the last older page fetched by pull-to-refresh.
	 */
	private ArrayList<Message> loclChatBeanList = new ArrayList<>();
	private ArrayList<Message> moreLoclChatBeanList = new ArrayList<>();


	/**
	 * Applies history results on the thread that created it: what 0 shows the latest page, 1
	 * prepends an older page, 2 only stops the refresh spinner.
	 */
	private Handler upDataHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0: {
					// The displayed list is rebuilt from the latest page, so anything already in
					// it is dropped. If the adapter is gone, the list is only cleared.
					chatBeanList.clear();
					if (imChatAdapter != null) {
						// The reverse is done in place, so loclChatBeanList keeps the reversed
						// order afterwards; onRefresh reads its index 0 in that order.
						Collections.reverse(loclChatBeanList);
						chatBeanList.addAll(0, loclChatBeanList);
						imChatAdapter.notifyDataSetChanged();
					}
					messageListView.setSelection(130);
					// After a 200 ms delay the list jumps to its last row, so the newest message
					// is visible once the adapter has laid out the new rows.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
                            messageListView.setSelection(chatBeanList.size() - 1);
						}
					}, 200);

				}
				break;
				case 1: {
					if (imChatAdapter != null) {
						// Normal transcript mode stops the list from jumping to the bottom when
						// older rows are prepended above the current view.
						messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
						// Reversed in place like the latest page, then inserted at index 0 so
						// older messages sit above the ones already shown.
						Collections.reverse(moreLoclChatBeanList);
						chatBeanList.addAll(0, moreLoclChatBeanList);
						imChatAdapter.notifyDataSetChanged();
						mSwipeLayout.setRefreshing(false);
					}
				}
				break;
				case 2: {
					mSwipeLayout.setRefreshing(false);
				}
				break;

			}

		}
	};

	/**
	 * Handed to IMChatAdapter. Each case takes the Message in msg.obj and sends its content again
	 * as a new message: 1 text, 2 image, 3 voice, 8 order. A content type that does not match its
	 * case is ignored.
	 */
	private Handler chatHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					Message msgSend = (Message) msg.obj;
					MessageContent messageContent = msgSend.getContent();// 获取消息的内容
					if (messageContent instanceof TextMessage) {
						TextMessage textMessage = (TextMessage) messageContent;
						String content = textMessage.getContent();
						// Goes through sendTextMessage, which also clears the input field before
						// sending.
						sendTextMessage(content);
					}
					break;
				case 2:
					Message sendImageMsg = (Message) msg.obj;
					MessageContent imageMessageContent = sendImageMsg.getContent();// 获取消息的内容
					if (imageMessageContent instanceof ImageMessage) {
						ImageMessage resentImageMsg = (ImageMessage) imageMessageContent;
						// A new image message is built from the old thumbnail and local URIs, so
						// the SDK stores it as a fresh message with its own id and status.
						ImageMessage imgMsg = ImageMessage.obtain(resentImageMsg.getThumUri(), resentImageMsg.getLocalUri());//构造图片消息实体
						// Without the guide's profile, no sender info or push data can be built,
						// so nothing is sent.
						if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
							Uri uri = Uri.parse(GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar);
							UserInfo userInfo = new UserInfo(GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "", GuideDetailInfo.mCurrentGuideDetailInfo.guide.name, uri);
							imgMsg.setUserInfo(userInfo);
							ImChatUserInfo imChatUserInfo = new ImChatUserInfo();
							imChatUserInfo.avatar = GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar;
							imChatUserInfo.nickName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.name;
							// The push data is the guide's avatar and nickname as JSON, for the
							// receiving side's notification.
							String pushData = gson.toJson(imChatUserInfo);
							RongIMClient.getInstance().sendImageMessage(conversationType(), userChannelId, imgMsg, GuideDetailInfo.mCurrentGuideDetailInfo.guide.name + " : [图片]", pushData, new RongIMClient.SendImageMessageCallback() {
								public Message sendImageMessage;

								@Override
								public void onAttached(Message message) {//保存数据库成功
									// The stored Message is kept so onError and onSuccess change
									// the status of the same row the list shows, rather than the
									// object the callback passes.
									sendImageMessage = message;
									chatBeanList.add(message);
									notifyDataHandler.sendEmptyMessage(0);
								}


								/**
								 *
								 * @param message 发送失败的消息实体。
								 * @param code    发送失败的错误码。
								 */
								@Override
								public void onError(Message message, RongIMClient.ErrorCode code) {
									if (sendImageMessage != null) {
										sendImageMessage.setSentStatus(Message.SentStatus.FAILED);
										notifyDataHandler.sendEmptyMessage(0);
									}

								}

								@Override
								public void onSuccess(Message message) {//发送消息成功
									if (sendImageMessage != null) {
										sendImageMessage.setSentStatus(Message.SentStatus.SENT);
										notifyDataHandler.sendEmptyMessage(0);
									}
								}

								@Override
								public void onProgress(Message message, int i) {
									// Upload progress goes to the adapter as a single value, not
									// tied to this message.
									if (imChatAdapter != null) {
										imChatAdapter.setProgress(i);
									}
								}
							});
						}

					}
					break;
				case 3:
					Message sendVoiceMsg = (Message) msg.obj;
					MessageContent voiceMessageContent = sendVoiceMsg.getContent();
					if (voiceMessageContent instanceof VoiceMessage) {
						VoiceMessage sendVoiceMsg1 = (VoiceMessage) voiceMessageContent;
						Uri uri = sendVoiceMsg1.getUri();//获取路径
						int duration = sendVoiceMsg1.getDuration();
						// Voice resend reuses the original file URI and duration through
						// sendVoice.
						sendVoice(uri, duration);
					}
					break;
				case 8:
					Message sendOrderMsg = (Message) msg.obj;
					MessageContent orderMessageContent = sendOrderMsg.getContent();
					if (orderMessageContent instanceof MelvorixOrderMessage) {
						MelvorixOrderMessage melvorixOrderMessage = (MelvorixOrderMessage) orderMessageContent;
						if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
							Uri uri = Uri.parse(GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar);
							UserInfo userInfo = new UserInfo(GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "", GuideDetailInfo.mCurrentGuideDetailInfo.guide.name, uri);
							// The received order content object is sent as is, after its sender
							// info is replaced with the current guide's.
							melvorixOrderMessage.setUserInfo(userInfo);
							ImChatUserInfo imChatUserInfo = new ImChatUserInfo();
							imChatUserInfo.avatar = GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar;
							imChatUserInfo.nickName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.name;
							String pushData = gson.toJson(imChatUserInfo);
							RongIMClient.getInstance().sendMessage(conversationType(), userChannelId, melvorixOrderMessage, GuideDetailInfo.mCurrentGuideDetailInfo.guide.name + " : [西游计订单消息，请点击查看]", pushData, new IRongCallback.ISendMessageCallback() {
								public Message sendOrderMessage;

								@Override
								public void onAttached(Message message) {
									sendOrderMessage = message;
									chatBeanList.add(message);
									notifyDataHandler.sendEmptyMessage(0);
									Log.e("发送存储成功", message.getTargetId());
								}

								@Override
								public void onSuccess(Message message) {
									if (sendOrderMessage != null) {
										sendOrderMessage.setSentStatus(Message.SentStatus.SENT);
										notifyDataHandler.sendEmptyMessage(0);
									}
								}

								@Override
								public void onError(Message message, RongIMClient.ErrorCode errorCode) {
									Log.e("发送消息失败", errorCode.getValue() + "  " + message.getContent());
									if (sendOrderMessage != null) {
										sendOrderMessage.setSentStatus(Message.SentStatus.FAILED);
										notifyDataHandler.sendEmptyMessage(0);
									}
								}
							});

						}
					}
					break;
			}
		}
	};

	/**
	 * Refreshes the adapter through a Handler, so SDK callbacks that arrive on other threads have
	 * the redraw run on the thread that created this activity.
	 */
	public Handler notifyDataHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (imChatAdapter != null) {
				imChatAdapter.mynotifyDataSetChanged();
			}

		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new target id taken from the intent that reached this already-running activity.
		String muserChannelId = intent.getStringExtra("userChannelId");   //根据key值取出Activity传递过来的数据

		Log.e("进入聊天室--  ", muserChannelId+"   "+ userChannelId);
		// The screen is rebuilt unless a non-empty current target equals the new one; a repeat
		// intent for the same chat keeps everything as it is.
		if (!(!TextUtils.isEmpty(userChannelId) && (userChannelId.equals(muserChannelId)))){
			Log.e("进入聊天室", userChannelId);
			userChannelId=muserChannelId;
			userId = intent.getStringExtra("userId");
			// These teardown steps match onDestroy: unregister, clear the shared list, delete
			// recordings, drop the headset receiver and stop any playing voice before the setup
			// steps run again.
			EventBus.getDefault().unregister(this);
			if (chatBeanList != null) {
				chatBeanList.clear();
			}
			for (File audioFile : myRecAudioFileList) audioFile.delete();
			if (mReceiver != null)
				unregisterReceiver(mReceiver);
			if (imChatAdapter != null) {
				imChatAdapter.stopVoice();
			}
			imChatAdapter = null;
			// Unlike initMsg, this path reads no order extra, so the on-service check below never
			// sends an order message.
			gson = new Gson();
			EventBus.getDefault().register(this);
			ButterKnife.bind(this);
			closeKeyBoardAndLoseFocus();
			mSwipeLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
			mSwipeLayout.setDistanceToTriggerSync(200);// 手指滑动一个这个距离, 就松手刷新, 否则就不刷新
			mSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
			mSwipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
			// Same pull-to-refresh logic as in initMsg; the anchor is the first row of the last
			// older page, or of the latest page if none was fetched yet.
			mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					if (loclChatBeanList != null) {
						if (loclChatBeanList.size() == 0) {
							upDataHandler.sendEmptyMessage(2);
						} else {
							int messageId;//上次刷新的最后一条消息
							if (moreLoclChatBeanList != null && moreLoclChatBeanList.size() > 0) {//更多消息列表不为空说明已经刷新过了更新要根据更多消息列表中的数据为准
								messageId = moreLoclChatBeanList.get(0).getMessageId();//最早的消息ID
							} else {
								messageId = loclChatBeanList.get(0).getMessageId();//最早的消息ID
							}
							RongIMClient.getInstance().getHistoryMessages(conversationType(), userChannelId, messageId, 10, new RongIMClient.ResultCallback<List<Message>>() {
								@Override
								public void onError(RongIMClient.ErrorCode e) {
									upDataHandler.sendEmptyMessage(2);
								}

								@Override
								public void onSuccess(List<Message> messages) {
									if (messages != null && messages.size() > 0) {
										moreLoclChatBeanList.clear();
										for (int i = 0; i < messages.size(); i++) {
											moreLoclChatBeanList.add(messages.get(i));
										}
										upDataHandler.sendEmptyMessage(1);
									} else {
										upDataHandler.sendEmptyMessage(2);
									}
								}
							});
						}
					}

				}
			});

			// Pull-to-refresh is enabled only while the first row is visible with its top at the
			// list's top edge, so a pull mid-list just scrolls.
			messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView absListView, int i) {
				}

				@Override
				public void onScroll(AbsListView absListView, int i, int i1, int i2) {
					boolean enable = false;
					if (messageListView != null && messageListView.getChildCount() > 0) {
						// check if the first item of the list is visible
						boolean firstItemVisible = messageListView.getFirstVisiblePosition() == 0;
						// check if the top of the first item is visible
						boolean topOfFirstItemVisible = messageListView.getChildAt(0).getTop() == 0;
						// enabling or disabling the refresh layout
						enable = firstItemVisible && topOfFirstItemVisible;
					}
					mSwipeLayout.setEnabled(enable);
				}
			});

			// Whitespace-only text counts as empty: the plus icon shows and the send button hides.
			chatTextEt.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					if (TextUtils.isEmpty(chatTextEt.getText().toString().trim())) {
						chatTextSendTv.setBackgroundResource(R.drawable.shape_alph_chat_send_btn_bg);
					} else {
						chatTextSendTv.setBackgroundResource(R.drawable.selectable_blue_background);
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {
					if (TextUtils.isEmpty(chatTextEt.getText().toString().trim())) {
						chatTextAddIv.setVisibility(View.VISIBLE);
						chatTextSendTv.setVisibility(View.GONE);
					} else {
						chatTextEt.requestFocus();
						chatTextAddIv.setVisibility(View.GONE);
						chatTextSendTv.setVisibility(View.VISIBLE);
					}
				}
			});

			// Gaining focus hides the bottom function panel and switches the list to always-scroll
			// transcript mode.
			chatTextEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean b) {

					if (b) {
						rlBottomFunctionLayout.setVisibility(View.GONE);
						moveHandler.sendEmptyMessage(0);
					}
				}
			});

			// Any touch on the list closes the keyboard and panel; returning false lets the list
			// still scroll.
			messageListView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (chatTextEt.hasFocus()) {
						closeKeyBoardAndLoseFocus();
					}
					rlBottomFunctionLayout.setVisibility(View.GONE);


					return false;
				}
			});

			// Voice button touch handling is the same as in initMsg; see the comments there.
			btnSay = (Button) findViewById(R.id.btn_say);
			mVolumeHandler = new ShowVolumeHandler(btnSay);
			btnSay.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							canDoTalk = true;
							mTouched = true;
							time1 = System.currentTimeMillis();
							onStartAudioRecord();
							break;
						case MotionEvent.ACTION_UP:
							mTouched = false;
							btnSay.setText("按住 说话");
							// 设置按钮的背景颜色
							btnSay.setBackgroundResource(R.drawable.shape_btn_voice_normal);
							mFlPlayAudio.setVisibility(View.GONE);
							onEndAudioRecord(isCancelled(v, event));

							time2 = System.currentTimeMillis();
							// 计算按钮的时间
							if ((time2 - time1) < 500) {
								cancelRecord();
								return true;
							}
							if ((time2 - time1) < MIN_INTERVAL_TIME){
								cancelRecord();
								break;
							}else if (mTouchY1 - mTouchY2 > MIN_CANCEL_DISTANCE) {
								cancelRecord();
								break;
							} else if ((time2 - time1) < 60 * 1000) {
								finishRecord();
							}
							break;
						case MotionEvent.ACTION_MOVE:
							mTouched = false;
							cancelAudioRecord(isCancelled(v, event));
							// 当手指向上滑动时，更新状态提示
							if (mTouchY1 - mTouchY > MIN_CANCEL_DISTANCE) {
								// 切换取消状态
								mVolumeHandler.sendEmptyMessage(CANCEL_RECORD);
								if (mThread != null) {// 停止获取音量大小的线程
									mThread.exit();
								}
								mThread = null;
							} else {
								if (mThread == null) {// 启动获取音量大小的线程
									mThread = new ObtainDecibelThread();
									mThread.start();
								}
							}
							break;
						case MotionEvent.ACTION_CANCEL:
							mTouched = false;
							btnSay.setText("按住 说话");
							// 设置按钮的背景颜色
							btnSay.setBackgroundResource(R.drawable.shape_btn_voice_normal);
							mFlPlayAudio.setVisibility(View.GONE);
							onEndAudioRecord(isCancelled(v, event));

							cancelRecord();

					}

					return false;
				}
			});
			initReceiver();
			initData();

			// The spinner is started through post here, so it runs after the current view work on
			// the main thread.
			mSwipeLayout.post(new Runnable() {
				@Override
				public void run() {
					mSwipeLayout.setRefreshing(true);
				}
			});
			// Without the guide's profile the chat cannot be used, so the activity ends and opens
			// the login screen.
			if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {

				Map<String, String> params = new HashMap<>();
				params.put("userId", this.userId);
				params.put("userType", "1");
				params.put("channelId", "1000");
				params.put("userChannelId", userChannelId);
				JSONObject jsonObject = new JSONObject(params);
				PostRequest postRequest = OkGo
						.post(BaseAPI.baseurl5 + "/mcenter/im/v1.0/a/user/info")
						.headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
						.upJson(jsonObject);

				postRequest.execute(new StringCallback() {
					@Override
					public void onSuccess(com.lzy.okgo.model.Response<String> response) {
						String body = response.body();
						mSwipeLayout.setRefreshing(false);
						try {
							JSONObject jsonObject1 = new JSONObject(body);
							int code = jsonObject1.getInt("code");
							if (code == 200) {
								if (jsonObject1.has("data")) {
									String data = jsonObject1.getString("data");
									JSONObject jsonObject2 = new JSONObject(data);
									userChannelId = jsonObject2.optString("userChannelId", userChannelId);
									String name = jsonObject2.optString("name", "");
									String portraitUri = jsonObject2.optString("portraitUri", "");
									tvOtherUserName.setText(name);
									ConverSationBeen converSationBeen = new ConverSationBeen();
									converSationBeen.setConversationUserHeadUrl(portraitUri);
									converSationBeen.setConversationUserName(name);
									if (MelvorixDriverApplication.conversationDbService != null) {
										MelvorixDriverApplication.conversationDbService.saveConverSationBeen(converSationBeen, userChannelId);
										Log.e("获取对方头像", MelvorixDriverApplication.conversationDbService.getConverSationByTargtId(userChannelId).getConversationUserHeadUrl());
									}
									RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType(), userChannelId, null);
									getLatestMessages();

									//   判断对方是否下单
									Map<String, String> params = new HashMap<>();
									params.put("chatChannelId", userChannelId);
									JSONObject jsonObject = new JSONObject(params);
									PostRequest postRequest = OkGo
											.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/onservice")
											.headers("Authorization", "Bearer " + AppUtil.getString(IMChatActivity.this, "userToken", ""))
											.upJson(jsonObject);

									postRequest.execute(new StringCallback() {
										@Override
										public void onSuccess(com.lzy.okgo.model.Response<String> response) {
											String body = response.body();
											try {
												JSONObject jsonObject1 = new JSONObject(body);
												int code = jsonObject1.getInt("code");
												if (code == 200) {
													if (jsonObject1.has("data")) {
														String data = jsonObject1.getString("data");
														JSONObject jsonObject2 = new JSONObject(data);
														boolean hasOrderOnService = jsonObject2.getBoolean("hasOrderOnService");
														if (!hasOrderOnService) {
															rlCanNotSendMsgLayout.setVisibility(View.VISIBLE);
															rlFuctionLayout.setVisibility(View.GONE);

														} else {
															rlCanNotSendMsgLayout.setVisibility(View.GONE);
															rlFuctionLayout.setVisibility(View.VISIBLE);
														}
													}
												}

											} catch (JSONException e) {
												e.printStackTrace();
											}

										}

										@Override
										public void onError(com.lzy.okgo.model.Response<String> response) {

										}
									});
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();

						}
					}

					@Override
					public void onError(com.lzy.okgo.model.Response<String> response) {
						super.onError(response);
						mSwipeLayout.setRefreshing(false);
					}
				});
			} else {
				finish();
				Intent intent1 = new Intent(this, LoginPageActivity.class);
				startActivity(intent1);
			}
		}

	}

	/**
	 * Connection-state events from EventBus: the no-network banner shows on "uncontect" and hides
	 * on "contect"; any other state leaves it as is. This runs on the main thread because of
	 * ThreadMode.MAIN.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoonEvent(RCContectStateMessage rcContectStateMessage) {
		if (rcContectStateMessage != null) {
			if (rcContectStateMessage.state.equals("uncontect")) {
				rlNetWorkUnavibleLayout.setVisibility(View.VISIBLE);
			} else if (rcContectStateMessage.state.equals("contect")) {
				rlNetWorkUnavibleLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Any message switches the list to always-scroll transcript mode, so later data changes scroll
	 * it to the bottom.
	 */
	private Handler moveHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		}
	};

	/**
	 * Created in initMsg and again in onNewIntent; every send method uses it to build push data,
	 * so it must exist before any send.
	 */
	private Gson gson;

	/**
	 * The saved camera file path is restored before anything else, so a camera result that arrives
	 * after the activity was recreated still finds its photo.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("cameraPicFile") != null) {
			cameraPicFile = new File(savedInstanceState.getString("cameraPicFile"));
		}
		setContentView(R.layout.activity_im_chat_page);
		ButterKnife.bind(this);
		initMsg();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The path of the pending camera photo survives recreation; null is stored when no photo
		// was requested.
		outState.putString("cameraPicFile", cameraPicFile == null ? null : cameraPicFile.getAbsolutePath());
	}

	/**
	 * Reads userId, the target id and an optional order from the launching intent, then wires
	 * views, starts the headset receiver and adapter, and starts the user-info request. It
	 * registers with EventBus, so a second call without unregistering would register twice.
	 */
	public  void initMsg() {
		gson = new Gson();
		EventBus.getDefault().register(this);
		userId=getIntent().getStringExtra("userId");
		userChannelId = getIntent().getStringExtra("userChannelId");//如果是用户发消息过来时需要。
		orderDetailBean = (OrderListBean.ListBean) getIntent().getSerializableExtra("orderDetailBean");
		ButterKnife.bind(this);
		closeKeyBoardAndLoseFocus();
		mSwipeLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
		mSwipeLayout.setDistanceToTriggerSync(200);// 手指滑动一个这个距离, 就松手刷新, 否则就不刷新
		mSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
		mSwipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// With no latest page loaded there is nothing to anchor on, so the spinner just stops.
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (loclChatBeanList != null) {
					if (loclChatBeanList.size() == 0) {
						upDataHandler.sendEmptyMessage(2);
					} else {
						int messageId;//上次刷新的最后一条消息
						// Index 0 is read after upDataHandler has reversed these lists in place.
						// Once an older page has been fetched, that page gives the anchor, so each
						// pull continues from where the last one ended.
						if (moreLoclChatBeanList != null && moreLoclChatBeanList.size() > 0) {//更多消息列表不为空说明已经刷新过了更新要根据更多消息列表中的数据为准
							messageId = moreLoclChatBeanList.get(0).getMessageId();//最早的消息ID
						} else {
							messageId = loclChatBeanList.get(0).getMessageId();//最早的消息ID
						}
						// Fetches up to 10 messages before the anchor id. A success with rows
						// prepends them (what 1); an empty result or an error only stops the
						// spinner (what 2).
						RongIMClient.getInstance().getHistoryMessages(conversationType(), userChannelId, messageId, 10, new RongIMClient.ResultCallback<List<Message>>() {
							@Override
							public void onError(RongIMClient.ErrorCode e) {
								upDataHandler.sendEmptyMessage(2);
							}

							@Override
							public void onSuccess(List<Message> messages) {
								if (messages != null && messages.size() > 0) {
									moreLoclChatBeanList.clear();
									for (int i = 0; i < messages.size(); i++) {
										moreLoclChatBeanList.add(messages.get(i));
									}
									upDataHandler.sendEmptyMessage(1);
								} else {
									upDataHandler.sendEmptyMessage(2);
								}
							}
						});
					}
				}

			}
		});

		messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
				boolean enable = false;
				if (messageListView != null && messageListView.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = messageListView.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = messageListView.getChildAt(0).getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				mSwipeLayout.setEnabled(enable);
			}
		});

		// The send button background and visibility follow whether the trimmed text is empty, as
		// checked on each change.
		chatTextEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (TextUtils.isEmpty(chatTextEt.getText().toString().trim())) {
					chatTextSendTv.setBackgroundResource(R.drawable.shape_alph_chat_send_btn_bg);
				} else {
					chatTextSendTv.setBackgroundResource(R.drawable.selectable_blue_background);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (TextUtils.isEmpty(chatTextEt.getText().toString().trim())) {
					chatTextAddIv.setVisibility(View.VISIBLE);
					chatTextSendTv.setVisibility(View.GONE);
				} else {
                    chatTextEt.requestFocus();
					chatTextAddIv.setVisibility(View.GONE);
					chatTextSendTv.setVisibility(View.VISIBLE);
				}
			}
		});

		chatTextEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {

				if (b) {
					rlBottomFunctionLayout.setVisibility(View.GONE);
					moveHandler.sendEmptyMessage(0);
				}
			}
		});

		messageListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (chatTextEt.hasFocus()) {
					closeKeyBoardAndLoseFocus();
				}
				rlBottomFunctionLayout.setVisibility(View.GONE);

				return false;
			}
		});

		btnSay = (Button) findViewById(R.id.btn_say);
		mVolumeHandler = new ShowVolumeHandler(btnSay);
		// Push-to-talk: DOWN starts recording, MOVE switches between recording and cancel state,
		// UP decides whether to discard or send, and CANCEL always discards. Returning false
		// leaves the button's own press handling in place.
		btnSay.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// time1 marks the press. onStartAudioRecord posts the start to myHandler,
						// so the recorder starts after this event returns.
						canDoTalk = true;
						mTouched = true;
						time1 = System.currentTimeMillis();
						onStartAudioRecord();
						break;
					case MotionEvent.ACTION_UP:
						mTouched = false;
						btnSay.setText("按住 说话");
						// 设置按钮的背景颜色
						btnSay.setBackgroundResource(R.drawable.shape_btn_voice_normal);
						mFlPlayAudio.setVisibility(View.GONE);
						// isCancelled must run here, before the checks below, because it stores
						// the release y in mTouchY2, which the cancel-distance check reads.
						onEndAudioRecord(isCancelled(v, event));

						time2 = System.currentTimeMillis();
						// 计算按钮的时间
						if ((time2 - time1) < 500) {
							cancelRecord();
							return true;
						}
						if ((time2 - time1) < MIN_INTERVAL_TIME) {
							cancelRecord();
							break;
						} else if (mTouchY1 - mTouchY2 > MIN_CANCEL_DISTANCE) {
							cancelRecord();
							break;
						} else if ((time2 - time1) < 60 * 1000) {
							finishRecord();
						}


						break;
					case MotionEvent.ACTION_MOVE:
						// isCancelled stores the current y in mTouchY before the distance check
						// below reads it.
						mTouched = false;
						cancelAudioRecord(isCancelled(v, event));
						// 当手指向上滑动时，更新状态提示
						if (mTouchY1 - mTouchY > MIN_CANCEL_DISTANCE) {
							// 切换取消状态
							mVolumeHandler.sendEmptyMessage(CANCEL_RECORD);
							if (mThread != null) {// 停止获取音量大小的线程
								mThread.exit();
							}
							mThread = null;

						} else {
							if (mThread == null) {// 启动获取音量大小的线程
								mThread = new ObtainDecibelThread();
								mThread.start();
							}
						}
						break;
					case MotionEvent.ACTION_CANCEL:


						// A cancelled gesture always discards the recording, whatever the time or
						// distance.
						mTouched = false;
						btnSay.setText("按住 说话");
						// 设置按钮的背景颜色
						btnSay.setBackgroundResource(R.drawable.shape_btn_voice_normal);
						mFlPlayAudio.setVisibility(View.GONE);
						onEndAudioRecord(isCancelled(v, event));

						cancelRecord();

				}

				return false;
			}
		});
		initReceiver();
		initData();

		// Started at once: posted, it ran after a reply that came before the first frame and spun on.
		mSwipeLayout.setRefreshing(true);
		// The user-info request posts userId, a fixed user type and channel id, and the current
		// target id, with the stored token as a bearer header.
		if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {

			Map<String, String> params = new HashMap<>();
			params.put("userId", this.userId);
			params.put("userType", "1");
			params.put("channelId", "1000");
			params.put("userChannelId", userChannelId);
			JSONObject jsonObject = new JSONObject(params);
			PostRequest postRequest = OkGo
					.post(BaseAPI.baseurl5 + "/mcenter/im/v1.0/a/user/info")
					.headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
					.upJson(jsonObject);

			postRequest.execute(new StringCallback() {
				@Override
				public void onSuccess(com.lzy.okgo.model.Response<String> response) {
					String body = response.body();
					// The spinner stops as soon as any reply arrives, before the body is parsed.
					mSwipeLayout.setRefreshing(false);
					try {
						JSONObject jsonObject1 = new JSONObject(body);
						int code = jsonObject1.getInt("code");
						if (code == 200) {
							if (jsonObject1.has("data")) {
								String data = jsonObject1.getString("data");
								JSONObject jsonObject2 = new JSONObject(data);
								// The server may return a different target id; if the field is
								// missing, the current one is kept. Every later call uses the
								// returned value.
								userChannelId = jsonObject2.optString("userChannelId", userChannelId);
								String name = jsonObject2.optString("name", "");
								String portraitUri = jsonObject2.optString("portraitUri", "");
								tvOtherUserName.setText(name);
								ConverSationBeen converSationBeen = new ConverSationBeen();
								converSationBeen.setConversationUserHeadUrl(portraitUri);
								converSationBeen.setConversationUserName(name);
								// The peer's name and avatar are saved under the target id so
								// other screens can show them.
								if (MelvorixDriverApplication.conversationDbService != null) {
									MelvorixDriverApplication.conversationDbService.saveConverSationBeen(converSationBeen, userChannelId);
									Log.e("获取对方头像", MelvorixDriverApplication.conversationDbService.getConverSationByTargtId(userChannelId).getConversationUserHeadUrl());
								}
								// Unread status is cleared and history loaded only after the
								// target id is settled by this reply.
								RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType(), userChannelId, null);
								getLatestMessages();

								//   判断对方是否下单
								Map<String, String> params = new HashMap<>();
								params.put("chatChannelId", userChannelId);
								JSONObject jsonObject = new JSONObject(params);
								// Asks the order service whether the chat channel has an order in
								// service; that answer controls the input bar.
								PostRequest postRequest = OkGo
										.post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/onservice")
										.headers("Authorization", "Bearer " + AppUtil.getString(IMChatActivity.this, "userToken", ""))
										.upJson(jsonObject);

								postRequest.execute(new StringCallback() {
									@Override
									public void onSuccess(com.lzy.okgo.model.Response<String> response) {
										String body = response.body();
										try {
											JSONObject jsonObject1 = new JSONObject(body);
											int code = jsonObject1.getInt("code");
											if (code == 200) {
												if (jsonObject1.has("data")) {
													String data = jsonObject1.getString("data");
													JSONObject jsonObject2 = new JSONObject(data);
													boolean hasOrderOnService = jsonObject2.getBoolean("hasOrderOnService");
													// With no order in service, the can't-send layout
													// replaces the input bar. A missing field or bad
													// JSON is only logged and leaves the layout as it
													// is.
													if (!hasOrderOnService) {
														rlCanNotSendMsgLayout.setVisibility(View.VISIBLE);
														rlFuctionLayout.setVisibility(View.GONE);

													} else {
														// An order passed in by the launching intent is sent
														// into the chat each time this check passes.
														if (orderDetailBean != null) {
															sendOrderMessage(orderDetailBean);
														}
														rlCanNotSendMsgLayout.setVisibility(View.GONE);
														rlFuctionLayout.setVisibility(View.VISIBLE);
													}
												}
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}

									}

									@Override
									public void onError(com.lzy.okgo.model.Response<String> response) {

									}
								});
							}

						}

					} catch (JSONException e) {
						e.printStackTrace();

					}
				}

				@Override
				public void onError(com.lzy.okgo.model.Response<String> response) {
					super.onError(response);
					mSwipeLayout.setRefreshing(false);
				}
			});
		} else {
			finish();
			Intent intent = new Intent(this, LoginPageActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Optional order from the launching intent, read only by initMsg.
	 */
	private OrderListBean.ListBean orderDetailBean;

	/**
	 * The IM conversation type of this chat's history, read status and sends. MineCouponActivity
	 * answers CUSTOMER_SERVICE.
	 */
	protected Conversation.ConversationType conversationType() {
		return Conversation.ConversationType.PRIVATE;
	}

	private void getLatestMessages() {
		// Fetches the 10 latest messages of this conversation. An error or empty result leaves the
		// shown list as it is.
		RongIMClient.getInstance().getLatestMessages(conversationType(), userChannelId, 10, new RongIMClient.ResultCallback<List<Message>>() {
			@Override
			public void onError(RongIMClient.ErrorCode e) {
			}

			@Override
			public void onSuccess(List<Message> messages) {
				if (messages != null && messages.size() > 0) {
					loclChatBeanList.clear();
					for (int i = 0; i < messages.size(); i++) {
						loclChatBeanList.add(messages.get(i));
					}
					// The page is shown through upDataHandler, which reverses it.
					upDataHandler.sendEmptyMessage(0);
					// If any message in the page was received, one read receipt is sent, with the
					// sent time of the first message in the returned list, and the loop stops.
					for (int i = 0; i < messages.size(); i++) {//存在对方发来的消息时发送已读回执
						if (messages.get(i).getMessageDirection() == Message.MessageDirection.RECEIVE) {
							RongIMClient.getInstance().sendReadReceiptMessage(conversationType(), userChannelId, messages.get(0).getSentTime());
							break;
						}
					}

				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The adapter shares the static chatBeanList and gets chatHandler so it can ask for
		// resends.
		imChatAdapter = new IMChatAdapter(this, chatBeanList, chatHandler,false);
		messageListView.setAdapter(imChatAdapter);
	}

	/**
	 * 发送订单消息
	 */
	private void sendOrderMessage(OrderListBean.ListBean orderDetailBean) {
		// Builds an order card: the price gets a currency prefix, and the order type code picks
		// which fields form the place text and which time is formatted as the date.
		String orderId = orderDetailBean.getOrderId();
		String orderPrice = "¥ " + orderDetailBean.getOrderPriceStr();
		String orderPlace = "";
		String orderDate = "";
		// For example, type 1001 gives the drop-off address, a dash, the airport name and a fixed
		// suffix, dated by the drop-off service time. An unlisted type leaves place and date
		// empty.
		if (orderDetailBean.getOrderType() == 2000) {
			orderPlace = orderDetailBean.getTourCityInfo() + "-境外包车游";
			orderDate = DateUtils.getYearAndMouthDay(orderDetailBean.getDailyServiceStartDate());
		} else if (orderDetailBean.getOrderType() == 1001) {
			orderPlace = orderDetailBean.getDropoffServiceAddress() + "-" + orderDetailBean.getDropoffAirportName() + "-境外送机";
			orderDate = DateUtils.getYearAndMouthDay(orderDetailBean.getDropoffServiceTime());
		} else if (orderDetailBean.getOrderType() == 1000) {
			orderPlace = orderDetailBean.getPickupAirportName() + "-" + orderDetailBean.getDestinationName() + "-境外接机";
			orderDate = DateUtils.getYearAndMouthDay(orderDetailBean.getPickupServiceTime());
		} else if (orderDetailBean.getOrderType() == 1002) {
			orderPlace = orderDetailBean.getSingleTripOriginAddress() + "-" + orderDetailBean.getSingleTripDestAddress() + "-境外约车";
			orderDate = DateUtils.getYearAndMouthDay(orderDetailBean.getSingleTripServiceTime());
		} else if (orderDetailBean.getOrderType() == 3000) {
			orderPlace = orderDetailBean.getTourCityInfo() + "-境外线路包车";
			orderDate = DateUtils.getYearAndMouthDay(orderDetailBean.getDailyServiceStartDate());
		}
		// The type code is sent as a string inside the custom order message.
		MelvorixOrderMessage orderMessage = MelvorixOrderMessage.obtain(orderId, orderPrice, orderDetailBean.getOrderType() + "", orderPlace, orderDate);
		if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
			Uri uri = Uri.parse(GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar);
			UserInfo userInfo = new UserInfo(GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "", GuideDetailInfo.mCurrentGuideDetailInfo.guide.name, uri);
			orderMessage.setUserInfo(userInfo);
			ImChatUserInfo imChatUserInfo = new ImChatUserInfo();
			imChatUserInfo.avatar = GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar;
			imChatUserInfo.nickName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.name;
			String pushData = gson.toJson(imChatUserInfo);
			// Same stored-row and status pattern as the other sends; the push text is the guide's
			// name and a fixed order tag.
			RongIMClient.getInstance().sendMessage(conversationType(), userChannelId, orderMessage, GuideDetailInfo.mCurrentGuideDetailInfo.guide.name + " : [西游计订单消息，请点击查看]", pushData, new IRongCallback.ISendMessageCallback() {
				public Message sendOrderMessage;

				@Override
				public void onAttached(Message message) {
					sendOrderMessage = message;
					chatBeanList.add(message);
					notifyDataHandler.sendEmptyMessage(0);
					Log.e("发送存储成功", message.getTargetId());
				}

				@Override
				public void onSuccess(Message message) {
					if (sendOrderMessage != null) {
						sendOrderMessage.setSentStatus(Message.SentStatus.SENT);
						notifyDataHandler.sendEmptyMessage(0);
					}
				}

				@Override
				public void onError(Message message, RongIMClient.ErrorCode errorCode) {
					Log.e("发送消息失败", errorCode.getValue() + "  " + message.getContent());
					if (sendOrderMessage != null) {
						sendOrderMessage.setSentStatus(Message.SentStatus.FAILED);
						notifyDataHandler.sendEmptyMessage(0);
					}
				}
			});
		}
	}

	/**
	 * Click handling for the header and input bar buttons, bound by ButterKnife.
	 */
	@OnClick({R.id.back_btn, R.id.iv_audio, R.id.chat_text_add_iv, R.id.chat_text_send_tv, R.id.ll_camer_layout, R.id.ll_album_layout})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.back_btn:
				AppUtil.hideSoftInput(this, chatTextEt);
				finish();
				break;
			case R.id.iv_audio: // 录音权限
				// The voice button is toggled only after RECORD_AUDIO is granted; a refusal shows
				// a toast and leaves the input as it is.
				AndPermission.with(this).runtime().permission(Manifest.permission.RECORD_AUDIO)
						.onGranted(new Action<List<String>>() {
							@Override
							public void onAction(List<String> permissions) {
								toggleAudioButtonVisibility();
							}
						}).onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						Toast.makeText(IMChatActivity.this, "请打开录音权限", Toast.LENGTH_LONG).show();
					}
				}).start();
				break;

			case R.id.chat_text_add_iv:
				closeKeyBoardAndLoseFocus();
				// The plus icon closes the keyboard first, then flips the bottom panel between
				// shown and hidden.
				if (rlBottomFunctionLayout.getVisibility() == View.GONE) {
					rlBottomFunctionLayout.setVisibility(View.VISIBLE);
				} else if (rlBottomFunctionLayout.getVisibility() == View.VISIBLE) {
					rlBottomFunctionLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.chat_text_send_tv:
				// Only non-blank text is sent, trimmed; sendTextMessage empties the field.
				if (!TextUtils.isEmpty(chatTextEt.getText().toString().trim())) {
					sendTextMessage(chatTextEt.getText().toString().trim());
				}
				break;
			case R.id.ll_camer_layout:
				rlBottomFunctionLayout.setVisibility(View.GONE);

				checkCameraPerssiom();
				break;
			case R.id.ll_album_layout:
				rlBottomFunctionLayout.setVisibility(View.GONE);

				// The gallery pick result comes back to onActivityResult under
				// PHOTO_REQUEST_GALLERY.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				break;


		}
	}

	/**
	 * Builds a bottom-sheet dialog with gallery, camera and cancel buttons; each action cancels
	 * the dialog after starting its work.
	 */
	private void showPhotoDialog() {

		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		Button diolog_picture = (Button) view.findViewById(R.id.diolog_picture);
		Button diolog_photo = (Button) view.findViewById(R.id.diolog_photo);
		Button diolog_cancel = (Button) view.findViewById(R.id.diolog_cancel);
		diolog_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				dialog.cancel();
			}
		});
		diolog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		diolog_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkCameraPerssiom();
				dialog.cancel();
			}
		});
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height together with full width places the transparent dialog
		// at the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void checkCameraPerssiom() {
		// Opens the camera only once CAMERA is granted; a refusal does nothing.
		AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA)
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						takePhotoNoCompress();
					}
				}).onDenied(new Action<List<String>>() {
			@Override
			public void onAction(List<String> permissions) {
			}
		}).start();
	}

	private Dialog dialog;
	/**
	 * uri carries the chosen or captured image from onActivityResult to sendImage; bmpSource is
	 * the decoded image, recycled inside sendImage.
	 */
	private File file;
	private Uri uri;
	private Bitmap bmpSource;

	/**
	 * 无压缩图片
	 */
	public void takePhotoNoCompress() {
		// Asks the camera app to write a full-size photo to a new time-named file in an Images
		// folder on external storage, rather than return a small bitmap.
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(Environment.getExternalStorageDirectory() + "/Images");
		if (!file.exists()) {
			file.mkdirs();
		}
		// The file is kept in cameraPicFile, which onSaveInstanceState preserves, so
		// onActivityResult can find it later.
		cameraPicFile = new File(Environment.getExternalStorageDirectory() + "/Images/",
				"cameraImg" + String.valueOf(System.currentTimeMillis()) + ".jpg");
		// FileProvider7 gives a URI the camera app can write to on newer Android versions as well
		// as older ones.
		Uri fileUri = FileProvider7.getUriForFile(IMChatActivity.this, cameraPicFile);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		cameraIntent.putExtra("return-data", true);
		startActivityForResult(cameraIntent, PHOTO_REQUEST_CAREMA);
	}

	private String mCurrentPhotoPath;
	private File cameraPicFile;

	/**
	 * resultCode is not consulted. A gallery return is used when it carries a URI, and a camera
	 * return when the photo file exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到图片的全路径
				uri = data.getData();
				if (uri != null) {
					sendImage();
				}
			}

		} else if (requestCode == PHOTO_REQUEST_CAREMA) {
			if (cameraPicFile != null && cameraPicFile.exists()) {
				// The photo is decoded downsampled, turned upright using its EXIF angle, saved
				// into the media store, and the URI returned by the media store is sent.
				Bitmap cameraBit = compressimage(cameraPicFile.getAbsolutePath());//照片的旋转
				int degree = getBitmapDegree(cameraPicFile.getAbsolutePath());
				cameraBit = rotateBitmapByDegree(cameraBit, degree);
				if (cameraBit != null) {
					uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), cameraBit, null, null));
					sendImage();
				}

			}

		}

	}
    /**
     * Decodes the image at uri, writes it as a full-quality JPEG and a 160-pixel thumbnail at
     * quality 60 into the cache, then sends both as an image message. Any failure while decoding
     * or writing only logs and sends nothing.
     */
    public void sendImage() {
        // Each image gets its own time-named files in the cache directory, so a later image does
        // not overwrite the files of the previous one.
        File imageFileSource = new File(getCacheDir(), "source" + System.currentTimeMillis() + ".jpg");
        File imageFileThumb = new File(getCacheDir(), "thumb" + System.currentTimeMillis() + ".jpg");
        try {
            bmpSource = AppUtil.getBitmapFormUri(this, uri);
            imageFileSource.createNewFile();
            FileOutputStream fosSource = new FileOutputStream(imageFileSource);
            bmpSource.compress(Bitmap.CompressFormat.JPEG, 100, fosSource);
            fosSource.close();
            Matrix m = new Matrix();
            // The matrix scales the image to fit a 160 by 160 box, keeping its aspect ratio. For
            // example, 1200 by 800 scales by 0.133 to about 160 by 107.
            m.setRectToRect(
                    new RectF(0, 0, bmpSource.getWidth(), bmpSource.getHeight()),
                    new RectF(0, 0, 160, 160), Matrix.ScaleToFit.CENTER);
            Bitmap bmpThumb = Bitmap.createBitmap(bmpSource, 0, 0, bmpSource.getWidth(), bmpSource.getHeight(), m, true);
            imageFileThumb.createNewFile();
            FileOutputStream fosThumb = new FileOutputStream(imageFileThumb);
            bmpThumb.compress(Bitmap.CompressFormat.JPEG, 60, fosThumb);
            fosThumb.close();
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        //通过文件路径获得文件
        ImageMessage imgMsg = ImageMessage.obtain(Uri.fromFile(imageFileThumb), Uri.fromFile(imageFileSource), true);//构造图片消息实体
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
            Uri uri1 = Uri.parse(GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar);
            UserInfo userInfo = new UserInfo(GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "", GuideDetailInfo.mCurrentGuideDetailInfo.guide.name, uri1);
            imgMsg.setUserInfo(userInfo);
            ImChatUserInfo imChatUserInfo = new ImChatUserInfo();
            imChatUserInfo.avatar = GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar;
            imChatUserInfo.nickName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.name;
            String pushData = gson.toJson(imChatUserInfo);
            // The source bitmap is recycled once both files exist; the send reads the files, not
            // the bitmap.
            if (bmpSource != null && !bmpSource.isRecycled()) {
                bmpSource.recycle();
            }
            // Image sends use sendImageMessage, so the SDK uploads the file and reports progress
            // as well as the stored row, success and failure.
            RongIMClient.getInstance().sendImageMessage(conversationType(), userChannelId, imgMsg, GuideDetailInfo.mCurrentGuideDetailInfo.guide.name + " : [图片]", pushData, new RongIMClient.SendImageMessageCallback() {
                public Message sendImageMessage;


                @Override
                public void onAttached(Message message) {
                    sendImageMessage = message;
                    chatBeanList.add(message);
                    notifyDataHandler.sendEmptyMessage(0);
                }

                /**
                 *
                 * @param message 发送失败的消息实体。
                 * @param code    发送失败的错误码。
                 */
                @Override
                public void onError(Message message, RongIMClient.ErrorCode code) {
                    if (sendImageMessage != null) {
                        sendImageMessage.setSentStatus(Message.SentStatus.FAILED);
                        notifyDataHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onSuccess(Message message) {
                    if (sendImageMessage != null) {
                        sendImageMessage.setSentStatus(Message.SentStatus.SENT);
                        notifyDataHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onProgress(Message message, int i) {
                    if (imChatAdapter != null) {
                        imChatAdapter.setProgress(i);
                    }
                }
            });
        }

    }

	/**
	 * 发送语音消息
	 */
	public void sendVoice(Uri voiceUri, int duration) {
		// Builds a voice message from a file URI and a duration in seconds; finishRecord keeps
		// that duration between 1 and 60. Nothing is sent without the guide's profile.
		VoiceMessage vocieMsg = VoiceMessage.obtain(voiceUri, duration);//录音时间最短一秒最大一分钟
		if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
			Uri uri = Uri.parse(GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar);
			UserInfo userInfo = new UserInfo(GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "", GuideDetailInfo.mCurrentGuideDetailInfo.guide.name, uri);
			vocieMsg.setUserInfo(userInfo);
			ImChatUserInfo imChatUserInfo = new ImChatUserInfo();
			imChatUserInfo.avatar = GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar;
			imChatUserInfo.nickName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.name;
			String pushData = gson.toJson(imChatUserInfo);
			RongIMClient.getInstance().sendMessage(conversationType(), userChannelId,
					vocieMsg, GuideDetailInfo.mCurrentGuideDetailInfo.guide.name + " : [语音]",
					pushData, new IRongCallback.ISendMessageCallback() {
						public Message sendVoiceMessage;

						@Override
						public void onAttached(Message message) {
							sendVoiceMessage = message;
							chatBeanList.add(message);
							notifyDataHandler.sendEmptyMessage(0);
						}

						@Override
						public void onSuccess(Message message) {
							if (sendVoiceMessage != null) {
								sendVoiceMessage.setSentStatus(Message.SentStatus.SENT);
								notifyDataHandler.sendEmptyMessage(0);
							}
						}

						@Override
						public void onError(Message message, RongIMClient.ErrorCode errorCode) {
							if (sendVoiceMessage != null) {
								sendVoiceMessage.setSentStatus(Message.SentStatus.FAILED);
								notifyDataHandler.sendEmptyMessage(0);
							}
						}
					});

		}

	}

	/**
	 * 发送文字消息
	 */
	public void sendTextMessage(final String msg) {
		// The field is cleared at once, even when the send is skipped for lack of the guide's
		// profile.
		chatTextEt.setText("");
		TextMessage textMessage = TextMessage.obtain(msg);//构造文本消息

		if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
			Uri uri = Uri.parse(GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar);
			UserInfo userInfo = new UserInfo(GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId + "", GuideDetailInfo.mCurrentGuideDetailInfo.guide.name, uri);
			textMessage.setUserInfo(userInfo);
			ImChatUserInfo imChatUserInfo = new ImChatUserInfo();
			imChatUserInfo.avatar = GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar;
			imChatUserInfo.nickName = GuideDetailInfo.mCurrentGuideDetailInfo.guide.name;
			String pushData = gson.toJson(imChatUserInfo);
			// The push text for text messages includes the message itself after the guide's name.
			RongIMClient.getInstance().sendMessage(conversationType(), userChannelId, textMessage, GuideDetailInfo.mCurrentGuideDetailInfo.guide.name + " : " + msg, pushData, new IRongCallback.ISendMessageCallback() {
				public Message sendTextMessage;

				@Override
				public void onAttached(Message message) {
					sendTextMessage = message;
					chatBeanList.add(message);
					notifyDataHandler.sendEmptyMessage(0);
					Log.e("发送存储成功", message.getTargetId());
				}

				@Override
				public void onSuccess(Message message) {
					if (sendTextMessage != null) {
						sendTextMessage.setSentStatus(Message.SentStatus.SENT);
						notifyDataHandler.sendEmptyMessage(0);
						Log.e("发送消息成功", msg);
					}
				}

				@Override
				public void onError(Message message, RongIMClient.ErrorCode errorCode) {
					Log.e("发送消息失败", errorCode.getValue() + "  " + message.getContent());
					if (sendTextMessage != null) {
						sendTextMessage.setSentStatus(Message.SentStatus.FAILED);
						notifyDataHandler.sendEmptyMessage(0);
					}
				}
			});

		}


	}

	private void initReceiver() {
		// Headset plug broadcasts let the adapter switch voice playback output. onDestroy and
		// onNewIntent unregister this receiver.
		mReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(mReceiver, filter);
	}

	private void initDialogAndStartRecord() {
		// A time-named AMR file is created in this directory for each press, and recorded in
		// myRecAudioFileList so it is deleted later.
		audioFilePath = "sdcard/westripdriver/voice/";
		File destDir = new File(audioFilePath);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		myRecAudioFile = new File(audioFilePath, System.currentTimeMillis() + ".amr");
		if (myRecAudioFile == null) {
			cancelTimer();
			stopRecording();
		} else {
			myRecAudioFileList.add(myRecAudioFile);
		}
		// Recording starts into myRecAudioFile, which must be set before startRecording reads its
		// path.
		startRecording();
	}


	/**
	 * Configures a mono AMR-NB microphone recorder at 8000 Hz and 7950 bit/s, starts it, and
	 * schedules the countdown 56 seconds later. On a RuntimeException the file is deleted and the
	 * recorder released.
	 */
	private void startRecording() {
		try {
			recorder = new MediaRecorder();
			int samplingRate = 8000;
			int mBitRate = 7950;
			recorder.setAudioSamplingRate(samplingRate);
			recorder.setAudioEncodingBitRate(mBitRate);
			recorder.setAudioChannels(1);
			// 设置音频的来源：话筒
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 设置输出文件的格式：AMR_NB
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			// 设置所录声音的编码格式
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// 设置所录声音保存的文件地址
			recorder.setOutputFile(myRecAudioFile.getAbsolutePath());
			myRecAudioFile.createNewFile();
			// 准备、开始
			recorder.prepare();
			// 加上对其错误的监听
			recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

				@Override
				public void onError(MediaRecorder mr, int what, int extra) {
					Log.i("RecordVoiceController", "recorder prepare failed!");
				}

			});
			recorder.start();
			// 录音开始时间
			startTime = System.currentTimeMillis();
            // At 56 s the task sends what 55 with restTime 10 to ShowVolumeHandler, which counts
            // down once per second to finish at about 66 s; the timer then cancels itself.
            mCountTimer = new Timer();
            mCountTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTimeUp = true;
                    android.os.Message msg = mVolumeHandler.obtainMessage();
                    msg.what = 55;
                    Bundle b = new Bundle();
                    b.putInt("restTime", 10);
                    msg.setData(b);
                    msg.sendToTarget();
                    mCountTimer.cancel();
                }
            }, 56 * 1000);
        } catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
			// 录音失败时删除文件
			if (myRecAudioFile != null) {
				myRecAudioFile.delete();
			}
			recorder.release();
			recorder = null;
		}
		// The volume thread is started after the try, whether or not the recorder started; it
		// exits by itself when recorder is null.
		mThread = new ObtainDecibelThread();
		mThread.start();
	}

	/**
	 * The tip is redrawn only when the cancel state flips, not on every move event.
	 */
	private void cancelAudioRecord(boolean cancel) {
		if (mCanclled != cancel) {
			mCanclled = cancel;
			updateTimerTip(mCanclled);
		}
	}


	/**
	 * Cancels both timers and marks timer as cancelled, so the next press builds a new one.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			isTimerCanceled = true;
		}
		if (mCountTimer != null) {
			mCountTimer.cancel();
			mCountTimer.purge();
		}
	}

	/**
	 * Stops the volume thread before releasing the recorder, so the thread's next check sees
	 * recorder null or running false.
	 */
	private void stopRecording() {
		if (mThread != null) {
			mThread.exit();
			mThread = null;
		}
		releaseRecorder();
	}

	/**
	 * Takes back the current recording. It drops queued countdown ticks with what 51 to 60, clears
	 * the timeout flag, cancels both timers, stops the recorder and deletes the current file.
	 */
	private void cancelRecord() {

		// 删除倒计时的Messages
		mVolumeHandler.removeMessages(51, null);
		mVolumeHandler.removeMessages(52, null);
		mVolumeHandler.removeMessages(53, null);
		mVolumeHandler.removeMessages(54, null);
		mVolumeHandler.removeMessages(55, null);
		mVolumeHandler.removeMessages(56, null);
		mVolumeHandler.removeMessages(57, null);
		mVolumeHandler.removeMessages(58, null);
		mVolumeHandler.removeMessages(59, null);
		mVolumeHandler.removeMessages(60, null);
		// Clearing mTimeUp keeps a later CANCEL_RECORD message from cancelling again after the
		// countdown was dropped.
		mTimeUp = false;

		cancelTimer();
		// 停止录音
		stopRecording();
		// 删除文件
		if (myRecAudioFile != null) {
			myRecAudioFile.delete();
		}
	}

	/**
	 * stop can throw, for example when almost nothing was recorded; the recorder is released and
	 * cleared either way.
	 */
	public void releaseRecorder() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				Log.d("RecordVoice", "Catch exception: stop recorder failed!");
			} finally {
				recorder.release();
				recorder = null;
			}
		}
	}

	/**
	 * Restores the idle button and hides the recording overlay; the cancel argument does not
	 * change what it does.
	 */
	private void onEndAudioRecord(boolean cancel) {
		getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		btnSay.setText("按住 说话");
		// 设置按钮的背景颜色
		btnSay.setBackgroundResource(R.drawable.shape_btn_voice_normal);
		mFlPlayAudio.setVisibility(View.GONE);
	}

	/**
	 * 更新录音提示
	 *
	 * @param cancel 是否处于取消发送状态
	 */
	private void updateTimerTip(boolean cancel) {
		// In cancel state the cancel icon and a red-background warning show; otherwise the send
		// tips show and the button reads as release-to-finish.
		if (cancel) {
			ivCancleVoice.setVisibility(View.VISIBLE);
			llSendVoiceTips.setVisibility(View.GONE);
			mTvTimerTip.setText("松开手指，取消发送");
			mTvTimerTip.setBackgroundResource(R.drawable.shape_cancle_send_bg);
			btnSay.setText("松开手指，取消发送");
		} else {
			llSendVoiceTips.setVisibility(View.VISIBLE);
			ivCancleVoice.setVisibility(View.GONE);
			mTvTimerTip.setText("手指上滑，取消发送");
			mTvTimerTip.setBackgroundResource(0);
			btnSay.setText("松开 结束");
		}
	}

	/**
	 * Records the press, move and release y, and reports cancel when the finger is more than 300
	 * px above the press point. For example, press at 800 and move to 450 gives 350, so true. Y
	 * grows downward, so upward motion makes the difference positive.
	 */
	private static boolean isCancelled(View view, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mTouchY1 = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				mTouchY2 = event.getY();
				if (mTouchY1 - mTouchY2 > MIN_CANCEL_DISTANCE) {
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				mTouchY = event.getY();
				if (mTouchY1 - mTouchY > MIN_CANCEL_DISTANCE) {
					return true;
				}
				break;
			default:
				break;
		}

		return false;
	}

	private void onStartAudioRecord() {

		// Recording starts only when external storage is mounted; otherwise only the button and
		// tip change.
		sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// 计时器已取消时重新创建一个
			if (isTimerCanceled) {
				timer = createTimer();
			}
			// Posting the start to myHandler lets the touch event return before the recorder is
			// set up.
			android.os.Message msg = myHandler.obtainMessage();
			msg.what = START_RECORD;
			msg.sendToTarget();
		}
		mCanclled = false;
		// The pressed look and recording overlay show only while the finger is still down.
		if (mTouched) {
			btnSay.setText("松开 结束");
			// 设置按钮的背景颜色
			btnSay.setBackgroundResource(R.drawable.shape_btn_voice_press);
			updateTimerTip(false);
			mFlPlayAudio.setVisibility(View.VISIBLE);
		}
	}

	private Timer createTimer() {
		timer = new Timer();
		isTimerCanceled = false;
		return timer;
	}

	/**
	 * Stops everything, then sends the file unless the recording is shorter than one second by
	 * wall clock, in which case it is deleted with a toast.
	 */
	private void finishRecord() {

		cancelTimer();
		stopRecording();
		// 计算Audio长度
		if ((System.currentTimeMillis() - startTime) < MIN_INTERVAL_TIME) {
			Toast.makeText(this, "时间太短", Toast.LENGTH_LONG).show();
			myRecAudioFile.delete();
		} else {
			if (myRecAudioFile != null && myRecAudioFile.exists()) {
				// MediaPlayer gives the real length in ms, turned into whole seconds. If the
				// player cannot open the file, nothing is sent.
				if (preRecAudioFile == null || preRecAudioFile != myRecAudioFile) {
					preRecAudioFile = myRecAudioFile;
					MediaPlayer mp = MediaPlayer.create(this, Uri.parse(myRecAudioFile.getAbsolutePath()));
					if (mp != null) {
						int duration = mp.getDuration() / 1000;//语音时长，单位为秒
						mp.release();
						// The duration is clamped to 1 to 60 s. For example, 65400 ms gives 65,
						// sent as 60; 800 ms gives 0, sent as 1.
						if (duration<1){
							duration=1;
						}else if (duration>60){
							duration=60;
						}
						Uri uri = Uri.fromFile(myRecAudioFile);
						sendVoice(uri, duration);
					}

				}
			}
		}
	}

	/**
	 * Draws recording state. A message with restTime above 0 is a countdown tick, restTime 0 ends
	 * the recording, and a message without restTime (read as -1) shows the volume image for its
	 * what.
	 */
	private class ShowVolumeHandler extends Handler {
		private final WeakReference<Button> mController;

		public ShowVolumeHandler(Button controller) {
			mController = new WeakReference<Button>(controller);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			Button controller = mController.get();
			if (controller != null) {
				Bundle b = msg.getData();
				int restTime = b.getInt("restTime", -1);
				if (restTime > 0) {
					mTimeUp = true;
					// 时间还没到，则自己把自己发送出去，最后发送的是等时录音结束的画面
					android.os.Message m = mVolumeHandler.obtainMessage();
					// Each tick posts the next one second later with what 60 − restTime + 1.
					// restTime 10 gives what 51 and restTime 1 gives what 60, the range
					// cancelRecord removes.
					m.what = 60 - restTime + 1;
					Bundle b1 = new Bundle();
					b1.putInt("restTime", restTime - 1);
					m.setData(b1);
					mVolumeHandler.sendMessageDelayed(m, 1000);
					rlLeftTimeLayout.setVisibility(View.VISIBLE);
					llSendVoiceTips.setVisibility(View.GONE);
					tvLeftTime.setText(restTime + "");
				} else if (restTime == 0) {

					rlLeftTimeLayout.setVisibility(View.GONE);
					mFlPlayAudio.setVisibility(View.GONE);
					finishRecord();
					controller.setPressed(false);

					// 重置超时状态，直接跳到显示音量部分
					mTimeUp = false;
				} else {
					// 超时后松手时收到取消消息则取消录音
					if (mTimeUp && msg.what == CANCEL_RECORD && !mTouched) {
						cancelRecord();
					}
					// msg.what here is a level 0 to 5 from the volume thread, or CANCEL_RECORD,
					// which also falls in that range.
					ivVoiceLevel.setImageResource(res[msg.what]);
				}
			}
		}
	}

	/**
	 * Any message starts a new recording; what is not checked.
	 */
	private class MyHandler extends Handler {

		private final WeakReference<IMChatActivity> mController;

		public MyHandler(IMChatActivity controller) {
			mController = new WeakReference<IMChatActivity>(controller);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			initDialogAndStartRecord();
		}
	}

	/*
		 * 获取音量大小的线程
		 */
	private class ObtainDecibelThread extends Thread {

		/**
		 * Volatile, so exit from the main thread is seen by the polling loop.
		 */
		private volatile boolean running = true;

		public void exit() {
			running = false;
		}

		@Override
		public void run() {
			// Polls every 200 ms until exit is called or the recorder is gone.
			while (running) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (recorder == null || !running) {
					break;
				}
				try {
					// getMaxAmplitude gives the peak since the previous call; 0 is skipped so no
					// level is sent for a silent interval.
					int x = recorder.getMaxAmplitude();
					if (x != 0) {
						// The peak becomes 10·log10(x) and is bucketed in steps of 6 into levels 0
						// to 5. For example, x 5000 gives 36, level 3; the largest peak, 32767,
						// gives 45, level 5.
						int f = (int) (10 * Math.log(x) / Math.log(10));
						if (f < 20) {
							mVolumeHandler.sendEmptyMessage(0);
						} else if (f < 26) {
							mVolumeHandler.sendEmptyMessage(1);
						} else if (f < 32) {
							mVolumeHandler.sendEmptyMessage(2);
						} else if (f < 38) {
							mVolumeHandler.sendEmptyMessage(3);
						} else if (f < 44) {
							mVolumeHandler.sendEmptyMessage(4);
						} else {
							mVolumeHandler.sendEmptyMessage(5);
						}
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 耳机插拔广播接收器
	 */
	private MyReceiver mReceiver;


	/**
	 * 收起键盘并清除输入框焦点
	 */
	private void closeKeyBoardAndLoseFocus() {

		// Clears focus and hides the soft keyboard through the text field's window token.
		chatTextEt.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(chatTextEt.getWindowToken(), 0);

	}

	/**
	 * 键盘弹出调用这个函数
	 */
	private void openKeyBoardAndGetFocus() {
		// Requests focus, then shows the keyboard and toggles it with forced show.
		chatTextEt.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(chatTextEt, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

	}

	/**
	 * 开关语音输入
	 */
	public void toggleAudioButtonVisibility() {
		// Swaps between the talk button and the text field. The icon then shows the mode the user
		// can switch to next.
		rlBottomFunctionLayout.setVisibility(View.GONE);
		if (btnSay.getVisibility() == View.VISIBLE) {
			btnSay.setVisibility(View.GONE);
			chatTextEt.setVisibility(View.VISIBLE);
			openKeyBoardAndGetFocus();

		} else {
			btnSay.setVisibility(View.VISIBLE);
			chatTextEt.setVisibility(View.GONE);

			closeKeyBoardAndLoseFocus();

		}

		ivAudio.setImageResource(btnSay.getVisibility() == View.VISIBLE ? R.mipmap.ic_cheat_keyboard : R.mipmap.ic_cheat_voice);
	}


	private boolean sdCardExist;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (chatBeanList != null) {
			chatBeanList.clear();
		}
		for (File audioFile : myRecAudioFileList) audioFile.delete();
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		if (imChatAdapter != null) {
			imChatAdapter.stopVoice();
		}
		imChatAdapter = null;
	}


	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			// The headset state extra (0 when unplugged) goes to the adapter; a missing extra
			// counts as 0.
			if (data != null && data.getAction().equals(Intent.ACTION_HEADSET_PLUG) && imChatAdapter != null) {
				imChatAdapter.setAudioPlayByEarPhone(data.getIntExtra("state", 0));
			}
		}
	}

	private Bitmap compressimage(String srcPath) {
		// Reads only the size first, then decodes with a sample size based on the ratio of photo
		// to screen. For example, a 4000 by 3000 photo on a 1080 by 1920 screen gives max(1.56,
		// 3.70) = 3, doubled to 6.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		float ww = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		newOpts.inJustDecodeBounds = false;
		// A photo no larger than the screen gives 0 here; BitmapFactory treats sample sizes below
		// 1 as 1.
		int be = (int) (Math.max(h / hh, w / ww));
		newOpts.inSampleSize = be * 2;

		return BitmapFactory.decodeFile(srcPath, newOpts);
	}

	//读取图片EXIF信息中的旋转角度
	public static int getBitmapDegree(String path) {
		// Returns 0 for a normal or unreadable orientation, otherwise 90, 180 or 270 from the EXIF
		// tag.
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 将图片按照某个角度进行旋转
	 *
	 * @param bm     需要旋转的图片
	 * @param degree 旋转角度
	 * @return 旋转后的图片
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		// Returns a copy rotated by degree and recycles the input; if the copy cannot be made for
		// lack of memory, the input is returned as is.
		Bitmap returnBm = null;
		try {
			// 根据旋转角度，生成旋转矩阵
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			try {
				returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			} catch (OutOfMemoryError e) {
			}
			if (returnBm == null) {
				returnBm = bm;
			}
			// The input is recycled only when a new bitmap was made, so the returned bitmap is
			// never a recycled one.
			if (bm != returnBm) {
				bm.recycle();
			}
		} catch (Exception e) {
			// Any other exception, such as a null input bitmap, makes the method return null.
			returnBm = null;
		}
		return returnBm;
	}
}
