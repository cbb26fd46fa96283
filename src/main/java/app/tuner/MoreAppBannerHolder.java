package app.tuner;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.ms.banner.holder.BannerViewHolder;

/**
 * Page holder of the more-apps banner: one picture per page. The banner calls onBind right after
 * createView for each page, so the view made last is the one bound.
 */
public class MoreAppBannerHolder implements BannerViewHolder<String> {
    public ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, String data) {
        imageView.setImageURI(Uri.parse(data));
    }
}
