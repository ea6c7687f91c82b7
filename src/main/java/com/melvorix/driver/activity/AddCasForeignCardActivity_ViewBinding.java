/*
 * Binds the views of the foreign-card activity's layout to that activity's fields, and sends
 * clicks on eight views to the activity's single onViewClicked method, which must tell them apart
 * by view id. The constructor looks up each id under the given root view, checks that it has the
 * expected widget type and stores it on the activity. Each clickable view is also kept in a
 * private field of this class so that unbind can detach its listener later. unbind reverses the
 * work: it clears the activity's fields, then clears the listeners, and it refuses to run a second
 * time.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class AddCasForeignCardActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here is how unbind recognises that the bindings were already
   * cleared.
   */
  private AddCasForeignCardActivity target;

  /**
   * This field and the seven View fields below exist only so that unbind can reach the same views
   * again and remove their click listeners.
   */
  private View backBtnView;

  private View rlOpenBankCountryLayoutView;

  private View rlClearForeginAccountNameView;

  private View rlClearForeginAccountUserNameView;

  private View rlClearForeginAccountCodeView;

  private View rlClearForeginAccountCode1View;

  private View tvBindForeginCardView;

  private View rlAddForeginCardPorotocalLayoutView;

  @UiThread
  public AddCasForeignCardActivity_ViewBinding(AddCasForeignCardActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window; call it only after setContentView, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCasForeignCardActivity_ViewBinding(final AddCasForeignCardActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted description only feeds
    // that error message, naming the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onViewClicked'");
    // castView throws if the found view is not a RelativeLayout, so a layout change to another
    // widget type fails here at bind time rather than later in the activity.
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", RelativeLayout.class);
    backBtnView = view;
    // Every listener in this constructor forwards to the same onViewClicked, passing the clicked
    // view; the debouncing wrapper drops rapid repeat clicks before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for views that only need a
    // field and no click handling.
    target.tvPenBankCountryName = Utils.findRequiredViewAsType(source, R.id.tv_pen_bank_country_name, "field 'tvPenBankCountryName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_open_bank_country_layout, "field 'rlOpenBankCountryLayout' and method 'onViewClicked'");
    target.rlOpenBankCountryLayout = Utils.castView(view, R.id.rl_open_bank_country_layout, "field 'rlOpenBankCountryLayout'", RelativeLayout.class);
    rlOpenBankCountryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtForeigenAcoountName = Utils.findRequiredViewAsType(source, R.id.edt_foreigen_acoount_name, "field 'edtForeigenAcoountName'", EditText.class);
    target.tvForeginAccountNameTips = Utils.findRequiredViewAsType(source, R.id.tv_foregin_account_name_tips, "field 'tvForeginAccountNameTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_foregin_account_name, "field 'rlClearForeginAccountName' and method 'onViewClicked'");
    target.rlClearForeginAccountName = Utils.castView(view, R.id.rl_clear_foregin_account_name, "field 'rlClearForeginAccountName'", RelativeLayout.class);
    rlClearForeginAccountNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtForeigenAcoountUserName = Utils.findRequiredViewAsType(source, R.id.edt_foreigen_acoount_user_name, "field 'edtForeigenAcoountUserName'", EditText.class);
    target.tvForeginAccountUserNameTips = Utils.findRequiredViewAsType(source, R.id.tv_foregin_account_user_name_tips, "field 'tvForeginAccountUserNameTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_foregin_account_user_name, "field 'rlClearForeginAccountUserName' and method 'onViewClicked'");
    target.rlClearForeginAccountUserName = Utils.castView(view, R.id.rl_clear_foregin_account_user_name, "field 'rlClearForeginAccountUserName'", RelativeLayout.class);
    rlClearForeginAccountUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtForeigenAcoountCode = Utils.findRequiredViewAsType(source, R.id.edt_foreigen_acoount_code, "field 'edtForeigenAcoountCode'", EditText.class);
    target.tvForeginAccountCodeTips = Utils.findRequiredViewAsType(source, R.id.tv_foregin_account_code_tips, "field 'tvForeginAccountCodeTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_foregin_account_code, "field 'rlClearForeginAccountCode' and method 'onViewClicked'");
    target.rlClearForeginAccountCode = Utils.castView(view, R.id.rl_clear_foregin_account_code, "field 'rlClearForeginAccountCode'", RelativeLayout.class);
    rlClearForeginAccountCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtForeigenAcoountCode1 = Utils.findRequiredViewAsType(source, R.id.edt_foreigen_acoount_code1, "field 'edtForeigenAcoountCode1'", EditText.class);
    target.tvForeginAccountCodeTips1 = Utils.findRequiredViewAsType(source, R.id.tv_foregin_account_code_tips1, "field 'tvForeginAccountCodeTips1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_foregin_account_code1, "field 'rlClearForeginAccountCode1' and method 'onViewClicked'");
    target.rlClearForeginAccountCode1 = Utils.castView(view, R.id.rl_clear_foregin_account_code1, "field 'rlClearForeginAccountCode1'", RelativeLayout.class);
    rlClearForeginAccountCode1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This row is bound as a field only and gets no listener, unlike the clear buttons around it.
    target.rlForeginCode1 = Utils.findRequiredViewAsType(source, R.id.rl_foregin_code1, "field 'rlForeginCode1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_foregin_card, "field 'tvBindForeginCard' and method 'onViewClicked'");
    target.tvBindForeginCard = Utils.castView(view, R.id.tv_bind_foregin_card, "field 'tvBindForeginCard'", TextView.class);
    tvBindForeginCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlForeginLayout1 = Utils.findRequiredViewAsType(source, R.id.rl_foregin_layout1, "field 'rlForeginLayout1'", RelativeLayout.class);
    target.rlForeginLayout2 = Utils.findRequiredViewAsType(source, R.id.rl_foregin_layout2, "field 'rlForeginLayout2'", RelativeLayout.class);
    target.rlForeginLayout3 = Utils.findRequiredViewAsType(source, R.id.rl_foregin_layout3, "field 'rlForeginLayout3'", RelativeLayout.class);
    // The protocol layout gets a click listener but no activity field, so the private reference
    // saved next is the only one this binding holds.
    view = Utils.findRequiredView(source, R.id.rl_add_foregin_card_porotocal_layout, "method 'onViewClicked'");
    rlAddForeginCardPorotocalLayoutView = view;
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
    AddCasForeignCardActivity target = this.target;
    // A second unbind call ends here with an exception instead of dereferencing views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the guard above takes effect on the next call.
    this.target = null;

    // After these assignments, activity code that still reads any of these fields gets null, so it
    // must not touch views after unbind.
    target.mBackBtn = null;
    target.tvPenBankCountryName = null;
    target.rlOpenBankCountryLayout = null;
    target.edtForeigenAcoountName = null;
    target.tvForeginAccountNameTips = null;
    target.rlClearForeginAccountName = null;
    target.edtForeigenAcoountUserName = null;
    target.tvForeginAccountUserNameTips = null;
    target.rlClearForeginAccountUserName = null;
    target.edtForeigenAcoountCode = null;
    target.tvForeginAccountCodeTips = null;
    target.rlClearForeginAccountCode = null;
    target.edtForeigenAcoountCode1 = null;
    target.tvForeginAccountCodeTips1 = null;
    target.rlClearForeginAccountCode1 = null;
    target.rlForeginCode1 = null;
    target.tvBindForeginCard = null;
    target.rlForeginLayout1 = null;
    target.rlForeginLayout2 = null;
    target.rlForeginLayout3 = null;

    // The anonymous listeners capture the activity, so removing them drops the views' references
    // back to it.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    rlOpenBankCountryLayoutView.setOnClickListener(null);
    rlOpenBankCountryLayoutView = null;
    rlClearForeginAccountNameView.setOnClickListener(null);
    rlClearForeginAccountNameView = null;
    rlClearForeginAccountUserNameView.setOnClickListener(null);
    rlClearForeginAccountUserNameView = null;
    rlClearForeginAccountCodeView.setOnClickListener(null);
    rlClearForeginAccountCodeView = null;
    rlClearForeginAccountCode1View.setOnClickListener(null);
    rlClearForeginAccountCode1View = null;
    tvBindForeginCardView.setOnClickListener(null);
    tvBindForeginCardView = null;
    rlAddForeginCardPorotocalLayoutView.setOnClickListener(null);
    rlAddForeginCardPorotocalLayoutView = null;
  }
}
