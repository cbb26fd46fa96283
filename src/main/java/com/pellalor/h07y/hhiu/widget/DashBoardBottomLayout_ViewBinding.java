/*
 * Binds DashBoardBottomLayout's bottom LinearLayout to its view at construction and clears it in
 * unbind, which throws if called a second time.
 */
package com.pellalor.h07y.hhiu.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellalor.h07y.hhiu.R;

public class DashBoardBottomLayout_ViewBinding implements Unbinder {
    public DashBoardBottomLayout target;

    @UiThread
    public DashBoardBottomLayout_ViewBinding(DashBoardBottomLayout target, View source) {
        this.target = target;

        // Fails at bind time if the layout lacks ll_dash_bottom or it is not a LinearLayout.
        target.ll_dash_bottom = Utils.findRequiredViewAsType(source, R.id.ll_dash_bottom, "field 'll_dash_bottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DashBoardBottomLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_dash_bottom = null;
    }
}
