// Stand-in for com.ms.banner's page holder: createView(context) makes a page view, onBind(context, position,
// item) shows the item in it. app.tuner.MoreAppBannerHolder implements it.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T item);
}
