/*
 * Binds PaynoeerActivity's back button and two text views, used as login and register buttons,
 * into the activity's fields. Taps on all three go to one onViewClicked, which is passed the
 * tapped view. The binding keeps its own references to the three clickable views so unbind can
 * remove their listeners after nulling the activity's fields. unbind is single-use and throws when
 * called again.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class PaynoeerActivity_ViewBinding implements Unbinder {
  private PaynoeerActivity target;

  private View backBtnView;

  private View tvLoginPaynoeerView;

  private View tvRegisterPaynoeerView;

  @UiThread
  public PaynoeerActivity_ViewBinding(PaynoeerActivity target) {
    // The content view must already be set on the window so the three required ids can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaynoeerActivity_ViewBinding(final PaynoeerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    backBtnView = view;
    // DebouncingOnClickListener drops a second tap that arrives before the main thread has run its
    // reset, so a quick double tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_paynoeer, "field 'tvLoginPaynoeer' and method 'onViewClicked'");
    // The text view is clickable only because a listener is attached here, so its type only has to
    // be a TextView.
    target.tvLoginPaynoeer = Utils.castView(view, R.id.tv_login_paynoeer, "field 'tvLoginPaynoeer'", TextView.class);
    tvLoginPaynoeerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_paynoeer, "field 'tvRegisterPaynoeer' and method 'onViewClicked'");
    target.tvRegisterPaynoeer = Utils.castView(view, R.id.tv_register_paynoeer, "field 'tvRegisterPaynoeer'", TextView.class);
    tvRegisterPaynoeerView = view;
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
    PaynoeerActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException with this message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.tvLoginPaynoeer = null;
    target.tvRegisterPaynoeer = null;

    // Listeners are removed after the fields are nulled; this works because the binding uses its
    // kept view references, not the activity fields.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    tvLoginPaynoeerView.setOnClickListener(null);
    tvLoginPaynoeerView = null;
    tvRegisterPaynoeerView.setOnClickListener(null);
    tvRegisterPaynoeerView = null;
  }
}
