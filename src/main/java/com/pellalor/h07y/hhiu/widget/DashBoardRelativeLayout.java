/*
 * Draws the tuner dial: the detected note name and octave, the cents offset on the left or right,
 * hint texts, and a needle shown both by a DashboardView value and by a rotating pointer image.
 * setPitchDifference is the entry point. A null pitch goes through showNote's empty-note case and
 * then resetView. A pitch goes through updateFromPitch, which fills the labels, picks a theme on
 * the MainActivity's tunerFragment, formats the offset, clamps it to plus or minus 50 and hands it
 * to animateNeedle. resetView and updateFromPitch cast the context to MainActivity, so the view
 * must be hosted by that activity.
 */
package com.pellalor.h07y.hhiu.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellalor.h07y.hhiu.MainActivity;
import com.pellalor.h07y.hhiu.R;
import com.pellalor.h07y.hhiu.tuner.PitchDifference;

import java.text.DecimalFormat;

public class DashBoardRelativeLayout extends RelativeLayout {

    @BindView(R.id.iv_arrow)
    public ImageView iv_arrow;
    @BindView(R.id.ll_arrow)
    public LinearLayout ll_arrow;
    @BindView(R.id.tv_a_440)
    public TextView tv_a_440;
    @BindView(R.id.tv_arrow)
    public TextView tv_arrow;
    @BindView(R.id.ivPoint)
    public ImageView ivPoint;
    @BindView(R.id.dashboard_view)
    public DashboardView dashboardView;
    @BindView(R.id.tv_left_offset)
    public TextView tvLeftOffset;
    @BindView(R.id.tv_right_offset)
    public TextView tvRightOffset;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_octave)
    public TextView tvOctave;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.tv_tip)
    public TextView tv_tip;
    @BindView(R.id.iv_oval)
    public ImageView iv_oval;


    public PitchDifference pitchDifference;
    /**
     * Value animator for the dial; kept so that a new target can cancel one that is still running.
     */
    public ObjectAnimator mAnimator;

    /**
     * Rotation of the pointer image; kept so the next rotation can cancel it first.
     */
    public Animation mAnimation;
    /**
     * Assigned after initView, so initView must not use it.
     */
    public Context context;

    public DashBoardRelativeLayout(Context context) {
        this(context, null);
    }

    public DashBoardRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBoardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.context = context;
    }

    public final void initView(Context context) {
        inflate(context, R.layout.view_dashboard, this);
        ButterKnife.bind(this);
    }


    /**
     * 恢复初始化的样子
     */
    public void resetView() {
        // Hides both offset labels and sends the needle back to 0, taking 10 ms for each unit of
        // the dial's current value.
        tvLeftOffset.setVisibility(GONE);
        tvRightOffset.setVisibility(GONE);
        animateNeedle(0);
        // A visible tv_tips means no note is shown, so the arrow image and A-440 label appear.
        // Otherwise the tip prompt appears: a generic text in auto mode, or a text naming the note
        // shown in tvName.
        if (tv_tips.getVisibility() == VISIBLE) {
            iv_arrow.setVisibility(VISIBLE);
            tv_a_440.setVisibility(VISIBLE);
            tv_tip.setVisibility(GONE);
        } else {
            tv_tip.setVisibility(VISIBLE);
            if (context instanceof MainActivity && ((MainActivity) context).tunerFragment.isAutoModeActive()) {
                tv_tip.setText("请拨动琴弦");
            } else {
                tv_tip.setText("请拨动" + tvName.getText().toString() + "弦");
            }
            iv_arrow.setVisibility(GONE);
            tv_a_440.setVisibility(GONE);
        }
        ((MainActivity) context).tunerFragment.applyTheme(0);
        ll_arrow.setVisibility(GONE);
        iv_arrow.setImageResource(R.mipmap.icon_dashboard_arrow);
        // This call replaces the rotation that animateNeedle started above, so the pointer image
        // snaps to 0 degrees at once while the dial value still moves back over its own duration.
        animatePointer(0, 0, 0);
    }

    public void setColor(int colorState) {
        // Does nothing while iv_oval is null, which happens before binding or after unbind. States
        // 0, 1 and 2 each pick a background; any other value keeps the current one.
        if (iv_oval == null) return;

        if (colorState == 0) {
            iv_oval.setImageResource(R.drawable.bg_oval_nomal);
        } else if (colorState == 1) {
            iv_oval.setImageResource(R.drawable.bg_oval_current);
        } else if (colorState == 2) {
            iv_oval.setImageResource(R.drawable.bg_oval_tall);
        }
    }

    public void setPitchDifference(PitchDifference pitchDifference) {
        this.pitchDifference = pitchDifference;
        if (pitchDifference == null) {
            // The name "0" with octave 0 is the empty-note marker, which showNote turns into the
            // tips display.
            showNote(0+"", 0, "111111");
        } else {
            updateFromPitch();
        }
    }

    public void showNote(String name, int octave, String accidental) {

        // A match on the marker hides the name and octave and shows tv_tips. resetView below then
        // reads that visibility to choose which hints to show.
        if (name.equals(0 + "") && octave == 0) {
            tvOctave.setVisibility(INVISIBLE);
            tvName.setVisibility(INVISIBLE);
            tv_tips.setVisibility(VISIBLE);
        } else {
            tvOctave.setVisibility(VISIBLE);
            tvName.setVisibility(VISIBLE);
            tv_tips.setVisibility(INVISIBLE);
            // An accidental of exactly one character goes before the octave, so "#" and 4 give
            // "#4"; any other length shows only the octave.
            if (accidental.length() == 1) {
                tvOctave.setText(accidental + octave + "");
            } else {
                tvOctave.setText("" + octave);
            }

            tvName.setText(name);
        }
        // Every call ends in resetView, so showing a note also clears the offsets and parks the
        // needle.
        resetView();
    }

    /**
     * Holds the pitch's cents until the end of updateFromPitch clamps it in place to plus or minus
     * 50. After that it holds the needle target, not the raw offset.
     */
    public double centsOffset = 0.0;


    public final void updateFromPitch() {

        if (pitchDifference == null) {
            return;
        }
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数
        DecimalFormat df1 = new DecimalFormat("0");//格式化整数
        String num;
        tvName.setText(pitchDifference.note.getName().getSymbol());
        // A one-character note symbol goes before the octave; a null symbol leaves the octave
        // label unchanged.
        if (pitchDifference.note.getSymbol() != null) {
            if (pitchDifference.note.getSymbol().length() == 1) {
                tvOctave.setText(pitchDifference.note.getSymbol() + pitchDifference.note.getOctave());
            } else {
                tvOctave.setText("" + pitchDifference.note.getOctave());
            }
        }

        centsOffset = pitchDifference.cents;

        if (pitchDifference.note.getName().getSymbol().equals(0 + "") && pitchDifference.note.getOctave() == 0) {
            tvOctave.setVisibility(INVISIBLE);
            tvName.setVisibility(INVISIBLE);
            tv_tips.setVisibility(VISIBLE);
        } else {
            tvOctave.setVisibility(VISIBLE);
            tvName.setVisibility(VISIBLE);
            tv_tips.setVisibility(INVISIBLE);
        }

        // The sign picks which offset label shows, sets the high or low hint and applies theme 2.
        // An offset of exactly 0 shows neither label, and the in-tune branch below sets its hint
        // text.
        if (centsOffset > 0) {
            tvRightOffset.setVisibility(VISIBLE);
            tvLeftOffset.setVisibility(GONE);
            tv_arrow.setText(getContext().getString(R.string.tip_high));
            ((MainActivity) context).tunerFragment.applyTheme(2);

        } else if (centsOffset < 0) {
            tvRightOffset.setVisibility(GONE);
            tvLeftOffset.setVisibility(VISIBLE);
            tv_arrow.setText(getContext().getString(R.string.tip_low));
            ((MainActivity) context).tunerFragment.applyTheme(2);
        } else {
            tvLeftOffset.setVisibility(GONE);
            tvRightOffset.setVisibility(GONE);
        }
        // While a pitch is shown, the arrow row with its hint text replaces the arrow image, the
        // A-440 label and the tip.
        iv_arrow.setImageResource(R.mipmap.icon_dashboard_arrow);
        ll_arrow.setVisibility(VISIBLE);
        iv_arrow.setVisibility(GONE);
        tv_a_440.setVisibility(GONE);
        tv_tip.setVisibility(GONE);

        // Within 10 cents, inclusive, the fixed in-tune text and theme 1 overwrite the hint and
        // theme 2 set above. For example, 7.3 cents ends on theme 1, while 12.0 cents stays on
        // theme 2.
        if (Math.abs(centsOffset) > 10) {  //误差大于10音分
            getResources().getColor(R.color.color_ff5300);
        } else {
            getResources().getColor(R.color.color_85f91c);
            tv_arrow.setText("太棒了！");
            ((MainActivity) context).tunerFragment.applyTheme(1);
        }
        // Offsets below 100 in size show one decimal, offsets from 100 up to below 1000 show whole
        // numbers, and 1000 or more are capped at 999 with the sign kept. For example, 250.6 gives
        // "251" and -1500 gives "-999".
        if (Math.abs(centsOffset) >= 100) {    //绝对值不小于100
            if (Math.abs(centsOffset) >= 1000) {   //绝对值不小于1000
                if (centsOffset < 0) {
                    num = -999 + "";
                } else {
                    num = 999 + "";
                }
            } else {
                num = df1.format(centsOffset);    //格式化数
            }
        } else {
            num = df.format(centsOffset);    //格式化数
        }

        // num already carries a minus sign when negative, so only the right label, which shows for
        // positive offsets, adds a plus.
        tvLeftOffset.setText(num + "￠");
        tvRightOffset.setText("+" + num + "￠");


        //大于50音分时，指针指到±50
        if (Math.abs(centsOffset) > 50) {
            // For example, 73.2 becomes 50, which animateNeedle turns into 90 degrees of pointer
            // rotation.
            if (centsOffset < 0) {
                centsOffset = -50;
            } else {
                centsOffset = 50;
            }
        }

        animateNeedle(centsOffset);
    }

    /**
     * <p>控制仪表盘指针动画运动</p>
     *
     * @param modifyValue 指针的目标值（音分）
     */
    @SuppressLint("ObjectAnimatorBinding")
    public final void animateNeedle(double modifyValue) {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        // The cast truncates toward zero, so 7.9 becomes 7 and -7.9 becomes -7.
        int modifyValueRound = (int) modifyValue;

        // Travel is measured from the dial's current value; moving from 0 to 50 covers 50 units
        // and so takes 500 ms.
        double travel = modifyValueRound - dashboardView.getRealTimeValue();
        int needleDuration = (int) ((Math.abs(travel) * 10));  //根据偏差计算出指针动画运行的时间（时长）
        dashboardView.setEndRealTimeValue(modifyValueRound);

        // Degrees are the value divided by 100 and multiplied by 180, so 50 maps to 90 and -50 to
        // -90. The end angle uses the unrounded modifyValue, while the dial value uses the
        // truncated one.
        float fromDegrees = (float) (dashboardView.getRealTimeValue() / 100 * 180);  //起点
        float toDegrees = (float) (modifyValue / 100 * 180);   //终点

        animatePointer(needleDuration, fromDegrees, toDegrees);

        // The animator steps through integers from the current dial value to the truncated target
        // at constant speed, and the update listener passes each one to setRealTimeValue.
        mAnimator = ObjectAnimator.ofInt(dashboardView, "mRealTimeValue", (int) dashboardView.getRealTimeValue(), modifyValueRound); // 根据起点到终点生成 切换的值
        mAnimator.setDuration(needleDuration).setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                dashboardView.setRealTimeValue(value);
            }
        });
        mAnimator.start();
    }

    public final void animatePointer(long needleDuration, float fromDegrees, float toDegrees) {

        if (mAnimation != null) {
            mAnimation.cancel();
        }
        // The pivot is the horizontal centre and bottom edge of the pointer image, so the image
        // swings from its base.
        mAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1);
        // Fill-after keeps the image at toDegrees when the animation ends; with a duration of 0 it
        // jumps there directly.
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(needleDuration);
        mAnimation.setRepeatCount(0);
        mAnimation.setInterpolator(new LinearInterpolator());
        ivPoint.startAnimation(mAnimation);
    }
}
