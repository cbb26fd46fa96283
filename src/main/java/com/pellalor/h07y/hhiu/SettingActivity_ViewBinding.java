/*
 * Looks up the settings screen's views in a given root view, stores them in the SettingActivity's
 * fields, and routes clicks on eleven views to the activity's single onClick(View) handler. The
 * constructor does all of the binding at once and runs on the UI thread. unbind() reverses it: it
 * nulls the activity's fields, detaches each listener and drops the held views. The View fields
 * below exist so that unbind() can reach every clickable view, including those that have no
 * activity field. A binding can be unbound only once; a second call throws IllegalStateException.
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
import butterknife.internal.Utils;

import com.ms.banner.Banner;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind() sets this to null, and that null is how a
     * repeated unbind is detected.
     */
    public SettingActivity target;

    /**
     * One field per click listener, kept so unbind() can remove the listener. The last six
     * (feedback, score, invited, update, back icon and sound) have no matching activity field, so
     * these are their only references.
     */
    public View bannerAdCloseView;

    public View openProView;

    public View moreAppView;

    public View showAdOverTipsView;

    public View banClickView;

    public View feedbackView;

    public View scoreView;

    public View invitedView;

    public View updateView;

    public View backIconView;

    public View soundView;

    /**
     * Each findRequired call fails at once if the id is absent from source or the view has the
     * wrong class, so the layout must hold every id used here. The quoted string names the field
     * or method in that failure message.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.red_point = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'red_point'", TextView.class);
        target.cl_banner = Utils.findRequiredViewAsType(source, R.id.cl_banner, "field 'cl_banner'", ConstraintLayout.class);
        target.banner_ad_tip = Utils.findRequiredViewAsType(source, R.id.banner_ad_tip, "field 'banner_ad_tip'", ImageView.class);
        // Clickable views are first found as plain View so that one reference can be cast into the
        // activity field, kept for unbind(), and given a listener.
        View view = Utils.findRequiredView(source, R.id.banner_ad_close, "field 'banner_ad_close' and method 'onClick'");
        target.banner_ad_close = Utils.castView(view, R.id.banner_ad_close, "field 'banner_ad_close'", ImageView.class);
        bannerAdCloseView = view;
        // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the next
        // main-thread pass, so rapid taps reach onClick once. Every listener here calls the same
        // onClick, which must tell the views apart by v.getId().
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_open_pro, "field 'll_open_pro' and method 'onClick'");
        target.ll_open_pro = Utils.castView(view, R.id.ll_open_pro, "field 'll_open_pro'", ConstraintLayout.class);
        openProView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flMoreApp, "field 'flMoreApp' and method 'onClick'");
        target.flMoreApp = Utils.castView(view, R.id.flMoreApp, "field 'flMoreApp'", FrameLayout.class);
        moreAppView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views have no click handler, so they are only looked up and cast into the
        // activity's fields.
        target.clMoreApp = Utils.findRequiredViewAsType(source, R.id.clMoreApp, "field 'clMoreApp'", ConstraintLayout.class);
        target.bannerMoreApp = Utils.findRequiredViewAsType(source, R.id.bannerMoreApp, "field 'bannerMoreApp'", Banner.class);
        target.tv_sound_name = Utils.findRequiredViewAsType(source, R.id.tv_sound_name, "field 'tv_sound_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips' and method 'onClick'");
        target.cl_show_ad_over_tips = Utils.castView(view, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
        showAdOverTipsView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ban_click, "field 'ban_click' and method 'onClick'");
        target.ban_click = Utils.castView(view, R.id.ban_click, "field 'ban_click'", ConstraintLayout.class);
        banClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on the views only get a listener and no activity field, so the error text
        // names just the method.
        view = Utils.findRequiredView(source, R.id.flFeedback, "method 'onClick'");
        feedbackView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flScore, "method 'onClick'");
        scoreView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flInvited, "method 'onClick'");
        invitedView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flUpdate, "method 'onClick'");
        updateView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'onClick'");
        backIconView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flSound, "method 'onClick'");
        soundView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Copies target into a local and nulls this.target first, so a second call hits the check and
     * throws instead of touching the fields again.
     */
    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's references to the views so they are no longer kept alive through
        // the activity.
        target.red_point = null;
        target.cl_banner = null;
        target.banner_ad_tip = null;
        target.banner_ad_close = null;
        target.ll_open_pro = null;
        target.flMoreApp = null;
        target.clMoreApp = null;
        target.bannerMoreApp = null;
        target.tv_sound_name = null;
        target.cl_show_ad_over_tips = null;
        target.ll_tips = null;
        target.iv_tips = null;
        target.tv_tips = null;
        target.ban_click = null;

        // Each anonymous listener captured the activity, so the listeners are detached before the
        // stored views are dropped.
        bannerAdCloseView.setOnClickListener(null);
        bannerAdCloseView = null;
        openProView.setOnClickListener(null);
        openProView = null;
        moreAppView.setOnClickListener(null);
        moreAppView = null;
        showAdOverTipsView.setOnClickListener(null);
        showAdOverTipsView = null;
        banClickView.setOnClickListener(null);
        banClickView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        scoreView.setOnClickListener(null);
        scoreView = null;
        invitedView.setOnClickListener(null);
        invitedView = null;
        updateView.setOnClickListener(null);
        updateView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
        soundView.setOnClickListener(null);
        soundView = null;
    }
}
