/*
 * Fetches SelectCouponPageActivity's unused-coupon RelativeLayout, TabLayout and ViewPager from
 * its layout into the activity's fields. No clicks are bound, so unbind only nulls the three
 * fields and keeps no view references of its own. Calling unbind twice throws.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class SelectCouponPageActivity_ViewBinding implements Unbinder {
  private SelectCouponPageActivity target;

  @UiThread
  public SelectCouponPageActivity_ViewBinding(SelectCouponPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCouponPageActivity_ViewBinding(SelectCouponPageActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or its view has another type, so all three ids must
    // exist in the activity's layout.
    target.rlUnusedCouponLayout = Utils.findRequiredViewAsType(source, R.id.rl_unused_coupon_layout, "field 'rlUnusedCouponLayout'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCouponPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlUnusedCouponLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
