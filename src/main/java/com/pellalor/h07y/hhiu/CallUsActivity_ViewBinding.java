/*
 * Connects a CallUsActivity to its views. The constructor fills tvCopyright and routes taps on the
 * back icon to target.onClick through a debouncing listener; unbind clears both links.
 */
package com.pellalor.h07y.hhiu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallUsActivity_ViewBinding implements Unbinder {
    public CallUsActivity target;

    public View viewBackIcon;

    @UiThread
    public CallUsActivity_ViewBinding(final CallUsActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has the wrong type, and names the field in the
        // message.
        target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tvCopyright, "field 'tvCopyright'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'onClick'");
        viewBackIcon = view;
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
        CallUsActivity target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCopyright = null;

        // Removes the listener so the view no longer holds the activity.
        viewBackIcon.setOnClickListener(null);
        viewBackIcon = null;
    }
}
