/*
 * Binds an UsedCouponFragment's RecyclerView and empty-state LinearLayout from a root view by id,
 * and releases them on unbind. Calling unbind a second time throws, because the target reference
 * is cleared on the first call.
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

public class UsedCouponFragment_ViewBinding implements Unbinder {
  private UsedCouponFragment target;

  @UiThread
  public UsedCouponFragment_ViewBinding(UsedCouponFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes this throw at bind time.
    target.cyMineCouponList = Utils.findRequiredViewAsType(source, R.id.cy_mine_coupon_list, "field 'cyMineCouponList'", RecyclerView.class);
    target.llNoCouponContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_coupon_content_layout, "field 'llNoCouponContentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsedCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind fails at the null check above.
    this.target = null;

    target.cyMineCouponList = null;
    target.llNoCouponContentLayout = null;
  }
}
