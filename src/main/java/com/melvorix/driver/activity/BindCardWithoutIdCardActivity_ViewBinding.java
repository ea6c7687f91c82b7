/*
 * Binds BindCardWithoutIdCardActivity's fourteen view fields and wires seven clickable views,
 * including backBtn, tvNextStep and the agree and content layouts, to the activity's onViewClicked
 * with the clicked view. The other seven, among them edtMoneyNumber and cbProtocol, are only
 * looked up and stored, so reading their values is left to the activity. unbind reverses both:
 * fields to null, listeners removed through the views kept here.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class BindCardWithoutIdCardActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  private BindCardWithoutIdCardActivity target;

  /**
   * The View fields mirror the seven views that got listeners, kept untyped so unbind can clear
   * their listeners.
   */
  private View backBtnView;

  private View ivShowTipsView;

  private View llRegisterLayoutView;

  private View tvExampleView;

  private View tvNextStepView;

  private View llAgreeLayoutView;

  private View llContentLayoutView;

  /**
   * Looks up from the decor view, so every id below must be in the window once the content is set.
   */
  @UiThread
  public BindCardWithoutIdCardActivity_ViewBinding(BindCardWithoutIdCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindCardWithoutIdCardActivity_ViewBinding(final BindCardWithoutIdCardActivity target, View source) {
    this.target = target;

    View view;
    // The untyped view is kept after the cast so the same reference takes the listener and is
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    backBtnView = view;
    // The debouncing listener ignores a click while an earlier debounced click is still pending on
    // the main thread, so a double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.tvDriverLicense = Utils.findRequiredViewAsType(source, R.id.tv_driver_license, "field 'tvDriverLicense'", TextView.class);
    target.tvCardTypeName = Utils.findRequiredViewAsType(source, R.id.tv_card_type_name, "field 'tvCardTypeName'", TextView.class);
    target.edtMoneyNumber = Utils.findRequiredViewAsType(source, R.id.edt_money_number, "field 'edtMoneyNumber'", EditText.class);
    target.edtMoneyNumberTip = Utils.findRequiredViewAsType(source, R.id.edt_money_number_tip, "field 'edtMoneyNumberTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_tips, "field 'ivShowTips' and method 'onViewClicked'");
    target.ivShowTips = Utils.castView(view, R.id.iv_show_tips, "field 'ivShowTips'", ImageView.class);
    ivShowTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The check box gets no listener here; a click on it runs only its own toggle, and its state
    // is read by the activity.
    target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cbProtocol'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_register_layout, "field 'llRegisterLayout' and method 'onViewClicked'");
    target.llRegisterLayout = Utils.castView(view, R.id.ll_register_layout, "field 'llRegisterLayout'", LinearLayout.class);
    llRegisterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_example, "field 'tvExample' and method 'onViewClicked'");
    target.tvExample = Utils.castView(view, R.id.tv_example, "field 'tvExample'", TextView.class);
    tvExampleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onViewClicked'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    tvNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One handler serves all seven clickable views here, so onViewClicked has to tell them
        // apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agree_layout, "field 'llAgreeLayout' and method 'onViewClicked'");
    target.llAgreeLayout = Utils.castView(view, R.id.ll_agree_layout, "field 'llAgreeLayout'", LinearLayout.class);
    llAgreeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The whole content layout is clickable, so a tap in it that no clickable child takes also
    // reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_content_layout, "field 'llContentLayout' and method 'onViewClicked'");
    target.llContentLayout = Utils.castView(view, R.id.ll_content_layout, "field 'llContentLayout'", LinearLayout.class);
    llContentLayoutView = view;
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
    // The local copy and the cleared field make unbind run once; a repeat throws "Bindings already
    // cleared."
    BindCardWithoutIdCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields go null here, so code in the activity that reads them after unbind
    // gets a NullPointerException.
    target.backBtn = null;
    target.titleTv = null;
    target.titleLayout = null;
    target.tvDriverLicense = null;
    target.tvCardTypeName = null;
    target.edtMoneyNumber = null;
    target.edtMoneyNumberTip = null;
    target.ivShowTips = null;
    target.cbProtocol = null;
    target.llRegisterLayout = null;
    target.tvExample = null;
    target.tvNextStep = null;
    target.llAgreeLayout = null;
    target.llContentLayout = null;

    // The anonymous listeners captured the activity; removing them cuts the views' reference back
    // to it before the kept views are dropped.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    ivShowTipsView.setOnClickListener(null);
    ivShowTipsView = null;
    llRegisterLayoutView.setOnClickListener(null);
    llRegisterLayoutView = null;
    tvExampleView.setOnClickListener(null);
    tvExampleView = null;
    tvNextStepView.setOnClickListener(null);
    tvNextStepView = null;
    llAgreeLayoutView.setOnClickListener(null);
    llAgreeLayoutView = null;
    llContentLayoutView.setOnClickListener(null);
    llContentLayoutView = null;
  }
}
