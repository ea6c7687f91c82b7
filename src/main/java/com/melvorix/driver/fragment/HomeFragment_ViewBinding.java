/*
 * Fills HomeFragment's view fields from its inflated layout and empties them again. The
 * constructor looks up each view by id under source and stores it straight into the fragment's
 * fields. unbind() drops its own reference to the fragment first, then sets every one of those
 * fields to null, so the fragment holds no views after it. Each binding can be unbound once.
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

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class, and names the field in its message. So every one of these eight views must
    // exist in the layout, or construction fails.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llNoContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_content_layout, "field 'llNoContentLayout'", LinearLayout.class);
    target.rlGrabOrderLayout = Utils.findRequiredViewAsType(source, R.id.rl_grab_order_layout, "field 'rlGrabOrderLayout'", RelativeLayout.class);
    target.llContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content_layout, "field 'llContentLayout'", LinearLayout.class);
    target.rlNoNetLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_net_layout, "field 'rlNoNetLayout'", RelativeLayout.class);
    target.orderListView = Utils.findRequiredViewAsType(source, R.id.order_list_view, "field 'orderListView'", ListView.class);
    target.refreshLayout2 = Utils.findRequiredViewAsType(source, R.id.refreshLayout2, "field 'refreshLayout2'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind() fails here instead of doing nothing, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.refreshLayout = null;
    target.llNoContentLayout = null;
    target.rlGrabOrderLayout = null;
    target.llContentLayout = null;
    target.rlNoNetLayout = null;
    target.orderListView = null;
    target.refreshLayout2 = null;
  }
}
