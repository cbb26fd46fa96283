/*
 * Draws a half-dial gauge: a fan of grey ticks 3.6 degrees apart, with a run of white ticks laid
 * over it to show realTimeValue. init builds the paints and label strings. onMeasure sizes the
 * view to half its width plus ring and padding, and sets the radii and the rotation pivot. onDraw
 * calls drawScale before drawValue, so the white ticks cover the grey ones. Both draw methods
 * rebuild the same unrotated tick segment and turn the canvas about (centerX, centerY) between
 * strokes, so they depend on the fields set in onMeasure.
 */
package com.pellalor.h07y.hhiu.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

public class DashboardView extends View {
    public Paint arcPaint;
    public RectF arcRect;
    public Paint shadowPaint;
    public Paint tickPaint;
    public int radius;
    public Paint highlightPaint;
    public Paint glowPaint;
    public Paint textPaint;
    public int startAngle = 180;
    public int sweepAngle = 180;
    public int minValue = -50;
    public int maxValue = 50;
    public int tickCount = 10;
    public int subdivisions = 5;
    public RectF labelRect;
    public String[] labels;
    public Rect textBounds;
    public float centerX;
    public float centerY;
    public int padding;
    public int labelOffset;
    public int labelWidth;
    /**
     * Starts equal to minValue, so the gauge first shows the full negative run of white ticks, and
     * a later setRealTimeValue(-50) is dropped as unchanged.
     */
    public double realTimeValue = -50;
    public double endRealTimeValue = -100;
    public float blurRadius = 30;
    public int strokeWidth;
    public int arcRadius;
    public int ringWidth;
    public int measuredWidth;

    public DashboardView(final Context context) {
        this(context, null);
    }

    // 初始化画笔和画布
    public final void init() {
        // With a density of 1 these give strokeWidth 3, labelWidth 8 + 3 + 20 = 31 and labelOffset
        // 33 pixels; the draw methods use half of labelWidth as the tick length, about 15 pixels.
        this.strokeWidth = SizeUtils.dp2px(3.0f);
        this.labelWidth = SizeUtils.dp2px(8.0f) + this.strokeWidth + 20;
        this.labelOffset = this.labelWidth + SizeUtils.dp2px(2.0f);
        this.arcPaint = new Paint();
        this.arcPaint.setStyle(Paint.Style.FILL);
        this.arcPaint.setStrokeWidth(this.strokeWidth);
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setStrokeCap(Paint.Cap.ROUND);
        this.tickPaint = new Paint();
        this.tickPaint.setStyle(Paint.Style.FILL);
        this.tickPaint.setStrokeWidth(this.strokeWidth);
        this.tickPaint.setAntiAlias(true);
        this.tickPaint.setStrokeCap(Paint.Cap.SQUARE);
        this.highlightPaint = new Paint();
        this.highlightPaint.setColor(0xffc0deff);
        this.highlightPaint.setAntiAlias(true);
        this.glowPaint = new Paint();
        this.glowPaint.setColor(0x50c0deff);
        this.glowPaint.setAntiAlias(true);
        this.glowPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
        this.shadowPaint = new Paint();
        this.shadowPaint.setColor(0x5000cc57);
        this.shadowPaint.setAntiAlias(true);
        this.textPaint = new Paint();
        this.textPaint.setColor(0x33000000);
        this.textPaint.setAntiAlias(true);
        this.arcRect = new RectF();
        this.labelRect = new RectF();
        this.textBounds = new Rect();
        // One label per major tick, ends included: with -50..50 and 10 ticks the step is 100 / 10
        // = 10 in integer division, giving -50, -40 up to 50; a range not divisible by tickCount
        // would make the last label fall short of maxValue.
        this.labels = new String[this.tickCount + 1];
        for (int index = 0; index < this.labels.length; ++index) {
            this.labels[index] = String.valueOf(this.minValue + (this.maxValue - this.minValue) / this.tickCount * index);
        }
    }

    // 绘制底部刻度表和刻度标签
    public final void drawScale(final Canvas canvas) {
        // Ticks sit one ring width and 1dp inside arcRadius, and origin shifts the tick's left end
        // to match; e.g. arcRadius 157 with a 5-pixel ring gives tickRadius 151, and radius 200
        // then gives origin padding + 19.
        final int tickRadius = this.arcRadius - this.ringWidth - SizeUtils.dp2px(1.0f);
        final int origin = this.padding + this.radius - tickRadius - 30;
        // startAngle is 180, so the angle is 0, cos is 1 and sin is 0: the segment below is
        // horizontal, starting at (origin + strokeWidth, origin + strokeWidth + tickRadius) and
        // reaching labelWidth / 2 inward.
        final double cos = Math.cos(Math.toRadians(this.startAngle - 180));
        final double sin = Math.sin(Math.toRadians(this.startAngle - 180));
        final float startX = (float)(origin + this.strokeWidth + tickRadius * (1.0 - cos));
        final float startY = (float)(origin + this.strokeWidth + tickRadius * (1.0 - sin));
        final float stopX = (float)(origin + this.strokeWidth + tickRadius - (tickRadius - this.labelWidth / 2.0f) * cos);
        final float stopY = (float)(origin + this.strokeWidth + tickRadius - (tickRadius - this.labelWidth / 2.0f) * sin);
        // sweepAngle 180 over 10 × 5 subdivisions gives 3.6 degrees between ticks.
        final float tickAngle = this.sweepAngle * 1.0f / (this.tickCount * this.subdivisions);
        this.tickPaint.setColor(0x33000000);
        canvas.save();
        canvas.drawText("b", startX + this.labelWidth, startY + this.strokeWidth * 2, this.textPaint);
        // measuredWidth stays 0 until onMeasure has resolved a width, so the second mark waits for
        // a real size.
        if (this.measuredWidth > 0) {
            canvas.drawText("#", startX + tickRadius * 2 - this.labelWidth / 2, startY + this.strokeWidth * 2, this.textPaint);
        }
        // The start angle is 50 × 3.6 / 2 − 3 × 3.6 / 4 = 87.3 degrees; drawValue uses the same
        // offset so its white ticks land on these positions.
        canvas.rotate(this.tickCount * this.subdivisions * tickAngle / 2.0f - 3.0f * tickAngle / 4.0f, this.centerX, this.centerY);
        // Rotating before each stroke draws 25 ticks at 90.9 through 177.3 degrees.
        for (int step = 0; step < 25; ++step) {
            canvas.rotate(tickAngle, this.centerX, this.centerY);
            canvas.drawLine(startX, startY, stopX, stopY, this.tickPaint);
        }
        int step = 0;
        // Walks back 51 steps from 177.3 degrees. The first 24 steps would retrace ticks already
        // drawn and are skipped; steps 24 to 50 draw 27 ticks from 87.3 down to −6.3. That makes
        // 52 ticks over 183.6 degrees in all.
        while (step < 51) {
            canvas.rotate(-tickAngle, this.centerX, this.centerY);
            if (step > 23) {
                canvas.drawLine(startX, startY, stopX, stopY, this.tickPaint);
            }
            ++step;
        }
        // Undoing the rotations here lets drawValue start from an unrotated canvas.
        canvas.restore();
    }

    // 获取当前实时值
    public double getRealTimeValue() {
        return this.realTimeValue;
    }

    // 绘制整个视图
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        this.drawScale(canvas);
        this.drawValue(canvas);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The largest padding is applied on all four sides, so every later getPadding call returns
        // this one value and the dial stays symmetric.
        this.padding = Math.max(Math.max(this.getPaddingLeft(), this.getPaddingTop()), Math.max(this.getPaddingRight(), this.getPaddingBottom()));
        this.setPadding(this.padding, this.padding, this.padding, this.padding);
        // resolveSize with a wanted size of 0 yields the spec size only for an exact width spec
        // and 0 otherwise, so a wrap_content width leaves the view with no size.
        this.measuredWidth = resolveSize(0, widthMeasureSpec);
        this.radius = this.measuredWidth / 2;
        this.ringWidth = SizeUtils.dp2px(5.0f);
        // Height is half the width plus the ring and the vertical padding, so only the upper half
        // of the dial fits; e.g. width 400 at density 1 gives 200 + 5 + both paddings.
        this.setMeasuredDimension(this.measuredWidth, this.radius + this.ringWidth + getPaddingTop() + getPaddingBottom());
        this.centerX = this.centerY = this.getMeasuredWidth() / 2.0f;
        this.textPaint.setTextSize(SizeUtils.dp2px(13.0f));
        // The height of a "0" at 13dp is the text allowance subtracted from each inset below.
        this.textPaint.getTextBounds("0", 0, 1, this.textBounds);
        this.labelRect.set(this.getPaddingLeft() + this.labelOffset + this.textBounds.height(), this.getPaddingTop() + this.labelOffset + this.textBounds.height(), this.getMeasuredWidth() - this.getPaddingRight() - this.labelOffset - this.textBounds.height(), this.getMeasuredWidth() - this.getPaddingBottom() - this.labelOffset - this.textBounds.height());
        // E.g. radius 200, labelOffset 33 and a text height of 10 give an arcRadius of 157.
        this.arcRadius = this.radius - (this.labelOffset + this.textBounds.height());
        final int inset = this.strokeWidth + this.labelOffset + this.textBounds.height() + this.ringWidth + SizeUtils.dp2px(1.0f);
        this.arcRect.set(this.getPaddingLeft() + inset, this.getPaddingTop() + inset, this.getMeasuredWidth() - this.getPaddingRight() - inset, this.getMeasuredWidth() - this.getPaddingBottom() - inset);
    }

    // 设置结束实时值
    public void setEndRealTimeValue(final double endRealTimeValue) {
        // No redraw is requested.
        this.endRealTimeValue = endRealTimeValue;
    }

    // 设置当前实时值
    public void setRealTimeValue(final double realTimeValue) {
        // Unchanged values and values outside minValue..maxValue are dropped without a redraw;
        // postInvalidate lets the call come from any thread.
        if (this.realTimeValue != realTimeValue && !(realTimeValue < this.minValue) && !(realTimeValue > this.maxValue)) {
            this.realTimeValue = realTimeValue;
            this.postInvalidate();
        }
    }

    public DashboardView(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public DashboardView(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.init();
    }

    // 按当前值绘制高亮刻度
    public final void drawValue(final Canvas canvas) {
        final int tickRadius = this.arcRadius - this.ringWidth - SizeUtils.dp2px(1.0f);
        final int origin = this.padding + this.radius - tickRadius - 30;
        final double cos = Math.cos(Math.toRadians(this.startAngle - 180));
        final double sin = Math.sin(Math.toRadians(this.startAngle - 180));
        final float startX = (float)(origin + this.strokeWidth + tickRadius * (1.0 - cos));
        final float startY = (float)(origin + this.strokeWidth + tickRadius * (1.0 - sin));
        final float stopX = (float)(origin + this.strokeWidth + tickRadius - (tickRadius - this.labelWidth / 2.0f) * cos);
        final float stopY = (float)(origin + this.strokeWidth + tickRadius - (tickRadius - this.labelWidth / 2.0f) * sin);
        // Turns the value into a signed tick count at two units per tick, truncated and then moved
        // one further from zero: -50 gives -25 - 1 = -26, -3 gives -1 - 1 = -2, 0.5 gives 0 + 1 =
        // 1, and 50 gives 26.
        int tickSteps;
        if (this.realTimeValue < 0.0) {
            tickSteps = (int)(this.realTimeValue / 2.0) - 1;
        } else if (this.realTimeValue > 0.0) {
            tickSteps = (int)(this.realTimeValue / 2.0) + 1;
        } else {
            tickSteps = 0;
        }
        final float tickAngle = this.sweepAngle * 1.0f / (this.tickCount * this.subdivisions);
        // tickPaint is shared with drawScale, which leaves it grey, so its colour is set again on
        // every pass.
        tickPaint.setColor(0xffffffff);
        canvas.save();
        canvas.rotate(this.tickCount * this.subdivisions * tickAngle / 2.0f - 3.0f * tickAngle / 4.0f, this.centerX, this.centerY);
        // A negative count lights the tick at 87.3 degrees and |tickSteps| more going down; -26
        // covers 87.3 to -6.3, the same 27 ticks drawScale draws in its second loop.
        if (tickSteps < 0) {
            canvas.drawLine(startX, startY, stopX, stopY, tickPaint);
            for (int remaining = Math.abs(tickSteps); remaining > 0; --remaining) {
                canvas.rotate(-tickAngle, this.centerX, this.centerY);
                canvas.drawLine(startX, startY, stopX, stopY, tickPaint);
            }
        } else {
            // Zero lights nothing; restoring before the early return keeps the save above
            // balanced.
            if (tickSteps <= 0) {
                canvas.restore();
                return;
            }
            // Stepping back first makes the first stroke land at 87.3 degrees, so a count of 26
            // reaches 177.3; the 87.3 tick is lit for both signs.
            canvas.rotate(-tickAngle, this.centerX, this.centerY);
            for (int step = 0; step < tickSteps; ++step) {
                canvas.rotate(tickAngle, this.centerX, this.centerY);
                canvas.drawLine(startX, startY, stopX, stopY, tickPaint);
            }
        }
        canvas.restore();
    }
}
