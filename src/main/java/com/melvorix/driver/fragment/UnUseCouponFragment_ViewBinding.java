/*
 * Links an UnUseCouponFragment's list and empty-state fields to views in its layout, and later
 * clears them. The constructor fills both fields from the given root view, and unbind nulls them;
 * unbind works only once per binding.
 */
package com.melvorix.driver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class UnUseCouponFragment_ViewBinding implements Unbinder {
  private UnUseCouponFragment target;

  @UiThread
  public UnUseCouponFragment_ViewBinding(UnUseCouponFragment target, View source) {
    this.target = target;

    // Throws if no view has this id or the view is not a RecyclerView, and names the field in the
    // message.
    target.cyMineCouponList = Utils.findRequiredViewAsType(source, R.id.cy_mine_coupon_list, "field 'cyMineCouponList'", RecyclerView.class);
    target.llNoCouponContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_coupon_content_layout, "field 'llNoCouponContentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnUseCouponFragment target = this.target;
    // Reached on a second unbind, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cyMineCouponList = null;
    target.llNoCouponContentLayout = null;
  }
}
