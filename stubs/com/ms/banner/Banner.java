// Stand-in for the banner view com.ms.banner.Banner: an androidx ViewPager inside the view, one page per item
// built by a BannerViewHolder; b(n) keeps n pages alive, a(i) selects page i, g() starts turning the pages
// every few seconds (while attached, with more than one page), and a click on a page goes to the listener.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * No page indicator is drawn in this stub, while the library's banner can show one over the pages.
 */
public class Banner extends FrameLayout {
    private static final long DELAY = 3000;
    private final ViewPager viewPager;
    private final List<Object> items = new ArrayList<>();
    private OnBannerClickListener clickListener;
    private boolean started;
    /**
     * From the last page this turns back to page 0 with ViewPager's plain smooth scroll, so the
     * view runs back across every page, unlike the library's endless loop.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size());
            postDelayed(this, DELAY);
        }
    };

    public interface OnBannerClickListener {
        void a(Object item, int position);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(-1, -1));
    }

    public <T> Banner a(List<T> pages, BannerViewHolder<T> holder) {
        items.clear();
        items.addAll(pages);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, (T) items.get(position));
                page.setOnClickListener(v -> {
                    if (clickListener != null) clickListener.a(items.get(position), position);
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    public Banner b(int offscreenPages) {
        viewPager.setOffscreenPageLimit(Math.max(1, offscreenPages));
        return this;
    }

    public Banner a(int position) {
        if (position < items.size()) viewPager.setCurrentItem(position, false);
        return this;
    }

    public Banner a(OnBannerClickListener listener) {
        clickListener = listener;
        return this;
    }

    public void g() {
        started = true;
        removeCallbacks(turn);
        if (isAttachedToWindow() && items.size() > 1) postDelayed(turn, DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) g();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
