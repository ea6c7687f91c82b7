/*
 * Looks up the add-car screen's views in an inflated hierarchy, stores them in the activity's
 * fields, and sends clicks on eight of them to the activity. Seven of those call onViewClicked
 * with the clicked view, and the next-step view calls saveCarInfo. The constructor does all
 * lookups and wiring at once, so it must run after the layout is in place. unbind undoes both
 * steps: it clears the activity's fields and detaches the listeners through the views kept here.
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

public class AddCarActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * released, which is what makes a second unbind throw.
   */
  private AddCarActivity target;

  /**
   * Each View field holds a view that got a click listener, untyped, so unbind can still reach it
   * after the activity's own field is nulled; views without a listener are not kept here.
   */
  private View ivCar1View;

  private View ivCar2View;

  private View rlCarBrandView;

  private View rlCarTypeView;

  private View rlSeatNumbView;

  private View llCountryCodeView;

  private View tvNextStepView;

  private View backBtnView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window; it must
   * run after setContentView, or the required lookups fail.
   */
  @UiThread
  public AddCarActivity_ViewBinding(AddCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCarActivity_ViewBinding(final AddCarActivity target, View source) {
    // Every lookup below is required: a missing id or a view of another type throws
    // IllegalStateException naming the field, so removing or retyping one of these views in the
    // layout fails here, with the fields bound before it already set.
    this.target = target;

    View view;
    target.etOwnerName = Utils.findRequiredViewAsType(source, R.id.et_owner_name, "field 'etOwnerName'", EditText.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'edtPhoneNumber'", EditText.class);
    // Clickable views are found untyped first and cast afterwards, so one reference serves for the
    // typed field, the listener and the kept View field.
    view = Utils.findRequiredView(source, R.id.iv_car1, "field 'ivCar1' and method 'onViewClicked'");
    target.ivCar1 = Utils.castView(view, R.id.iv_car1, "field 'ivCar1'", ImageView.class);
    ivCar1View = view;
    // The debouncing listener drops a click that comes while an earlier debounced click is still
    // pending on the main thread, so a fast double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One method serves seven views in this class, so onViewClicked has to tell them apart by
        // the view it is given.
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
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.etCarNumb = Utils.findRequiredViewAsType(source, R.id.et_car_numb, "field 'etCarNumb'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_car_brand, "field 'rlCarBrand' and method 'onViewClicked'");
    target.rlCarBrand = Utils.castView(view, R.id.rl_car_brand, "field 'rlCarBrand'", RelativeLayout.class);
    rlCarBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_car_type, "field 'rlCarType' and method 'onViewClicked'");
    target.rlCarType = Utils.castView(view, R.id.rl_car_type, "field 'rlCarType'", RelativeLayout.class);
    rlCarTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_seat_numb, "field 'rlSeatNumb' and method 'onViewClicked'");
    target.rlSeatNumb = Utils.castView(view, R.id.rl_seat_numb, "field 'rlSeatNumb'", RelativeLayout.class);
    rlSeatNumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSeatNumb = Utils.findRequiredViewAsType(source, R.id.tv_seat_numb, "field 'tvSeatNumb'", TextView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_country_code, "field 'llCountryCode' and method 'onViewClicked'");
    target.llCountryCode = Utils.castView(view, R.id.ll_country_code, "field 'llCountryCode'", LinearLayout.class);
    llCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'saveCarInfo'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    tvNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other clickable views here, the next-step view calls a handler that takes no
        // view argument.
        target.saveCarInfo();
      }
    });
    target.tvCarBrand = Utils.findRequiredViewAsType(source, R.id.tv_car_brand, "field 'tvCarBrand'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so the check below and the
    // clearing happen once; a second call finds null and throws.
    AddCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that reads them after
    // unbind gets a NullPointerException.
    target.etOwnerName = null;
    target.tvCountryCode = null;
    target.edtPhoneNumber = null;
    target.ivCar1 = null;
    target.ivCar2 = null;
    target.titleTv = null;
    target.titleLayout = null;
    target.etCarNumb = null;
    target.rlCarBrand = null;
    target.rlCarType = null;
    target.rlSeatNumb = null;
    target.tvSeatNumb = null;
    target.ivLine = null;
    target.llCountryCode = null;
    target.tvNextStep = null;
    target.tvCarBrand = null;
    target.tvCarType = null;
    target.backBtn = null;

    // Each anonymous listener captured the activity, so removing it drops the view's path back to
    // the activity; the View fields are then cleared as well.
    ivCar1View.setOnClickListener(null);
    ivCar1View = null;
    ivCar2View.setOnClickListener(null);
    ivCar2View = null;
    rlCarBrandView.setOnClickListener(null);
    rlCarBrandView = null;
    rlCarTypeView.setOnClickListener(null);
    rlCarTypeView = null;
    rlSeatNumbView.setOnClickListener(null);
    rlSeatNumbView = null;
    llCountryCodeView.setOnClickListener(null);
    llCountryCodeView = null;
    tvNextStepView.setOnClickListener(null);
    tvNextStepView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
