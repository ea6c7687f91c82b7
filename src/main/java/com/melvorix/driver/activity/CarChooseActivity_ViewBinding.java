/*
 * Binds CarChooseActivity's six view fields, among them the rvCars list and the searchCountryEt
 * box, and wires only the back button, which calls onViewClicked with no argument. unbind nulls
 * the fields and removes that single listener.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class CarChooseActivity_ViewBinding implements Unbinder {
  private CarChooseActivity target;

  /**
   * Kept only because backBtn is the one view with a listener, so unbind can detach it.
   */
  private View backBtnView;

  @UiThread
  public CarChooseActivity_ViewBinding(CarChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarChooseActivity_ViewBinding(final CarChooseActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing id or a non-RelativeLayout throws IllegalStateException naming
    // the field.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only one view is wired, so onViewClicked takes no view argument.
        target.onViewClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.rvCars = Utils.findRequiredViewAsType(source, R.id.rv_cars, "field 'rvCars'", RecyclerView.class);
    target.searchCountryEt = Utils.findRequiredViewAsType(source, R.id.search_country_et, "field 'searchCountryEt'", EditText.class);
    target.searchCountryLayout = Utils.findRequiredViewAsType(source, R.id.search_country_layout, "field 'searchCountryLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws.
    CarChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleTv = null;
    target.titleLayout = null;
    target.rvCars = null;
    target.searchCountryEt = null;
    target.searchCountryLayout = null;

    // The listener captured the activity; removing it drops that reference from the back button.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
