// Stand-in for the particle effect's smash animator g.g.a.a (from ParticleSmasher.d(view)): d() shrinks and
// fades the view out with a short animator, drifting it by the horizontal and vertical multiples, then hides it.
package g.g.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class a {
    private final View view;
    private int style;
    private float horizontalMultiple = 1f;
    private float verticalMultiple = 1f;

    public a(View view) {
        this.view = view;
    }

    public a a(int style) {
        this.style = style;
        return this;
    }

    public a a(float multiple) {
        horizontalMultiple = multiple;
        return this;
    }

    public a b(float multiple) {
        verticalMultiple = multiple;
        return this;
    }

    public void d() {
        view.animate().scaleX(0f).scaleY(0f).alpha(0f)
                .translationXBy(view.getWidth() * (horizontalMultiple - 1f) / 2f)
                .translationYBy(view.getHeight() * (verticalMultiple - 1f) / 2f)
                .setDuration(style == 1 ? 500 : 300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.setVisibility(View.INVISIBLE);
                    }
                }).start();
    }
}
