/*
 * Scales and shifts ViewPager pages by their position, so the centred page is full size and its
 * neighbours shrink and slide inward. The first call corrects the position by the pager's
 * left-padding share and caches the page width and the largest slide. Each call then picks one of
 * three ranges: -1 or below, between -1 and 1, or above 1.
 */
package app.ui.dialogs;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 多页显示的缩放平移切换效果
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    public float maxTranslation = 0;
    public float pageWidth = 0;
    public float paddingRatio = 0;
    public float maxScale = 1;
    public float minScale = 0.8f;
    /**
     * Zero unless a caller sets it; it adds an extra shift that fades in once a page is more than
     * half off-centre.
     */
    public int pageOffset;
    //ViewPager实例
    public ViewPager viewPager;

    public DepthPageTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(View page, float position) {
        //目前为止都没获取过，去获取一次
        if (paddingRatio == 0f) {
            //左边padding宽度
            float paddingLeft = viewPager.getPaddingLeft();
            //右边padding宽度
            float paddingRight = viewPager.getPaddingRight();
            //实际显示的宽度，不是屏幕宽度
            int innerWidth = viewPager.getMeasuredWidth() - (int) paddingLeft - (int) paddingRight;
            //求出paddingLeft的占比
            paddingRatio = paddingLeft / innerWidth;
        }
        //处理padding
        position = position - paddingRatio;

        //目前为止都没获取过，去获取一次
        if (pageWidth == 0) {
            //这个page的宽度
            pageWidth = page.getWidth();
            //计算总的需要移动的偏移量：(2 - max - min) * pageWidth / 2
            maxTranslation = (2 - maxScale - minScale) * pageWidth / 2;
        }

        if (position <= -1) { // 不可见
            page.setTranslationX(maxTranslation + pageOffset);
            page.setScaleX(minScale);
            page.setScaleY(minScale);
        } else if (position <= 1) { // [-1, 1]
            // Scale falls linearly with distance: with scales of 1 and 0.8, position 0 gives 1.0
            // and ±0.5 gives 0.9.
            float extraScale = (maxScale - minScale) * Math.abs(1 - Math.abs(position));
            // With pageWidth 1000, maxTranslation is (2 - 1 - 0.8) × 1000 / 2 = 100, so position
            // 0.5 moves the page 50 px toward the centre.
            final float translation = -maxTranslation * position;
            // The pageOffset weight rises from 0 at |position| 0.5 to 1 at |position| 1, so at ±1
            // the shift equals that of the outer branches and nothing jumps.
            if (position <= -0.5d) {
                //手指左滑动已经有一半page不可见了
                page.setTranslationX(translation + pageOffset * Math.abs(Math.abs(position) - 0.5f) / 0.5f);
            } else if (position <= 0) {
                //手指左滑动page最中间
                page.setTranslationX(translation);
            } else if (position >= 0.5d) {
                //手指右滑动已经有一半page不可见了
                page.setTranslationX(translation - pageOffset * Math.abs(Math.abs(position) - 0.5f) / 0.5f);
            } else {
                //手指右滑动page最中间
                page.setTranslationX(translation);
            }
            page.setScaleX(minScale + extraScale);
            page.setScaleY(minScale + extraScale);
        } else {
            page.setScaleX(minScale);
            page.setScaleY(minScale);
            page.setTranslationX(-maxTranslation - pageOffset);
        }
    }
}
