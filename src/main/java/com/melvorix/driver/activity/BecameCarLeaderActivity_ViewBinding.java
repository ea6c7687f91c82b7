/*
 * Connects BecameCarLeaderActivity's view fields to views found under a root view. Clicks on the
 * back button, the two photo images and the submit text all go to target.onViewClicked. The
 * constructor fills the fields and attaches the listeners. unbind clears both and can run only
 * once per binding.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvorix.driver.R;
import com.melvorix.driver.view.ObservableScrollView;
import com.white.progressview.HorizontalProgressView;

public class BecameCarLeaderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null so that a second call can be detected.
   */
  private BecameCarLeaderActivity target;

  /**
   * The four clickable views are kept so unbind can detach their listeners; the other bound views
   * are referenced only from target.
   */
  private View backBtnView;

  private View photo1View;

  private View photo2View;

  private View submitView;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole activity window.
   */
  @UiThread
  public BecameCarLeaderActivity_ViewBinding(BecameCarLeaderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BecameCarLeaderActivity_ViewBinding(final BecameCarLeaderActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the id is not found under source, so a layout without the
    // view is reported at bind time instead of later as a null field.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    // Checks that the found view is a RelativeLayout before it is assigned to the field.
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", RelativeLayout.class);
    backBtnView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive before the previous one has
    // been handled, so one tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method; onViewClicked must tell the views apart by p0.
        target.onViewClicked(p0);
      }
    });
    // Views that have no click handler are found and type-checked in a single call.
    target.edtCarLeaderName = Utils.findRequiredViewAsType(source, R.id.edt_car_leader_name, "field 'edtCarLeaderName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_become_car_leader_photo1, "field 'ivBecomeCarLeaderPhoto1' and method 'onViewClicked'");
    target.ivBecomeCarLeaderPhoto1 = Utils.castView(view, R.id.iv_become_car_leader_photo1, "field 'ivBecomeCarLeaderPhoto1'", ImageView.class);
    photo1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlShadeLayout1 = Utils.findRequiredViewAsType(source, R.id.rl_shade_layout1, "field 'rlShadeLayout1'", RelativeLayout.class);
    target.rlFailShadeLayout1 = Utils.findRequiredViewAsType(source, R.id.rl_fail_shade_layout1, "field 'rlFailShadeLayout1'", RelativeLayout.class);
    target.progress1 = Utils.findRequiredViewAsType(source, R.id.progress1, "field 'progress1'", HorizontalProgressView.class);
    target.llPhotoLayout2 = Utils.findRequiredViewAsType(source, R.id.ll_photo_layout2, "field 'llPhotoLayout2'", LinearLayout.class);
    target.llPhotoLayout1 = Utils.findRequiredViewAsType(source, R.id.ll_photo_layout1, "field 'llPhotoLayout1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_become_car_leader_photo2, "field 'ivBecomeCarLeaderPhoto2' and method 'onViewClicked'");
    target.ivBecomeCarLeaderPhoto2 = Utils.castView(view, R.id.iv_become_car_leader_photo2, "field 'ivBecomeCarLeaderPhoto2'", ImageView.class);
    photo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlShadeLayout2 = Utils.findRequiredViewAsType(source, R.id.rl_shade_layout2, "field 'rlShadeLayout2'", RelativeLayout.class);
    target.ivFailSelectBg2 = Utils.findRequiredViewAsType(source, R.id.iv_fail_select_bg2, "field 'ivFailSelectBg2'", ImageView.class);
    target.rlFailShadeLayout2 = Utils.findRequiredViewAsType(source, R.id.rl_fail_shade_layout2, "field 'rlFailShadeLayout2'", RelativeLayout.class);
    target.progress2 = Utils.findRequiredViewAsType(source, R.id.progress2, "field 'progress2'", HorizontalProgressView.class);
    target.edtNote = Utils.findRequiredViewAsType(source, R.id.edt_note, "field 'edtNote'", EditText.class);
    // Submit is bound like the other clickable views: field, stored view and debounced listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Must be the ObservableScrollView type in the layout, or the type check fails.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    target.llAuditNotPassLayout = Utils.findRequiredViewAsType(source, R.id.ll_audit_not_pass_layout, "field 'llAuditNotPassLayout'", LinearLayout.class);
    target.llAuditNotPassTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_audit_not_pass_top_layout, "field 'llAuditNotPassTopLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local and clears it first, so any later unbind call hits the exception
    // below.
    BecameCarLeaderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the activity's references to the views after unbinding.
    target.backBtn = null;
    target.edtCarLeaderName = null;
    target.ivBecomeCarLeaderPhoto1 = null;
    target.rlShadeLayout1 = null;
    target.rlFailShadeLayout1 = null;
    target.progress1 = null;
    target.llPhotoLayout2 = null;
    target.llPhotoLayout1 = null;
    target.ivBecomeCarLeaderPhoto2 = null;
    target.rlShadeLayout2 = null;
    target.ivFailSelectBg2 = null;
    target.rlFailShadeLayout2 = null;
    target.progress2 = null;
    target.edtNote = null;
    target.tvSubmit = null;
    target.scrollView = null;
    target.llAuditNotPassLayout = null;
    target.llAuditNotPassTopLayout = null;

    // Listeners are removed because each anonymous listener holds the target activity; the stored
    // views are then cleared.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    photo1View.setOnClickListener(null);
    photo1View = null;
    photo2View.setOnClickListener(null);
    photo2View = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
