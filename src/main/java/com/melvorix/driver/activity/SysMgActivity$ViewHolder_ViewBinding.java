/*
 * Attaches the views of one message row to a SysMgActivity.ViewHolder. The constructor looks up
 * each field's view by id in the row and casts it, failing if a required view is missing or of the
 * wrong type. unbind drops those references again.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class SysMgActivity$ViewHolder_ViewBinding implements Unbinder {
  private SysMgActivity.ViewHolder target;

  @UiThread
  public SysMgActivity$ViewHolder_ViewBinding(SysMgActivity.ViewHolder target, View source) {
    this.target = target;

    target.msgTagIv = Utils.findRequiredViewAsType(source, R.id.msg_tag_iv, "field 'msgTagIv'", ImageView.class);
    target.msgPoint1 = Utils.findRequiredViewAsType(source, R.id.msg_point_1, "field 'msgPoint1'", ImageView.class);
    target.msgTimeTv = Utils.findRequiredViewAsType(source, R.id.msg_time_tv, "field 'msgTimeTv'", TextView.class);
    target.msgTitleTv = Utils.findRequiredViewAsType(source, R.id.msg_title_tv, "field 'msgTitleTv'", TextView.class);
    target.msgContentTv = Utils.findRequiredViewAsType(source, R.id.msg_content_tv, "field 'msgContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysMgActivity.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgTagIv = null;
    target.msgPoint1 = null;
    target.msgTimeTv = null;
    target.msgTitleTv = null;
    target.msgContentTv = null;
  }
}
