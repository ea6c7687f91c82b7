/*
 * Binds the views of an IMChatActivity layout to that activity's fields, sends clicks on six of
 * them to the activity's single onViewClicked method, and releases all of it on unbind. The
 * constructor finds each view by id under a source view, checks its type, and stores it on the
 * target. It also keeps the six clickable views in its own fields. unbind works only once after
 * construction: it nulls the target's fields, detaches each click listener and drops its own
 * references, and a second call throws IllegalStateException.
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

public class IMChatActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private IMChatActivity target;

  /**
   * Holds the back button view so unbind can remove its listener; the next five fields do the same
   * for the audio, add, send, album and camera views.
   */
  private View view2131296329;

  private View view2131296502;

  private View view2131296371;

  private View view2131296377;

  private View view2131296633;

  private View view2131296646;

  @UiThread
  public IMChatActivity_ViewBinding(IMChatActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IMChatActivity_ViewBinding(final IMChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source; the description string
    // names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    // castView fails with the field name if the found view is not a RelativeLayout, rather than
    // leaving a wrong type in the field.
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    view2131296329 = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share this handler, which receives the clicked view so it can
        // tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and type check in one step, for views that need a
    // field but no listener.
    target.tvOtherUserName = Utils.findRequiredViewAsType(source, R.id.tv_other_user_name, "field 'tvOtherUserName'", TextView.class);
    target.messageListView = Utils.findRequiredViewAsType(source, R.id.message_list_view, "field 'messageListView'", ListView.class);
    // Same pattern as the back button: required lookup, cast, remember the view, attach a
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_audio, "field 'ivAudio' and method 'onViewClicked'");
    target.ivAudio = Utils.castView(view, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    view2131296502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_text_add_iv, "field 'chatTextAddIv' and method 'onViewClicked'");
    target.chatTextAddIv = Utils.castView(view, R.id.chat_text_add_iv, "field 'chatTextAddIv'", ImageView.class);
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_text_send_tv, "field 'chatTextSendTv' and method 'onViewClicked'");
    target.chatTextSendTv = Utils.castView(view, R.id.chat_text_send_tv, "field 'chatTextSendTv'", TextView.class);
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here the views are only bound to fields; any missing id or wrong widget type throws
    // during construction.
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
    // The field name and the id differ here, so lookups must use the id as written.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_reflush, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.rlBottomFunctionLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom_function_layout, "field 'rlBottomFunctionLayout'", RelativeLayout.class);
    // The album and camera layouts are LinearLayouts and are clickable as whole containers.
    view = Utils.findRequiredView(source, R.id.ll_album_layout, "field 'llAlbumLayout' and method 'onViewClicked'");
    target.llAlbumLayout = Utils.castView(view, R.id.ll_album_layout, "field 'llAlbumLayout'", LinearLayout.class);
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_camer_layout, "field 'llCamerLayout' and method 'onViewClicked'");
    target.llCamerLayout = Utils.castView(view, R.id.ll_camer_layout, "field 'llCamerLayout'", LinearLayout.class);
    view2131296646 = view;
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
    // Copies the target to a local before clearing the field, so the nulling below still reaches
    // the activity.
    IMChatActivity target = this.target;
    // Clearing target on the next line is what makes this check catch a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding views after unbind; the order of
    // these assignments does not matter.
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

    // Removing each listener cuts the link from the view to the anonymous listener, which captures
    // the target activity. Clearing the field then drops this binding's own view reference.
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
  }
}
