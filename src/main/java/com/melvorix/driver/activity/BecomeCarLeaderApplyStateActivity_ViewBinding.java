/*
 * Binds BecomeCarLeaderApplyStateActivity's views to its fields and wires three of them, backBtn,
 * tvWechatNumber2 and tvChangeInfo, to the activity's onViewClicked with the clicked view. The
 * other seven views are only looked up and stored. unbind clears all ten fields and removes the
 * three listeners through the views kept here.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class BecomeCarLeaderApplyStateActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private BecomeCarLeaderApplyStateActivity target;

  /**
   * Kept only for the three views with listeners, so unbind can detach them after the activity's
   * fields are nulled.
   */
  private View backBtnView;

  private View tvWechatNumber2View;

  private View tvChangeInfoView;

  /**
   * Searches the whole window from its decor view, so the activity's content must already be set.
   */
  @UiThread
  public BecomeCarLeaderApplyStateActivity_ViewBinding(BecomeCarLeaderApplyStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BecomeCarLeaderApplyStateActivity_ViewBinding(final BecomeCarLeaderApplyStateActivity target, View source) {
    // A missing id or a wrong view type throws IllegalStateException naming the field, and
    // bindings made before the failure stay assigned.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    backBtnView = view;
    // Debounced: a second click arriving before the first one's pending re-enable has run on the
    // main thread is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same handler serves all three clickable views, so it must branch on the view passed
        // in.
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rlNoContent = Utils.findRequiredViewAsType(source, R.id.rl_no_content, "field 'rlNoContent'", RelativeLayout.class);
    target.tvTips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips2, "field 'tvTips2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wechat_number2, "field 'tvWechatNumber2' and method 'onViewClicked'");
    target.tvWechatNumber2 = Utils.castView(view, R.id.tv_wechat_number2, "field 'tvWechatNumber2'", TextView.class);
    tvWechatNumber2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_info, "field 'tvChangeInfo' and method 'onViewClicked'");
    target.tvChangeInfo = Utils.castView(view, R.id.tv_change_info, "field 'tvChangeInfo'", TextView.class);
    tvChangeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The class given here, not the name's prefix, is what the layout element must be:
    // llApplyNoPassLayout has to be a RelativeLayout or the cast throws.
    target.llApplyNoPassLayout = Utils.findRequiredViewAsType(source, R.id.ll_apply_no_pass_layout, "field 'llApplyNoPassLayout'", RelativeLayout.class);
    target.llReasonLayout = Utils.findRequiredViewAsType(source, R.id.ll_reason_layout, "field 'llReasonLayout'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.rlBottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom_layout, "field 'rlBottomLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local and clearing the field first makes a second call throw
    // instead of nulling fields again.
    BecomeCarLeaderApplyStateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleTv = null;
    target.rlNoContent = null;
    target.tvTips2 = null;
    target.tvWechatNumber2 = null;
    target.tvChangeInfo = null;
    target.llApplyNoPassLayout = null;
    target.llReasonLayout = null;
    target.tvTips = null;
    target.rlBottomLayout = null;

    // The listeners hold the activity, so they are removed before the kept views are forgotten.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    tvWechatNumber2View.setOnClickListener(null);
    tvWechatNumber2View = null;
    tvChangeInfoView.setOnClickListener(null);
    tvChangeInfoView = null;
  }
}
