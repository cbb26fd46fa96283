/*
 * ButterKnife binder for TunerFragment, built the same way as the other binders. Required views
 * are found, cast and stored on the fragment, and the title, toast and instructions views get
 * debounced listeners that forward to target.onClick. unbind clears the fragment's fields and the
 * three saved listener views, and it throws if called a second time.
 */
package com.pellalor.h07y.hhiu.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellalor.h07y.hhiu.R;
import com.pellalor.h07y.hhiu.widget.DashBoardBottomLayout;
import com.pellalor.h07y.hhiu.widget.DashBoardRelativeLayout;

public class TunerFragment_ViewBinding implements Unbinder {
    public TunerFragment target;

    public View tvTitle;
    public View tvToast;
    public View imgInstructions;

    @UiThread
    public TunerFragment_ViewBinding(final TunerFragment target, View source) {
        this.target = target;

        View view;
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", RelativeLayout.class);
        // The dashboard fields use the app's own DashBoardRelativeLayout and DashBoardBottomLayout
        // classes, so castView rejects a layout that declares other view types under these ids.
        target.rlDashBoard = Utils.findRequiredViewAsType(source, R.id.rl_dash_board, "field 'rlDashBoard'", DashBoardRelativeLayout.class);
        target.dashSwitch = Utils.findRequiredViewAsType(source, R.id.switch_dash, "field 'dashSwitch'", Switch.class);
        // The title is both stored on the fragment and made clickable, so it is saved here for
        // unbind as well.
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
        target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        tvTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.blDashBoard = Utils.findRequiredViewAsType(source, R.id.bl_dash_board, "field 'blDashBoard'", DashBoardBottomLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_toast, "field 'tvToast' and method 'onClick'");
        target.tvToast = Utils.castView(view, R.id.tv_toast, "field 'tvToast'", TextView.class);
        tvToast = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", FrameLayout.class);
        target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ConstraintLayout.class);
        target.tv_handle = Utils.findRequiredViewAsType(source, R.id.tv_handle, "field 'tv_handle'", TextView.class);
        target.tv_auto = Utils.findRequiredViewAsType(source, R.id.tv_auto, "field 'tv_auto'", TextView.class);
        // img_instructions is looked up only for its click listener. The fragment has no field for
        // it, so no cast is done and unbind touches only the saved reference.
        view = Utils.findRequiredView(source, R.id.img_instructions, "method 'onClick'");
        imgInstructions = view;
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
        TunerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling this first means a second unbind call hits the exception above.
        this.target = null;
        target.navigationView = null;
        target.rlDashBoard = null;
        target.dashSwitch = null;
        target.tvTitle = null;
        target.blDashBoard = null;
        target.tvToast = null;
        target.tb = null;
        target.cl_top = null;
        target.tv_handle = null;
        target.tv_auto = null;
        // Each of the three saved views has its listener removed and its reference dropped, so no
        // view keeps the fragment reachable after unbind.
        tvTitle.setOnClickListener(null);
        tvTitle = null;
        tvToast.setOnClickListener(null);
        tvToast = null;
        imgInstructions.setOnClickListener(null);
        imgInstructions = null;
    }
}
