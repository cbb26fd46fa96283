// Stand-in for the banner view com.zhouwei.mzbanner.MZBannerView: an androidx ViewPager inside the view,
// with one page per item built by the given holders, an optional endless loop, and a row of dots under it.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import g.q.a.a.a;
import g.q.a.a.b;

/**
 * Pages here fill the full width with no auto-play and no side-page scaling, unlike MZBannerView,
 * whose start() turns the pages and which by default shows the neighbouring pages shrunk at the
 * edges.
 */
public class MZBannerView extends FrameLayout {
    private static final int LOOP_FACTOR = 500;
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private boolean canLoop = true;
    private int count;

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(-1, -1));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setAlpha(i == position % count ? 1f : 0.4f);
                }
            }
        });
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCanLoop(boolean loop) {
        canLoop = loop;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public <T, VH extends b<T>> void a(List<T> items, a<VH> creator) {
        List<T> pages = new ArrayList<>(items);
        count = pages.size();
        indicator.removeAllViews();
        // The dots are plain white ovals of 8dp dimmed to 0.4 alpha when not selected, not
        // MZBannerView's indicator drawables.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            dot.setAlpha(i == 0 ? 1f : 0.4f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, lp);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return canLoop && count > 1 ? count * LOOP_FACTOR : count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                int real = position % count;
                VH holder = creator.a();
                View page = holder.a(container.getContext());
                holder.a(container.getContext(), real, pages.get(real));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (canLoop && count > 1) viewPager.setCurrentItem(count * LOOP_FACTOR / 2 - (count * LOOP_FACTOR / 2) % count, false);
    }

    // Reports real item indexes, also while looping.
    public void a(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                listener.onPageScrolled(position % count, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position % count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }
}
