/*
 * Connects a ModifyCarActivity to the views of its layout. The constructor looks up each required
 * view by id, casts it into the matching field of the activity and attaches a debounced click
 * listener to the clickable ones. Those listeners forward to the activity's onViewClicked, except
 * the next-step button, which calls saveCarInfo. The clickable views are also kept in this
 * object's own fields so that unbind can later detach their listeners. unbind is meant to run once
 * after binding: it nulls every bound field on the activity and clears the listeners, and a second
 * call throws.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class ModifyCarActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a repeated unbind is detected and
   * rejected.
   */
  private ModifyCarActivity target;

  /**
   * Only views that received a click listener are kept here, so unbind can clear each one. Views
   * bound purely as fields are not retained by this object.
   */
  private View backBtnView;
  private View llCountryCodeView;
  private View rlCarBrandView;
  private View rlCarTypeView;
  private View rlSeatNumbView;
  private View ivCar1View;
  private View ivCar2View;
  private View tvNextStepView;
  private View ivMcView;

  @UiThread
  public ModifyCarActivity_ViewBinding(ModifyCarActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs, or the required lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyCarActivity_ViewBinding(final ModifyCarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the description string, when the id is absent from source.
    // A layout missing any of these views therefore fails right here instead of leaving a null
    // field to crash later.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    backBtnView = view;
    // ButterKnife's debouncing listener ignores a rapid repeat click, so a quick double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, so the activity's onViewClicked has to tell apart, by
        // id, the eight views routed to it.
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_country_code, "field 'llCountryCode' and method 'onViewClicked'");
    target.llCountryCode = Utils.castView(view, R.id.ll_country_code, "field 'llCountryCode'", LinearLayout.class);
    llCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    // Cast as TextView, so the activity field must be a TextView or a supertype. An EditText in
    // the layout also passes this cast, because EditText extends TextView.
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'edtPhoneNumber'", TextView.class);
    target.etCarNumb = Utils.findRequiredViewAsType(source, R.id.et_car_numb, "field 'etCarNumb'", TextView.class);
    target.tvCarBrand = Utils.findRequiredViewAsType(source, R.id.tv_car_brand, "field 'tvCarBrand'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_car_brand, "field 'rlCarBrand' and method 'onViewClicked'");
    target.rlCarBrand = Utils.castView(view, R.id.rl_car_brand, "field 'rlCarBrand'", RelativeLayout.class);
    rlCarBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_car_type, "field 'rlCarType' and method 'onViewClicked'");
    target.rlCarType = Utils.castView(view, R.id.rl_car_type, "field 'rlCarType'", RelativeLayout.class);
    rlCarTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSeatNumb = Utils.findRequiredViewAsType(source, R.id.tv_seat_numb, "field 'tvSeatNumb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_seat_numb, "field 'rlSeatNumb' and method 'onViewClicked'");
    target.rlSeatNumb = Utils.castView(view, R.id.rl_seat_numb, "field 'rlSeatNumb'", RelativeLayout.class);
    rlSeatNumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_car1, "field 'ivCar1' and method 'onViewClicked'");
    target.ivCar1 = Utils.castView(view, R.id.iv_car1, "field 'ivCar1'", ImageView.class);
    ivCar1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_car2, "field 'ivCar2' and method 'onViewClicked'");
    target.ivCar2 = Utils.castView(view, R.id.iv_car2, "field 'ivCar2'", ImageView.class);
    ivCar2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the other clickable views, this one calls saveCarInfo, which takes no view argument.
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'saveCarInfo'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    tvNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveCarInfo();
      }
    });
    target.tvNoPassReason = Utils.findRequiredViewAsType(source, R.id.tv_no_pass_reason, "field 'tvNoPassReason'", TextView.class);
    target.layoutTips = Utils.findRequiredViewAsType(source, R.id.layout_tips, "field 'layoutTips'", LinearLayout.class);
    // Cast as EditText, so the view with this id in the layout must be an EditText or a subclass
    // of it.
    target.etOwnerName = Utils.findRequiredViewAsType(source, R.id.et_owner_name, "field 'etOwnerName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_mc, "field 'ivMc' and method 'onViewClicked'");
    target.ivMc = Utils.castView(view, R.id.iv_mc, "field 'ivMc'", ImageView.class);
    ivMcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCar1Hint = Utils.findRequiredViewAsType(source, R.id.iv_car1_hint, "field 'ivCar1Hint'", ImageView.class);
    target.ivCar2Hint = Utils.findRequiredViewAsType(source, R.id.iv_car2_hint, "field 'ivCar2Hint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyCarActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so any later unbind hits the guard above even if one of the
    // steps below throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree once the bindings are
    // released.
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
    target.tvNextStep = null;
    target.tvNoPassReason = null;
    target.layoutTips = null;
    target.etOwnerName = null;
    target.ivMc = null;
    target.ivCar1Hint = null;
    target.ivCar2Hint = null;

    // Each anonymous listener captures the activity through target, so detaching them stops the
    // views from keeping the activity reachable.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    llCountryCodeView.setOnClickListener(null);
    llCountryCodeView = null;
    rlCarBrandView.setOnClickListener(null);
    rlCarBrandView = null;
    rlCarTypeView.setOnClickListener(null);
    rlCarTypeView = null;
    rlSeatNumbView.setOnClickListener(null);
    rlSeatNumbView = null;
    ivCar1View.setOnClickListener(null);
    ivCar1View = null;
    ivCar2View.setOnClickListener(null);
    ivCar2View = null;
    tvNextStepView.setOnClickListener(null);
    tvNextStepView = null;
    ivMcView.setOnClickListener(null);
    ivMcView = null;
  }
}
