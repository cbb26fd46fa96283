/*
 * Turns its image about the view centre as the user drags around it, keeping a running angle
 * curDegree between 0 and 1980 degrees. onTouchEvent passes each event to handleTouch. A press
 * records the point. Each move measures the angle from the last point to the new one with
 * computeAngle, applies it through updateDegree and the image matrix, and then makes the new point
 * the last one. A release reports the final angle to rotationListener, which must be set before
 * touches arrive, since it is called without a null check.
 */
package com.pellalor.h07y.hhiu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import lib.dial.app.view.widget.OnRotationListener;

@SuppressLint("AppCompatCustomView")
public class RotationImageView extends AppCompatImageView {
    /**
     * touchX and touchY hold the latest event; downX and downY hold the previous point, which is
     * replaced after every move so each angle covers one step.
     */
    public float touchX, touchY;
    public float viewWidth, viewHeight;
    public float centerX, centerY;
    public float downX, downY;
    /**
     * deltaDegree keeps the last step angle even when that step was rejected.
     */
    public float curDegree, deltaDegree;
    public Matrix matrix;
    public OnRotationListener rotationListener;

    public RotationImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is what makes setImageMatrix take effect; with other scale types
        // the view computes its own matrix.
        setScaleType(ScaleType.MATRIX);
        matrix = new Matrix();
    }

    public RotationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        matrix = new Matrix();
    }

    public RotationImageView(Context context) {

        this(context, null);

    }

    // 处理触摸事件
    public final void handleTouch(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordDownPoint();
                break;
            case MotionEvent.ACTION_MOVE:
                rotateByTouch();
                break;
            case MotionEvent.ACTION_UP:
                rotationListener.onRotationEnd(curDegree);
                break;
        }
    }

    // 记录按下点
    public final void recordDownPoint() {
        downX = touchX;
        downY = touchY;
    }

    // 获取当前角度
    public float getCurDegree() {
        return curDegree;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is the pivot for rotateByTouch and setCurDegree, taken from the size stored in
        // onMeasure, which sets it first.
        centerX = viewWidth / 2.0f;
        centerY = viewHeight / 2.0f;

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // rotateByTouch and setCurDegree need this centre as the pivot, and setCurDegree below
        // reads it.
        centerX = viewWidth / 2.0f;
        centerY = viewHeight / 2.0f;
        // A degree set before the size was known is turned again about the real centre.
        setCurDegree(curDegree);
        Log.e("2004", "onMeasure: " + viewWidth + "height: " + viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Returning true claims the whole gesture, so move and up events keep arriving.
        return true;
    }

    // 根据触摸滑动计算当前角度, 并进行旋转
    public final void rotateByTouch() {
        float angle = (float) computeAngle(centerX, centerY, downX, downY, touchX, touchY);
        deltaDegree = angle;
        // A step is taken only if the new total stays within 0..1980, and otherwise it is
        // discarded, not clamped; a NaN angle, from a point exactly at the centre, fails both
        // tests and is dropped as well.
        if (curDegree + angle >= 0 && curDegree + angle <= 1980)
        {updateDegree(curDegree + angle);
        matrix.setRotate(curDegree, centerX, centerY);
        setImageMatrix(matrix);
        }
        // Resetting the reference point even after a rejected step keeps each angle relative to
        // the previous event, so a rejected drag never comes back as one large jump.
        recordDownPoint();
    }

    // 限定范围后给curDegree赋值并通知监听器
    public final void updateDegree(float touchDegree) {
        // Values within one degree of either end snap to that end: 1979.5 becomes 1980 and 0.6
        // becomes 0, so the listener sees the limits exactly.
        if (touchDegree > 1979) {
            curDegree = 1980;
        } else if (touchDegree < 1){
            curDegree = 0;
        } else {
            curDegree = touchDegree;
        }
        Log.e("1908", "curDegree: " + curDegree);
        rotationListener.onRotationChange(curDegree);
    }

    // 计算旋转角度, 根据触摸点
    public final double computeAngle(float centerX,
                           float centerY,
                           float touchDownX,
                           float touchDownY,
                           float touchMoveX,
                           float touchMoveY) {
        // The three sides of the triangle formed by the centre, the down point and the move point
        // feed the law of cosines, which gives the angle at the centre in degrees; e.g. with the
        // centre at the origin, down at (100,0) and move at (0,100), the sides are √20000, 100 and
        // 100, so acos(0) gives 90.
        double sideDownTouch = Math.sqrt((touchDownX - touchMoveX) * (touchDownX - touchMoveX) + (touchDownY - touchMoveY) * (touchDownY - touchMoveY));
        double sideCenterTouch = Math.sqrt((centerX - touchMoveX) * (centerX - touchMoveX) + (centerY - touchMoveY) * (centerY - touchMoveY));
        double sideCenterDown = Math.sqrt((touchDownX - centerX) * (touchDownX - centerX) + (touchDownY - centerY) * (touchDownY - centerY));
        double angle = Math.acos((sideCenterTouch * sideCenterTouch + sideCenterDown * sideCenterDown - sideDownTouch * sideDownTouch) / (sideCenterTouch * 2.0 * sideCenterDown)) * 180.0 / Math.PI;
        // 余弦定理求出的夹角不带方向, 按象限判断旋转方向
        if (touchDownY < centerY && touchMoveY < centerY) {
            if (touchDownX < centerX && touchMoveX > centerX) {
                //在上半区由左到右
                return angle;
            } else if (touchDownX >= centerX && touchMoveX <= centerX) {
                //在上半区由右到左
                return -angle;
            }
        }
        if (touchDownY > centerY && touchMoveY > centerY) {
            if (touchDownX < centerX && touchMoveX > centerX) {
                //在下半区由左到右
                return -angle;
            } else if (touchDownX > centerX && touchMoveX < centerX) {
                //在下半区由右到左
                return angle;
            }
        }
        if (touchDownX < centerX && touchMoveX < centerX) {
            if (touchDownY < centerY && touchMoveY > centerY) {
                //在左半区由上到下
                return -angle;
            } else if (touchDownY > centerY && touchMoveY < centerY) {
                //在左半区由下到上
                return angle;
            }
        }
        if (touchDownX > centerX && touchMoveX > centerX) {
            if (touchDownY > centerY && touchMoveY < centerY) {
                //在右半区由下到上
                return -angle;
            } else if (touchDownY < centerY && touchMoveY > centerY) {
                //在右半区由上到下
                return angle;
            }
        }
        // Cases not caught above, such as opposite quadrants or a point exactly on an axis, reach
        // this point and stay positive unless the slope test flips them.
        float downSlope = (touchDownY - centerY) / (touchDownX - centerX);//按下点相对中心的斜率;
        float moveSlope = (touchMoveY - centerY) / (touchMoveX - centerX);//移动点相对中心的斜率;
        // 两点在同一象限时, 比较斜率判断旋转方向
        if (((touchDownX > centerX && touchDownY > centerY && touchMoveX > centerX && touchMoveY > centerY && downSlope > moveSlope)
                || (touchDownX > centerX && touchDownY < centerY && touchMoveX > centerX && touchMoveY < centerY && downSlope > moveSlope)
                || (touchDownX < centerX && touchDownY < centerY && touchMoveX < centerX && touchMoveY < centerY && downSlope > moveSlope)
                || (touchDownX < centerX && touchDownY > centerY && touchMoveX < centerX && touchMoveY > centerY && downSlope > moveSlope))) {
            angle = -angle;//逆时针是负数
        }
        return angle;
    }

    // 设置旋转监听器
    public void setRotationListener(OnRotationListener rotationListener) {
        this.rotationListener = rotationListener;
    }

    // 设置当前旋转值
    public void setCurDegree(float degree) {
        // Degrees outside 0..1980 are ignored rather than clamped, and rotationListener is not
        // called, unlike in updateDegree.
        if (degree >= 0 && degree <= 1980)
        {this.curDegree = degree;
        matrix.setRotate(this.curDegree, centerX, centerY);
        setImageMatrix(matrix);}
    }
}
