/*
 * Connects ServiceCanceFragment's view fields to the views of an inflated layout and later clears
 * them. ButterKnife.bind creates an instance, whose constructor looks up each id in source and
 * assigns it to the matching field. unbind drops the target reference and nulls the same seven
 * fields, and a given binding can be unbound only once.
 */
package com.melvorix.driver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvorix.driver.R;

public class ServiceCanceFragment_ViewBinding implements Unbinder {
  private ServiceCanceFragment target;

  @UiThread
  public ServiceCanceFragment_ViewBinding(ServiceCanceFragment target, View source) {
    this.target = target;

    target.orderListView = Utils.findRequiredViewAsType(source, R.id.order_list_view, "field 'orderListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.refreshLayout2 = Utils.findRequiredViewAsType(source, R.id.refreshLayout2, "field 'refreshLayout2'", SmartRefreshLayout.class);
    target.llNoContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_content_layout, "field 'llNoContentLayout'", LinearLayout.class);
    target.llContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content_layout, "field 'llContentLayout'", LinearLayout.class);
    target.tvNoOrderTips = Utils.findRequiredViewAsType(source, R.id.tv_no_order_tips, "field 'tvNoOrderTips'", TextView.class);
    target.rlNoNetLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_net_layout, "field 'rlNoNetLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceCanceFragment target = this.target;
    // The target is cleared on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderListView = null;
    target.refreshLayout = null;
    target.refreshLayout2 = null;
    target.llNoContentLayout = null;
    target.llContentLayout = null;
    target.tvNoOrderTips = null;
    target.rlNoNetLayout = null;
  }
}
