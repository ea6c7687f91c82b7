/*
 * Connects each view field of GrabOrderActivity to its widget in the inflated layout, sends
 * back-button clicks to onViewClicked, and undoes all of it in unbind. The one-argument
 * constructor uses the window's decor view as the root, so it only works after setContentView;
 * that is why ButterKnife.bind follows setContentView in onCreate. Each lookup fails with an
 * exception that names the field if its id is absent or the view has another type.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvorix.driver.R;

public class GrabOrderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as released.
   */
  private GrabOrderActivity target;

  /**
   * Holds the back button so unbind can detach its click listener.
   */
  private View view2131296329;

  @UiThread
  public GrabOrderActivity_ViewBinding(GrabOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrabOrderActivity_ViewBinding(final GrabOrderActivity target, View source) {
    this.target = target;

    View view;
    target.tvNoOrderTips = Utils.findRequiredViewAsType(source, R.id.tv_no_order_tips, "field 'tvNoOrderTips'", TextView.class);
    target.tvNewOrderTips = Utils.findRequiredViewAsType(source, R.id.tv_new_order_tips, "field 'tvNewOrderTips'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.rlNoNetLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_net_layout, "field 'rlNoNetLayout'", RelativeLayout.class);
    // The view is looked up once and kept, serving both as the backBtn field and as the source of
    // the click.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    view2131296329 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so rapid taps do not call onViewClicked over and over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    // tempDivider is declared as a plain View, so the untyped lookup is enough.
    target.tempDivider = Utils.findRequiredView(source, R.id.temp_divider, "field 'tempDivider'");
    target.tvMissOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_miss_order_count, "field 'tvMissOrderCount'", TextView.class);
    target.rlMissOrderLayout = Utils.findRequiredViewAsType(source, R.id.rl_miss_order_layout, "field 'rlMissOrderLayout'", RelativeLayout.class);
    target.orderListView = Utils.findRequiredViewAsType(source, R.id.order_list_view, "field 'orderListView'", ListView.class);
    target.llContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content_layout, "field 'llContentLayout'", LinearLayout.class);
    target.llNoContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_content_layout, "field 'llNoContentLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.refreshLayout2 = Utils.findRequiredViewAsType(source, R.id.refreshLayout2, "field 'refreshLayout2'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrabOrderActivity target = this.target;
    // A second call to unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoOrderTips = null;
    target.tvNewOrderTips = null;
    target.ivLogo = null;
    target.rlNoNetLayout = null;
    target.backBtn = null;
    target.titleTv = null;
    target.titleLayout = null;
    target.tempDivider = null;
    target.tvMissOrderCount = null;
    target.rlMissOrderLayout = null;
    target.orderListView = null;
    target.llContentLayout = null;
    target.llNoContentLayout = null;
    target.refreshLayout = null;
    target.refreshLayout2 = null;

    // Detaching the listener releases the reference it holds to the activity.
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
  }
}
