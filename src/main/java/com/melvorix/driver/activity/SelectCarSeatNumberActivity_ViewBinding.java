/*
 * Binds SelectCarSeatNumberActivity's back button, title bar and a ListView into the activity's
 * fields. Back-button taps go to the activity's no-argument onViewClicked. unbind nulls the four
 * fields and removes that listener, and it throws if called a second time.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class SelectCarSeatNumberActivity_ViewBinding implements Unbinder {
  private SelectCarSeatNumberActivity target;

  private View backBtnView;

  @UiThread
  public SelectCarSeatNumberActivity_ViewBinding(SelectCarSeatNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCarSeatNumberActivity_ViewBinding(final SelectCarSeatNumberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    // The cast throws IllegalStateException if the layout declares back_btn as a type other than
    // RelativeLayout.
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    // The id lv_list fills the field lvNumb, so renaming either side means changing this lookup
    // too.
    target.lvNumb = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvNumb'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCarSeatNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a second unbind throws.
    this.target = null;

    target.backBtn = null;
    target.titleTv = null;
    target.titleLayout = null;
    target.lvNumb = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
