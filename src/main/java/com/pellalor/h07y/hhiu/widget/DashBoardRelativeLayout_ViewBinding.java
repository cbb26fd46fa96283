/*
 * Binds a DashBoardRelativeLayout to the thirteen views of its inflated dial layout, for
 * ButterKnife.bind(this) in that widget's initView. Every lookup is required and type-checked, so
 * a missing id or a view of another class fails during binding rather than later on use. No
 * listeners are attached here; unbind only clears the fields and may be called just once.
 */
package com.pellalor.h07y.hhiu.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellalor.h07y.hhiu.R;

public class DashBoardRelativeLayout_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null; a null here marks the bindings as already cleared.
     */
    public DashBoardRelativeLayout target;

    /**
     * Runs when the widget binds itself, so every annotated field is filled before initView
     * returns.
     */
    @UiThread
    public DashBoardRelativeLayout_ViewBinding(DashBoardRelativeLayout target, View source) {
        this.target = target;

        target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
        target.ll_arrow = Utils.findRequiredViewAsType(source, R.id.ll_arrow, "field 'll_arrow'", LinearLayout.class);
        target.tv_a_440 = Utils.findRequiredViewAsType(source, R.id.tv_a_440, "field 'tv_a_440'", TextView.class);
        target.tv_arrow = Utils.findRequiredViewAsType(source, R.id.tv_arrow, "field 'tv_arrow'", TextView.class);
        target.ivPoint = Utils.findRequiredViewAsType(source, R.id.ivPoint, "field 'ivPoint'", ImageView.class);
        // The dial itself is the DashboardView whose value the needle animation drives.
        target.dashboardView = Utils.findRequiredViewAsType(source, R.id.dashboard_view, "field 'dashboardView'", DashboardView.class);
        target.tvLeftOffset = Utils.findRequiredViewAsType(source, R.id.tv_left_offset, "field 'tvLeftOffset'", TextView.class);
        target.tvRightOffset = Utils.findRequiredViewAsType(source, R.id.tv_right_offset, "field 'tvRightOffset'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvOctave = Utils.findRequiredViewAsType(source, R.id.tv_octave, "field 'tvOctave'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.iv_oval = Utils.findRequiredViewAsType(source, R.id.iv_oval, "field 'iv_oval'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DashBoardRelativeLayout target = this.target;
        // A second call throws rather than repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the widget's references to its child views. Of the widget's
        // methods that use these fields, only setColor checks for null.
        target.iv_arrow = null;
        target.ll_arrow = null;
        target.tv_a_440 = null;
        target.tv_arrow = null;
        target.ivPoint = null;
        target.dashboardView = null;
        target.tvLeftOffset = null;
        target.tvRightOffset = null;
        target.tvName = null;
        target.tvOctave = null;
        target.tv_tips = null;
        target.tv_tip = null;
        target.iv_oval = null;
    }
}
