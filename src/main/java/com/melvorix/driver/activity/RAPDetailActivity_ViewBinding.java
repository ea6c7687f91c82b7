/*
 * Fills RAPDetailActivity's fields from its layout: the back button, a title bar, score, symbol
 * and money text views, three title text views, time and remark text views, and a linear
 * container. Only the back button gets a click listener, and it calls the activity's no-argument
 * onViewClicked. unbind nulls all twelve fields and removes that one listener. It may only be
 * called once.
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

public class RAPDetailActivity_ViewBinding implements Unbinder {
  private RAPDetailActivity target;

  private View backBtnView;

  @UiThread
  public RAPDetailActivity_ViewBinding(RAPDetailActivity target) {
    // The root is the decor view, so setContentView must have run before this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RAPDetailActivity_ViewBinding(final RAPDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed, since this listener serves only the back button.
        target.onViewClicked();
      }
    });
    // Every lookup below is required. A layout that lacks any of these ids, or has a view of
    // another type there, makes the constructor throw.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    target.rapDetailMoney = Utils.findRequiredViewAsType(source, R.id.rap_detail_money, "field 'rapDetailMoney'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RAPDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a repeat unbind into an IllegalStateException.
    this.target = null;

    target.backBtn = null;
    target.titleTv = null;
    target.titleLayout = null;
    target.tvScore = null;
    target.tvSymbol = null;
    target.rapDetailMoney = null;
    target.tvTitle1 = null;
    target.tvTime = null;
    target.tvTitle2 = null;
    target.tvRemark = null;
    target.tvTitle3 = null;
    target.llContainer = null;

    // Detaching the listener drops the anonymous listener's hold on the activity, which it has
    // through the captured target.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
