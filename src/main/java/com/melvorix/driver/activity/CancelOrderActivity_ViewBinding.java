/*
 * Binds CancelOrderActivity's nineteen view fields and wires four clicks to it: backBtn and
 * rlContactCustomLayout go to onViewClicked with the clicked view, ivDisappear goes to hideTips,
 * and the confirm view goes to cancelConfirm. The other fifteen views are only looked up and
 * stored for the activity to fill in. unbind clears every field and detaches the four listeners
 * through the views kept here.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class CancelOrderActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is the signal that makes a second unbind throw.
   */
  private CancelOrderActivity target;

  /**
   * The four View fields are exactly the views that got listeners, kept so unbind can remove them.
   */
  private View backBtnView;

  private View rlContactCustomLayoutView;

  private View ivDisappearView;

  private View tvCancleOrderView;

  /**
   * Uses the decor view as root, so it must be called after the activity's layout is set.
   */
  @UiThread
  public CancelOrderActivity_ViewBinding(CancelOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelOrderActivity_ViewBinding(final CancelOrderActivity target, View source) {
    // A missing id or a mismatched type throws IllegalStateException naming the field; bindings
    // made before the failure are left in place.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    backBtnView = view;
    // The debouncing listener drops a click that arrives while another debounced click is still
    // pending on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // backBtn and rlContactCustomLayout share onViewClicked, so that method has to branch on the
    // view passed in.
    view = Utils.findRequiredView(source, R.id.rl_contact_custom_layout, "field 'rlContactCustomLayout' and method 'onViewClicked'");
    target.rlContactCustomLayout = Utils.castView(view, R.id.rl_contact_custom_layout, "field 'rlContactCustomLayout'", RelativeLayout.class);
    rlContactCustomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.ivTitleBottomLine = Utils.findRequiredViewAsType(source, R.id.iv_title_bottom_line, "field 'ivTitleBottomLine'", ImageView.class);
    target.ivCustorm = Utils.findRequiredViewAsType(source, R.id.iv_custorm, "field 'ivCustorm'", ImageView.class);
    target.tvRemainingTimes = Utils.findRequiredViewAsType(source, R.id.tv_remainingTimes, "field 'tvRemainingTimes'", TextView.class);
    target.tvPriceRefund = Utils.findRequiredViewAsType(source, R.id.tv_price_refund, "field 'tvPriceRefund'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_disappear, "field 'ivDisappear' and method 'hideTips'");
    target.ivDisappear = Utils.castView(view, R.id.iv_disappear, "field 'ivDisappear'", ImageView.class);
    ivDisappearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // hideTips and cancelConfirm take no view argument, since each serves a single view.
        target.hideTips();
      }
    });
    target.cancelTips = Utils.findRequiredViewAsType(source, R.id.cancel_tips, "field 'cancelTips'", LinearLayout.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_orderType, "field 'tvOrderType'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvErrorTips = Utils.findRequiredViewAsType(source, R.id.tv_error_tips, "field 'tvErrorTips'", TextView.class);
    // The field name and the id differ here: the view is looked up by tv_cancel_confirm, and a
    // failure message names tvCancleOrder, so both names point at the same layout element.
    view = Utils.findRequiredView(source, R.id.tv_cancel_confirm, "field 'tvCancleOrder' and method 'cancelConfirm'");
    target.tvCancleOrder = Utils.castView(view, R.id.tv_cancel_confirm, "field 'tvCancleOrder'", TextView.class);
    tvCancleOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target goes to a local and the field is cleared before anything else, so a repeated call
    // throws at the check instead of clearing twice.
    CancelOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, activity code that still reads its view fields gets a
    // NullPointerException.
    target.backBtn = null;
    target.titleTv = null;
    target.rlContactCustomLayout = null;
    target.titleLayout = null;
    target.ivTitleBottomLine = null;
    target.ivCustorm = null;
    target.tvRemainingTimes = null;
    target.tvPriceRefund = null;
    target.tvTips = null;
    target.ivDisappear = null;
    target.cancelTips = null;
    target.tvOrderType = null;
    target.tvOrderPrice = null;
    target.tvOrderNumber = null;
    target.tvTitle1 = null;
    target.tvServiceTime = null;
    target.tvTitle2 = null;
    target.tvErrorTips = null;
    target.tvCancleOrder = null;

    // Each removed listener held the activity, so clearing it cuts the view's path back to the
    // activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    rlContactCustomLayoutView.setOnClickListener(null);
    rlContactCustomLayoutView = null;
    ivDisappearView.setOnClickListener(null);
    ivDisappearView = null;
    tvCancleOrderView.setOnClickListener(null);
    tvCancleOrderView = null;
  }
}
