// Stand-in for the particle effect com.fadai.particlesmasher.ParticleSmasher: d(view) gives the smash
// animator of a view (g.g.a.a), c(view) shows a smashed view again.
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

import g.g.a.a;

public class ParticleSmasher {
    public ParticleSmasher(Activity activity) {
    }

    public a d(View view) {
        return new a(view);
    }

    public void c(View view) {
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setVisibility(View.VISIBLE);
    }
}
