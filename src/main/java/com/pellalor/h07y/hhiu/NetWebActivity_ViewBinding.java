/*
 * Binds NetWebActivity's web container, page title and progress bar to their views in the given
 * layout, and sends back-button clicks to the activity's onClick. unbind undoes this once: it
 * clears those fields and detaches the listener, and a second call throws.
 */
package com.pellalor.h07y.hhiu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NetWebActivity_ViewBinding implements Unbinder {
    public NetWebActivity target;

    /**
     * Kept so unbind can still reach the back button to remove its listener after the activity's
     * fields are cleared.
     */
    public View viewIvBack;

    @UiThread
    public NetWebActivity_ViewBinding(final NetWebActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, so a layout change
        // fails here, at bind time.
        target.lnWeb = Utils.findRequiredViewAsType(source, R.id.lnWeb, "field 'lnWeb'", LinearLayout.class);
        target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvPageTitle'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NetWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnWeb = null;
        target.tvPageTitle = null;
        target.progressBar = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
