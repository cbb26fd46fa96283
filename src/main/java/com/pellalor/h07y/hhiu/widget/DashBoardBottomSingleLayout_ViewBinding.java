/*
 * Binds a DashBoardBottomSingleLayout to the views of its inflated layout; ButterKnife.bind(this)
 * looks this class up by name. The constructor fills the target's five view fields and routes
 * clicks on the slider area to the target's onClick. unbind clears those fields and that listener,
 * and may run only once.
 */
package com.pellalor.h07y.hhiu.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellalor.h07y.hhiu.R;

public class DashBoardBottomSingleLayout_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind is detected.
     */
    public DashBoardBottomSingleLayout target;

    /**
     * Held so that unbind can detach the click listener from the same view.
     */
    public View rlSliderView;

    @UiThread
    public DashBoardBottomSingleLayout_ViewBinding(DashBoardBottomSingleLayout target, View source) {
        this.target = target;

        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");

       //Initialize side button ClickHandler
        View view = Utils.findRequiredView(source, R.id.rl_slider, "field 'rlSlider' and method 'onClick'");
        // castView fails with an error naming the field if the slider view is not a
        // ConstraintLayout.
        target.rlSlider = Utils.castView(view, R.id.rl_slider, "field 'rlSlider'", ConstraintLayout.class);
        rlSliderView = view;
        // The debouncing listener drops a click that follows another too closely, before
        // target.onClick sees it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Each lookup fails if the id is missing from the layout or the view has the wrong type,
        // so a layout change shows up at bind time.
        target.imgSlider = Utils.findRequiredViewAsType(source, R.id.img_slider, "field 'imgSlider'", ImageView.class);
        target.imgSliderBig = Utils.findRequiredViewAsType(source, R.id.img_slider_big, "field 'imgSliderBig'", ImageView.class);
        target.tvSlider = Utils.findRequiredViewAsType(source, R.id.tv_slider, "field 'tvSlider'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DashBoardBottomSingleLayout target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewLine = null;
        target.rlSlider = null;
        target.imgSlider = null;
        target.imgSliderBig = null;
        target.tvSlider = null;

        // Removing the listener stops the view from holding on to the old target.
        rlSliderView.setOnClickListener(null);
        rlSliderView = null;
    }
}
