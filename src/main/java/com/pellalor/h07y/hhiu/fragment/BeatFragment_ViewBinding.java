/*
 * ButterKnife binder for BeatFragment. The constructor finds each required view in the source
 * layout, casts it to the field's type and stores it on the fragment. Seven clickable views also
 * get a debounced listener that forwards to target.onClick, and the binder keeps its own
 * references to them so unbind can detach those listeners. unbind nulls the fragment's view fields
 * and these references, and a second call throws IllegalStateException.
 */
package com.pellalor.h07y.hhiu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellalor.h07y.hhiu.R;
import com.pellalor.h07y.hhiu.widget.RotationImageView;
import com.pellalor.h07y.hhiu.widget.ScaleView;

public class BeatFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses null here to detect a repeated call.
     */
    public BeatFragment target;

    /**
     * Kept apart from the fragment's typed fields because unbind clears those first and then
     * detaches listeners through these.
     */
    public View llHomePly;
    public View tvBeatNum;
    public View ivBpmDown;
    public View ivBpmUp;
    public View tvTap;
    public View clClickPause;
    public View ivGetTimes;

    @UiThread
    public BeatFragment_ViewBinding(final BeatFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method, when the id is absent, so a layout
        // missing any of these ids fails at construction.
        view = Utils.findRequiredView(source, R.id.ll_home_ply, "field 'll_home_ply' and method 'onClick'");
        // castView checks that the found view is a LinearLayout before assigning it.
        target.ll_home_ply = Utils.castView(view, R.id.ll_home_ply, "field 'll_home_ply'", LinearLayout.class);
        llHomePly = view;
        // The debouncing listener filters rapid repeated clicks. All seven listeners call the same
        // target.onClick and pass the clicked view, which is how the clicks are told apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views bound with findRequiredViewAsType get no listener, so the binder keeps no
        // reference to them and unbind only nulls them on the fragment.
        target.iv_home_ply = Utils.findRequiredViewAsType(source, R.id.iv_home_ply, "field 'iv_home_ply'", ImageView.class);
        target.tv_bpm = Utils.findRequiredViewAsType(source, R.id.tv_bpm, "field 'tv_bpm'", TextView.class);
        target.tv_prestissimo = Utils.findRequiredViewAsType(source, R.id.tv_prestissimo, "field 'tv_prestissimo'", TextView.class);
        target.cl_rotate = Utils.findRequiredViewAsType(source, R.id.cl_rotate, "field 'cl_rotate'", ConstraintLayout.class);
        target.iv_rotationview = Utils.findRequiredViewAsType(source, R.id.iv_rotationview, "field 'iv_rotationview'", RotationImageView.class);
        target.myScaleView = Utils.findRequiredViewAsType(source, R.id.myScaleView, "field 'myScaleView'", ScaleView.class);
        target.ll_profession_beat = Utils.findRequiredViewAsType(source, R.id.ll_profession_beat, "field 'll_profession_beat'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_beat_num, "field 'tv_beat_num' and method 'onClick'");
        target.tv_beat_num = Utils.castView(view, R.id.tv_beat_num, "field 'tv_beat_num'", TextView.class);
        tvBeatNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.cl_beat_bg = Utils.findRequiredViewAsType(source, R.id.cl_beat_bg, "field 'cl_beat_bg'", ConstraintLayout.class);
        // The BPM down and up buttons follow the same pattern: they are found, cast to ImageView,
        // saved for unbind and wired to onClick.
        view = Utils.findRequiredView(source, R.id.iv_bpm_down, "field 'iv_bpm_down' and method 'onClick'");
        target.iv_bpm_down = Utils.castView(view, R.id.iv_bpm_down, "field 'iv_bpm_down'", ImageView.class);
        ivBpmDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_bpm_up, "field 'iv_bpm_up' and method 'onClick'");
        target.iv_bpm_up = Utils.castView(view, R.id.iv_bpm_up, "field 'iv_bpm_up'", ImageView.class);
        ivBpmUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tap, "field 'tv_tap' and method 'onClick'");
        target.tv_tap = Utils.castView(view, R.id.tv_tap, "field 'tv_tap'", TextView.class);
        tvTap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The pause area is a ConstraintLayout, so the whole container acts as one click target.
        view = Utils.findRequiredView(source, R.id.cl_click_pause, "field 'cl_click_pause' and method 'onClick'");
        target.cl_click_pause = Utils.castView(view, R.id.cl_click_pause, "field 'cl_click_pause'", ConstraintLayout.class);
        clClickPause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_type_tips = Utils.findRequiredViewAsType(source, R.id.tv_type_tips, "field 'tv_type_tips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_get_times, "field 'iv_get_times' and method 'onClick'");
        target.iv_get_times = Utils.castView(view, R.id.iv_get_times, "field 'iv_get_times'", ImageView.class);
        ivGetTimes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Last binding. If an earlier lookup threw, the fields assigned before it stay set on the
        // fragment, and no binder exists to clear them.
        target.tv_beat_times = Utils.findRequiredViewAsType(source, R.id.tv_beat_times, "field 'tv_beat_times'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local lets this.target be cleared first while the fields are still reached
        // through the copy.
        BeatFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ll_home_ply = null;
        target.iv_home_ply = null;
        target.tv_bpm = null;
        target.tv_prestissimo = null;
        target.cl_rotate = null;
        target.iv_rotationview = null;
        target.myScaleView = null;
        target.ll_profession_beat = null;
        target.tv_beat_num = null;
        target.cl_beat_bg = null;
        target.iv_bpm_down = null;
        target.iv_bpm_up = null;
        target.tv_tap = null;
        target.cl_click_pause = null;
        target.tv_type_tips = null;
        target.iv_get_times = null;
        target.tv_beat_times = null;
        // Listeners are removed only after the fragment fields are nulled. Each saved view drops
        // its anonymous listener, which holds the fragment, so the view no longer keeps the
        // fragment reachable.
        llHomePly.setOnClickListener(null);
        llHomePly = null;
        tvBeatNum.setOnClickListener(null);
        tvBeatNum = null;
        ivBpmDown.setOnClickListener(null);
        ivBpmDown = null;
        ivBpmUp.setOnClickListener(null);
        ivBpmUp = null;
        tvTap.setOnClickListener(null);
        tvTap = null;
        clClickPause.setOnClickListener(null);
        clClickPause = null;
        ivGetTimes.setOnClickListener(null);
        ivGetTimes = null;
    }
}
