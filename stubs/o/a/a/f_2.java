// Stand-in for the dialog library o.a.a (AnyLayer-like): f_2 makes the content animators.
package o.a.a;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

public class f_2 {

    // Slides the view up from below its own height into place.
    public static Animator d(View view) {
        return slide(view, 1f, 0f);
    }

    // Slides the view down by its own height.
    public static Animator c(View view) {
        return slide(view, 0f, 1f);
    }

    private static Animator slide(View view, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
            view.setTranslationY((float) a.getAnimatedValue() * height);
        });
        return animator;
    }
}
