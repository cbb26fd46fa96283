/*
 * Connects MainActivity's fourteen view fields to views found under source and routes clicks on
 * seven of them to MainActivity.onClick(View). Each required lookup throws when its id is missing,
 * so the layout must contain every id used here. The clickable views are also kept in this
 * object's own fields, so unbind can detach their listeners after it clears the activity's fields.
 * unbind may be called only once.
 */
package com.pellalor.h07y.hhiu;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Click views are held apart from the activity's fields, because unbind nulls those fields first
   * and still needs these references to remove the listeners.
   */
  private View settingView;

  private View topBeatView;

  private View topTunerView;

  private View proView;

  private View taskView;

  private View adTipsView;

  private View banClickView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup before it is cast and stored.
    View view;
    target.red_point = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'red_point'", TextView.class);
    // The description names both the field and the method and appears in the exception message
    // when the id is absent.
    view = Utils.findRequiredView(source, R.id.img_setting, "field 'img_setting' and method 'onClick'");
    // castView checks the found view's type and throws if it is not an ImageView.
    target.img_setting = Utils.castView(view, R.id.img_setting, "field 'img_setting'", ImageView.class);
    settingView = view;
    // ButterKnife's debouncing listener drops a rapid repeat click. All seven clickable views
    // share target.onClick, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_top_beat, "field 'cl_top_beat' and method 'onClick'");
    target.cl_top_beat = Utils.castView(view, R.id.cl_top_beat, "field 'cl_top_beat'", ConstraintLayout.class);
    topBeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_top_tuner, "field 'cl_top_tuner' and method 'onClick'");
    target.cl_top_tuner = Utils.castView(view, R.id.cl_top_tuner, "field 'cl_top_tuner'", ConstraintLayout.class);
    topTunerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling are found and cast in one step.
    target.tv_top_beat = Utils.findRequiredViewAsType(source, R.id.tv_top_beat, "field 'tv_top_beat'", TextView.class);
    target.tv_top_tuner = Utils.findRequiredViewAsType(source, R.id.tv_top_tuner, "field 'tv_top_tuner'", TextView.class);
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_home_pro, "field 'img_home_pro' and method 'onClick'");
    target.img_home_pro = Utils.castView(view, R.id.img_home_pro, "field 'img_home_pro'", ImageView.class);
    proView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_home_task, "field 'img_home_task' and method 'onClick'");
    target.img_home_task = Utils.castView(view, R.id.img_home_task, "field 'img_home_task'", ImageView.class);
    taskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips' and method 'onClick'");
    target.cl_show_ad_over_tips = Utils.castView(view, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
    adTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
    target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    // setOnClickListener also makes ban_click clickable, so taps on it reach onClick like those on
    // the other six views.
    view = Utils.findRequiredView(source, R.id.ban_click, "field 'ban_click' and method 'onClick'");
    target.ban_click = Utils.castView(view, R.id.ban_click, "field 'ban_click'", ConstraintLayout.class);
    banClickView = view;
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
    // Copied to a local so this.target can be cleared before the fields are nulled.
    MainActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.red_point = null;
    target.img_setting = null;
    target.cl_top_beat = null;
    target.cl_top_tuner = null;
    target.tv_top_beat = null;
    target.tv_top_tuner = null;
    target.tb = null;
    target.img_home_pro = null;
    target.img_home_task = null;
    target.cl_show_ad_over_tips = null;
    target.ll_tips = null;
    target.iv_tips = null;
    target.tv_tips = null;
    target.ban_click = null;

    // Each anonymous listener captures the activity, so removing the listeners drops those
    // references; the views kept in this object make this possible after the activity's fields are
    // cleared.
    settingView.setOnClickListener(null);
    settingView = null;
    topBeatView.setOnClickListener(null);
    topBeatView = null;
    topTunerView.setOnClickListener(null);
    topTunerView = null;
    proView.setOnClickListener(null);
    proView = null;
    taskView.setOnClickListener(null);
    taskView = null;
    adTipsView.setOnClickListener(null);
    adTipsView = null;
    banClickView.setOnClickListener(null);
    banClickView = null;
  }
}
