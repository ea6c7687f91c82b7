/*
 * Binds SysMgActivity's title bar, back button, title text, empty-message layout, message ListView
 * and SmartRefreshLayout into the activity's fields. No listener is attached here, so this binding
 * gives the back button no click handling. unbind nulls the six fields and throws if it runs
 * twice.
 */
package com.melvorix.driver.activity;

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

public class SysMgActivity_ViewBinding implements Unbinder {
  private SysMgActivity target;

  @UiThread
  public SysMgActivity_ViewBinding(SysMgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysMgActivity_ViewBinding(SysMgActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    // This field is named back_btn with an underscore, unlike the camel-case fields beside it, and
    // must be referred to by that exact name.
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llNoMessageLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_message_layout, "field 'llNoMessageLayout'", LinearLayout.class);
    target.msgListView = Utils.findRequiredViewAsType(source, R.id.message_list_view, "field 'msgListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysMgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, a second unbind throws instead of touching the activity again.
    this.target = null;

    target.titleLayout = null;
    target.back_btn = null;
    target.tvTitle = null;
    target.llNoMessageLayout = null;
    target.msgListView = null;
    target.refreshLayout = null;
  }
}
