// Stand-in for the particle emitter g.m.a.d_2 (a one-shot burst of a drawable): b(view, n) throws n particles
// out of the view's centre over the activity's content, with the configured speed, scale, acceleration,
// rotation speed and fade-out, drawn in the content's overlay and removed after the time to live.
package g.m.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Random;

public class d_2 {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private float minSpeed, maxSpeed, minScale = 1f, maxScale = 1f, acceleration, minRotation, maxRotation;
    private int accelerationAngle;
    private long fadeOut;
    private Interpolator fadeInterpolator = new LinearInterpolator();

    public d_2(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    // Speed range, in dp per millisecond.
    public d_2 c(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
        return this;
    }

    public d_2 b(float min, float max) {
        minScale = min;
        maxScale = max;
        return this;
    }

    // Acceleration in dp per square millisecond, at an angle in degrees.
    public d_2 a(float value, int angle) {
        acceleration = value;
        accelerationAngle = angle;
        return this;
    }

    // Rotation speed range, in degrees per second.
    public d_2 a(float min, float max) {
        minRotation = min;
        maxRotation = max;
        return this;
    }

    public d_2 a(long duration, Interpolator interpolator) {
        fadeOut = duration;
        fadeInterpolator = interpolator;
        return this;
    }

    public void b(View emitter, int count) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        Drawable image = activity.getDrawable(drawableRes);
        if (root == null || image == null) return;
        int[] rootPos = new int[2];
        int[] pos = new int[2];
        root.getLocationInWindow(rootPos);
        emitter.getLocationInWindow(pos);
        float density = activity.getResources().getDisplayMetrics().density;
        Burst burst = new Burst(image, Math.min(count, maxParticles), pos[0] - rootPos[0] + emitter.getWidth() / 2f,
                pos[1] - rootPos[1] + emitter.getHeight() / 2f, density);
        burst.setBounds(0, 0, root.getWidth(), root.getHeight());
        root.getOverlay().add(burst);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            burst.time = (float) a.getAnimatedValue();
            burst.invalidateSelf();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.getOverlay().remove(burst);
            }
        });
        animator.start();
    }

    private class Burst extends Drawable {
        private final Drawable image;
        private final float[][] particles;
        private final float x0, y0, ax, ay;
        float time;

        Burst(Drawable image, int count, float x0, float y0, float density) {
            this.image = image;
            this.x0 = x0;
            this.y0 = y0;
            double accAngle = Math.toRadians(accelerationAngle);
            ax = (float) (acceleration * density * Math.cos(accAngle));
            ay = (float) (acceleration * density * Math.sin(accAngle));
            Random random = new Random();
            particles = new float[count][];
            for (int i = 0; i < count; i++) {
                double angle = random.nextDouble() * 2 * Math.PI;
                float speed = (minSpeed + random.nextFloat() * (maxSpeed - minSpeed)) * density;
                particles[i] = new float[]{(float) (speed * Math.cos(angle)), (float) (speed * Math.sin(angle)),
                        minScale + random.nextFloat() * (maxScale - minScale),
                        minRotation + random.nextFloat() * (maxRotation - minRotation)};
            }
        }

        @Override
        public void draw(Canvas canvas) {
            int alpha = 255;
            if (fadeOut > 0 && time > timeToLive - fadeOut) {
                alpha = (int) (255 * (1f - fadeInterpolator.getInterpolation((time - (timeToLive - fadeOut)) / fadeOut)));
            }
            int w = image.getIntrinsicWidth() > 0 ? image.getIntrinsicWidth() : 8;
            int h = image.getIntrinsicHeight() > 0 ? image.getIntrinsicHeight() : 8;
            image.setBounds(-w / 2, -h / 2, w / 2, h / 2);
            image.setAlpha(alpha);
            for (float[] p : particles) {
                canvas.save();
                canvas.translate(x0 + p[0] * time + ax * time * time / 2f, y0 + p[1] * time + ay * time * time / 2f);
                canvas.rotate(p[3] * time / 1000f);
                canvas.scale(p[2], p[2]);
                image.draw(canvas);
                canvas.restore();
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
