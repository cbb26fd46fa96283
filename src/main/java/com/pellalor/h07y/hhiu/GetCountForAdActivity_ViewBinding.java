/*
 * Connects GetCountForAdActivity to its layout: the constructor looks up ten views by id, stores
 * them in the activity's fields, and gives the five clickable ones a debouncing listener that
 * forwards to the activity's onClick. It keeps its own references to those five views so unbind
 * can remove their listeners, and unbind also nulls the activity's fields and its target. unbind
 * may run only once after construction; a second call throws.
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

public class GetCountForAdActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here means the bindings are already gone.
     */
    public GetCountForAdActivity target;

    /**
     * Kept separately from the activity's fields so unbind can still detach the listeners after
     * those fields are nulled.
     */
    public View viewIvClose;
    public View viewTvFirstTask;
    public View viewTvSecondTask;
    public View viewTvThirdTask;
    public View viewTvSure;

    @UiThread
    public GetCountForAdActivity_ViewBinding(final GetCountForAdActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
        target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
        viewIvClose = view;
        // DebouncingOnClickListener drops clicks that follow too soon after one another, on top of
        // the activity's own isFastClick check.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        // The icon and progress views only display state, so they are looked up and type-checked
        // without a listener.
        target.iv_first_icon = Utils.findRequiredViewAsType(source, R.id.iv_first_icon, "field 'iv_first_icon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_first_task, "field 'tv_first_task' and method 'onClick'");
        target.tv_first_task = Utils.castView(view, R.id.tv_first_task, "field 'tv_first_task'", TextView.class);
        viewTvFirstTask = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.iv_second_icon = Utils.findRequiredViewAsType(source, R.id.iv_second_icon, "field 'iv_second_icon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_second_task, "field 'tv_second_task' and method 'onClick'");
        target.tv_second_task = Utils.castView(view, R.id.tv_second_task, "field 'tv_second_task'", TextView.class);
        viewTvSecondTask = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.iv_third_icon = Utils.findRequiredViewAsType(source, R.id.iv_third_icon, "field 'iv_third_icon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_third_task, "field 'tv_third_task' and method 'onClick'");
        target.tv_third_task = Utils.castView(view, R.id.tv_third_task, "field 'tv_third_task'", TextView.class);
        viewTvThirdTask = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.iv_first_progress = Utils.findRequiredViewAsType(source, R.id.iv_first_progress, "field 'iv_first_progress'", ImageView.class);
        target.iv_second_progress = Utils.findRequiredViewAsType(source, R.id.iv_second_progress, "field 'iv_second_progress'", ImageView.class);
        // tv_sure is bound last; it is the claim button and forwards to the same onClick as the
        // task buttons.
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'onClick'");
        target.tv_sure = Utils.castView(view, R.id.tv_sure, "field 'tv_sure'", TextView.class);
        viewTvSure = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GetCountForAdActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled before the listeners are removed, which works because the
        // listeners are reached through the view references kept here.
        target.iv_close = null;
        target.iv_first_icon = null;
        target.tv_first_task = null;
        target.iv_second_icon = null;
        target.tv_second_task = null;
        target.iv_third_icon = null;
        target.tv_third_task = null;
        target.iv_first_progress = null;
        target.iv_second_progress = null;
        target.tv_sure = null;

        // Each listener is set to null before its view reference is dropped, so the views no
        // longer hold callbacks into the activity.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewTvFirstTask.setOnClickListener(null);
        viewTvFirstTask = null;
        viewTvSecondTask.setOnClickListener(null);
        viewTvSecondTask = null;
        viewTvThirdTask.setOnClickListener(null);
        viewTvThirdTask = null;
        viewTvSure.setOnClickListener(null);
        viewTvSure = null;
    }
}
