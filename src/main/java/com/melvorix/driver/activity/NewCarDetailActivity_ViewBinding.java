/*
 * Connects NewCarDetailActivity's annotated fields and its click handler to the views of its
 * layout. The constructor looks up each view by id under a source view, which is the window's
 * decor view by default. It casts each view to its field's type, stores it on the target, and
 * gives the back button a debounced listener that calls onViewClicked. unbind reverses all of this
 * by clearing every field and the listener, and it may run only once per binding.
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

public class NewCarDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private NewCarDetailActivity target;

  /**
   * Held separately so that unbind can still detach the click listener after the target's fields
   * have been cleared.
   */
  private View backBtnView;

  @UiThread
  public NewCarDetailActivity_ViewBinding(NewCarDetailActivity target) {
    // With the decor view as the source, lookups can reach any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCarDetailActivity_ViewBinding(final NewCarDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found, and the message names both the field and the method so the
    // failure points at the broken binding.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    backBtnView = view;
    // The debouncing listener suppresses a repeated click until the current one has been handled,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each of these calls finds the view and casts it in one step. A missing view, or a view of
    // another type, throws here with the field named in the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    target.llCountryCode = Utils.findRequiredViewAsType(source, R.id.ll_country_code, "field 'llCountryCode'", LinearLayout.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'edtPhoneNumber'", TextView.class);
    target.etCarNumb = Utils.findRequiredViewAsType(source, R.id.et_car_numb, "field 'etCarNumb'", TextView.class);
    target.tvCarBrand = Utils.findRequiredViewAsType(source, R.id.tv_car_brand, "field 'tvCarBrand'", TextView.class);
    target.rlCarBrand = Utils.findRequiredViewAsType(source, R.id.rl_car_brand, "field 'rlCarBrand'", RelativeLayout.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.rlCarType = Utils.findRequiredViewAsType(source, R.id.rl_car_type, "field 'rlCarType'", RelativeLayout.class);
    target.tvSeatNumb = Utils.findRequiredViewAsType(source, R.id.tv_seat_numb, "field 'tvSeatNumb'", TextView.class);
    target.rlSeatNumb = Utils.findRequiredViewAsType(source, R.id.rl_seat_numb, "field 'rlSeatNumb'", RelativeLayout.class);
    target.ivCar1 = Utils.findRequiredViewAsType(source, R.id.iv_car1, "field 'ivCar1'", ImageView.class);
    target.ivCar2 = Utils.findRequiredViewAsType(source, R.id.iv_car2, "field 'ivCar2'", ImageView.class);
    target.tvOwnerName = Utils.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tvOwnerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCarDetailActivity target = this.target;
    // A second call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleTv = null;
    target.titleLayout = null;
    target.tvCountryCode = null;
    target.llCountryCode = null;
    target.ivLine = null;
    target.edtPhoneNumber = null;
    target.etCarNumb = null;
    target.tvCarBrand = null;
    target.rlCarBrand = null;
    target.tvCarType = null;
    target.rlCarType = null;
    target.tvSeatNumb = null;
    target.rlSeatNumb = null;
    target.ivCar1 = null;
    target.ivCar2 = null;
    target.tvOwnerName = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
