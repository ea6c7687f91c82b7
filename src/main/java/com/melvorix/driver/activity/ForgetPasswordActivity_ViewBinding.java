/*
 * Connects ForgetPasswordActivity's annotated view fields to views in its window and wires the
 * voice link to onViewClicked; unbind undoes both and clears the fields.
 */
package com.melvorix.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvorix.driver.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View getVoiceSmsView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each required view in source and fails at once if one is missing or of the wrong
   * type.
   */
  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.getVoiceSms, "field 'getVoiceSms' and method 'onViewClicked'");
    target.getVoiceSms = Utils.castView(view, R.id.getVoiceSms, "field 'getVoiceSms'", TextView.class);
    getVoiceSmsView = view;
    // The debouncing listener drops rapid repeat taps before calling onViewClicked, so one burst
    // of taps sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.getVoiceContainer = Utils.findRequiredViewAsType(source, R.id.getVoiceContainer, "field 'getVoiceContainer'", LinearLayout.class);
    target.reciprocalSecond = Utils.findRequiredViewAsType(source, R.id.reciprocalSecond, "field 'reciprocalSecond'", TextView.class);
    target.reciprocalContainer = Utils.findRequiredViewAsType(source, R.id.reciprocalContainer, "field 'reciprocalContainer'", LinearLayout.class);
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.voice_layout, "field 'voiceLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind call throws instead of running again on cleared bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getVoiceSms = null;
    target.getVoiceContainer = null;
    target.reciprocalSecond = null;
    target.reciprocalContainer = null;
    target.voiceLayout = null;

    // Removes the listener so that the view no longer holds a reference to the activity through
    // it.
    getVoiceSmsView.setOnClickListener(null);
    getVoiceSmsView = null;
  }
}
