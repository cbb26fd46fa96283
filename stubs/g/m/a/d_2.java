// Stand-in for the particle emitter g.m.a.d_2 (a one-shot burst of a drawable). The effect is decoration
// only and its renderer is not rebuilt: the builder keeps its call shapes and the burst draws nothing.
package g.m.a;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

public class d_2 {
    public d_2(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
    }

    public d_2 c(float minSpeed, float maxSpeed) {
        return this;
    }

    public d_2 b(float minScale, float maxScale) {
        return this;
    }

    public d_2 a(float acceleration, int angle) {
        return this;
    }

    public d_2 a(float minRotation, float maxRotation) {
        return this;
    }

    public d_2 a(long fadeOut, Interpolator interpolator) {
        return this;
    }

    public void b(View emitter, int particles) {
    }
}
