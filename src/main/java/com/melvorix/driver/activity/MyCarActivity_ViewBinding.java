/*
 * Wires MyCarActivity's layout views into its fields and sends taps on the back button and the
 * add-car button to the activity's onViewClicked. The constructor looks each view up by id under
 * the given root. unbind later clears those fields and removes the two listeners. unbind works
 * once per binding; a second call throws.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class MyCarActivity_ViewBinding implements Unbinder {
  private MyCarActivity target;

  private View backBtnView;

  private View tvAddCarView;

  @UiThread
  public MyCarActivity_ViewBinding(MyCarActivity target) {
    // The window's decor view is the root, so the activity's content must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCarActivity_ViewBinding(final MyCarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this text when the id is missing, and
    // castView throws when the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    // The raw view is kept here so unbind can detach its listener without going through the
    // activity.
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onViewClicked with the tapped view, so the activity tells
        // them apart by that view.
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.rvCars = Utils.findRequiredViewAsType(source, R.id.rv_cars, "field 'rvCars'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_car, "field 'tvAddCar' and method 'onViewClicked'");
    target.tvAddCar = Utils.castView(view, R.id.tv_add_car, "field 'tvAddCar'", Button.class);
    tvAddCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAddCar = Utils.findRequiredView(source, R.id.rl_add_car, "field 'rlAddCar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of nulling the fields twice.
    this.target = null;

    target.backBtn = null;
    target.titleTv = null;
    target.titleLayout = null;
    target.rvCars = null;
    target.tvAddCar = null;
    target.rlAddCar = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    tvAddCarView.setOnClickListener(null);
    tvAddCarView = null;
  }
}
