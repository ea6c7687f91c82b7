/*
 * Looks up RewardsAndPunishmentsActivity's record RecyclerView and its SmartRefreshLayout, and
 * makes the return button call the activity's onViewClicked. The return button has no field on the
 * activity. Only this binding keeps it, so unbind can remove its listener after nulling the two
 * fields.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvorix.driver.R;

public class RewardsAndPunishmentsActivity_ViewBinding implements Unbinder {
  private RewardsAndPunishmentsActivity target;

  private View rlyReturnBtnView;

  @UiThread
  public RewardsAndPunishmentsActivity_ViewBinding(RewardsAndPunishmentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardsAndPunishmentsActivity_ViewBinding(final RewardsAndPunishmentsActivity target, View source) {
    this.target = target;

    View view;
    target.rvRecords = Utils.findRequiredViewAsType(source, R.id.rv_records, "field 'rvRecords'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Only the click method is bound here, so the error text names just the method and no cast is
    // done; any View type works.
    view = Utils.findRequiredView(source, R.id.rly_return_btn, "method 'onViewClicked'");
    rlyReturnBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardsAndPunishmentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecords = null;
    target.refreshLayout = null;

    // The listener is cleared through the kept reference, because the activity holds no reference
    // to this view.
    rlyReturnBtnView.setOnClickListener(null);
    rlyReturnBtnView = null;
  }
}
