/*
 * Connects the MineCouponActivity screen to the views in its layout. The constructor looks up each
 * required view by resource id, casts it to the field's declared widget type and stores it on the
 * activity. Six of those views also get a click listener that forwards every click to the
 * activity's single onViewClicked method. The raw views for those six are kept in this object's
 * own fields so that unbind can later remove the listeners. unbind clears every activity field and
 * listener and may be called only once.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class MineCouponActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, so null means the bindings are
   * already cleared.
   */
  private MineCouponActivity target;

  /**
   * Raw view behind a field that also has a click listener, kept only so unbind can detach that
   * listener; the five fields below do the same job.
   */
  private View backBtnView;

  private View ivAudioView;

  private View chatTextAddIvView;

  private View chatTextSendTvView;

  private View llAlbumLayoutView;

  private View llCamerLayoutView;

  @UiThread
  public MineCouponActivity_ViewBinding(MineCouponActivity target) {
    // Uses the window's decor view as the search root, so every id is searched across the whole
    // window; the layout must already be set on the activity when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineCouponActivity_ViewBinding(final MineCouponActivity target, View source) {
    this.target = target;

    View view;
    // Views that need a listener are found first as a plain View and cast separately, because the
    // plain reference is kept for unbind; a missing id fails here with a message that names the
    // quoted field and method.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    backBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the activity as a
    // single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same method, so onViewClicked must tell the buttons apart by
        // the view it is handed.
        target.onViewClicked(p0);
      }
    });
    // Views with no listener are found and cast in one call; a missing id or a widget of a
    // different type throws during binding.
    target.tvOtherUserName = Utils.findRequiredViewAsType(source, R.id.tv_other_user_name, "field 'tvOtherUserName'", TextView.class);
    target.messageListView = Utils.findRequiredViewAsType(source, R.id.message_list_view, "field 'messageListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_audio, "field 'ivAudio' and method 'onViewClicked'");
    target.ivAudio = Utils.castView(view, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    ivAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_text_add_iv, "field 'chatTextAddIv' and method 'onViewClicked'");
    target.chatTextAddIv = Utils.castView(view, R.id.chat_text_add_iv, "field 'chatTextAddIv'", ImageView.class);
    chatTextAddIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_text_send_tv, "field 'chatTextSendTv' and method 'onViewClicked'");
    target.chatTextSendTv = Utils.castView(view, R.id.chat_text_send_tv, "field 'chatTextSendTv'", TextView.class);
    chatTextSendTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chatTextAddLayout = Utils.findRequiredViewAsType(source, R.id.chat_text_add_layout, "field 'chatTextAddLayout'", RelativeLayout.class);
    target.chatTextEt = Utils.findRequiredViewAsType(source, R.id.chat_text_et, "field 'chatTextEt'", EditText.class);
    target.btnSay = Utils.findRequiredViewAsType(source, R.id.btn_say, "field 'btnSay'", Button.class);
    target.btnCannotSay = Utils.findRequiredViewAsType(source, R.id.btn_cannot_say, "field 'btnCannotSay'", Button.class);
    target.chatTextSendMsgLayout = Utils.findRequiredViewAsType(source, R.id.chat_text_send_msg_layout, "field 'chatTextSendMsgLayout'", RelativeLayout.class);
    target.ctimer = Utils.findRequiredViewAsType(source, R.id.ctimer, "field 'ctimer'", Chronometer.class);
    target.mTvTimerTip = Utils.findRequiredViewAsType(source, R.id.tv_timer_tip, "field 'mTvTimerTip'", TextView.class);
    target.llTimerTip = Utils.findRequiredViewAsType(source, R.id.llTimerTip, "field 'llTimerTip'", LinearLayout.class);
    target.ivVoiceLevel = Utils.findRequiredViewAsType(source, R.id.iv_voice_level, "field 'ivVoiceLevel'", ImageView.class);
    target.llSendVoiceTips = Utils.findRequiredViewAsType(source, R.id.ll_send_voice_tips, "field 'llSendVoiceTips'", LinearLayout.class);
    target.ivCancleVoice = Utils.findRequiredViewAsType(source, R.id.iv_cancle_voice, "field 'ivCancleVoice'", ImageView.class);
    target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
    target.rlLeftTimeLayout = Utils.findRequiredViewAsType(source, R.id.rl_left_time_layout, "field 'rlLeftTimeLayout'", RelativeLayout.class);
    target.mFlPlayAudio = Utils.findRequiredViewAsType(source, R.id.fl_play_audio, "field 'mFlPlayAudio'", RelativeLayout.class);
    target.ivNoNetTag = Utils.findRequiredViewAsType(source, R.id.iv_no_net_tag, "field 'ivNoNetTag'", ImageView.class);
    target.rlNetWorkUnavibleLayout = Utils.findRequiredViewAsType(source, R.id.rl_net_work_unavible_layout, "field 'rlNetWorkUnavibleLayout'", RelativeLayout.class);
    // The refresh container is looked up under the id swipe_reflush and cast to the support
    // library SwipeRefreshLayout.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_reflush, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.rlBottomFunctionLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom_function_layout, "field 'rlBottomFunctionLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_album_layout, "field 'llAlbumLayout' and method 'onViewClicked'");
    target.llAlbumLayout = Utils.castView(view, R.id.ll_album_layout, "field 'llAlbumLayout'", LinearLayout.class);
    llAlbumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_camer_layout, "field 'llCamerLayout' and method 'onViewClicked'");
    target.llCamerLayout = Utils.castView(view, R.id.ll_camer_layout, "field 'llCamerLayout'", LinearLayout.class);
    llCamerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCanNotSendMsgLayout = Utils.findRequiredViewAsType(source, R.id.rl_can_not_send_msg_layout, "field 'rlCanNotSendMsgLayout'", RelativeLayout.class);
    target.rlFuctionLayout = Utils.findRequiredViewAsType(source, R.id.rl_fuction_layout, "field 'rlFuctionLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local variable so the field can be cleared before the activity's views are
    // released.
    MineCouponActivity target = this.target;
    // A second unbind call fails here instead of clearing an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the activity keeps no view references once its bindings are
    // released.
    target.backBtn = null;
    target.tvOtherUserName = null;
    target.messageListView = null;
    target.ivAudio = null;
    target.chatTextAddIv = null;
    target.chatTextSendTv = null;
    target.chatTextAddLayout = null;
    target.chatTextEt = null;
    target.btnSay = null;
    target.btnCannotSay = null;
    target.chatTextSendMsgLayout = null;
    target.ctimer = null;
    target.mTvTimerTip = null;
    target.llTimerTip = null;
    target.ivVoiceLevel = null;
    target.llSendVoiceTips = null;
    target.ivCancleVoice = null;
    target.tvLeftTime = null;
    target.rlLeftTimeLayout = null;
    target.mFlPlayAudio = null;
    target.ivNoNetTag = null;
    target.rlNetWorkUnavibleLayout = null;
    target.mSwipeLayout = null;
    target.rlBottomFunctionLayout = null;
    target.llAlbumLayout = null;
    target.llCamerLayout = null;
    target.rlCanNotSendMsgLayout = null;
    target.rlFuctionLayout = null;

    // Each listener holds the activity, so it is removed from its view before the stored view
    // reference is dropped; otherwise the view would still reach the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    ivAudioView.setOnClickListener(null);
    ivAudioView = null;
    chatTextAddIvView.setOnClickListener(null);
    chatTextAddIvView = null;
    chatTextSendTvView.setOnClickListener(null);
    chatTextSendTvView = null;
    llAlbumLayoutView.setOnClickListener(null);
    llAlbumLayoutView = null;
    llCamerLayoutView.setOnClickListener(null);
    llCamerLayoutView = null;
  }
}
