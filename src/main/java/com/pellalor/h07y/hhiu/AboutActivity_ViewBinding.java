/*
 * Binds AboutActivity's views for ButterKnife: the constructor finds the four annotated fields and
 * six clickable views in the inflated source and sends each click to target.onClick. unbind undoes
 * this by clearing the fields and listeners, and may run only once per binding.
 */
package com.pellalor.h07y.hhiu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses that null to detect a second call.
   */
  public AboutActivity target;

  /**
   * Each view field keeps its clickable view only so that unbind can later detach its listener.
   */
  public View viewPageBack;

  public View viewUpdate;

  public View viewCallUs;

  public View viewTermsOfUse;

  public View viewPrecautions;

  public View viewPrivacyPolicy;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted text names the field in that error.
    target.red_point = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'red_point'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
    // ButterKnife's debouncing listener filters repeated taps before doClick runs;
    // AboutActivity.onClick then applies its own isFastClick check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flUpdate, "method 'onClick'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flCallUs, "method 'onClick'");
    viewCallUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flTermsOfUse, "method 'onClick'");
    viewTermsOfUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flPrecautions, "method 'onClick'");
    viewPrecautions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flPrivacyPolicy, "method 'onClick'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.red_point = null;
    target.tvVersion = null;
    target.tvAppName = null;
    target.ivLogo = null;

    // Listeners are removed before the references are dropped so the views no longer call back
    // into the activity.
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewCallUs.setOnClickListener(null);
    viewCallUs = null;
    viewTermsOfUse.setOnClickListener(null);
    viewTermsOfUse = null;
    viewPrecautions.setOnClickListener(null);
    viewPrecautions = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
  }
}
