/*
 * Draws a circular ring of 100 radial ticks, all grey, then paints the first progress of them
 * white, clockwise from the top. The constructor reads tickScale, which sets both the stroke width
 * (3×) and the tick length (15×). init then builds the paint and the 3.6-degree step. onMeasure
 * supplies the centre each draw rotates about, and setProgress changes the count and redraws.
 */
package com.pellalor.h07y.hhiu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pellalor.h07y.hhiu.R;

public class ScaleView extends AppCompatImageView {
    public Paint tickPaint;
    public float centerX;
    public float centerY;
    public float viewWidth;
    public float viewHeight;
    public int tickScale;
    public int maxProgress = 100;
    public int progress = 0;
    public float angleStep;

    public ScaleView(Context context) {
        this(context,null);
    }

    public void setProgress(int progress, long animTime){
        // Scales a 0..100 percentage to maxProgress ticks in integer arithmetic; with maxProgress
        // 100 the value passes through unchanged.
        this.progress = progress * maxProgress / 100;
        invalidate();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(tickPaint == null) return;
        tickPaint.setColor(0x33000000);
        // 100 rotations of 3.6 degrees bring the canvas back to where it started, so the grey
        // ticks sit at 3.6 through 360 degrees, each running from the top edge toward the centre.
        for (int i = 0; i < maxProgress; i++) {
            canvas.rotate(angleStep,centerX,centerY);
            canvas.drawLine(centerX,0,centerX,tickScale * 15,tickPaint);
        }
        // Stepping back one notch makes the first white tick land on the top position, so progress
        // 3 lights 0, 3.6 and 7.2 degrees.
        canvas.rotate(-angleStep,centerX,centerY);
        tickPaint.setColor(0xffffffff);
        for(int j = 0; j < progress; j++){
            canvas.rotate(angleStep,centerX,centerY);
            canvas.drawLine(centerX,0,centerX,tickScale * 15,tickPaint);
        }

    }

    // 构造函数, 获取属性值
    public ScaleView(Context context, AttributeSet attrs){
        super(context,attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleView);
        // Defaults to R.dimen.year_header_text_height. This must come before init, which scales the
        // stroke by it.
        tickScale = typedArray.getDimensionPixelSize(R.styleable.ScaleView_tickScale,getResources().getDimensionPixelSize(R.dimen.year_header_text_height));
        typedArray.recycle();
        init();
    }

    // 初始化画笔, 计算每条刻度度数
    public final void init() {
        tickPaint = new Paint();
        tickPaint.setColor(0x33000000);
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(3 * tickScale);
        // angleStep is taken from maxProgress only here, so changing maxProgress later leaves the
        // step at 3.6 degrees.
        angleStep = 360f / maxProgress;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        centerX = viewWidth / 2.0f;
        centerY = viewHeight / 2.0f;
    }
}
