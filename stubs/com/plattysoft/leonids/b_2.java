// Stand-in for the particle system of a customised Leonids fork (com.plattysoft.leonids, shrunk names; neither the
// fork nor these names are served): the called members only. Started on a container, it shows the bitmap there,
// lifts and fades it for 1.5 s, removes it and reports the end to its AnimatorListener; cancel ends it early.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.plattysoft.leonids.a.ParticleInitializer;

public class b_2 {
    private final ViewGroup parent;
    private Bitmap bitmap;
    private Animator.AnimatorListener listener;
    private ValueAnimator animator;

    public b_2(ViewGroup parent) {
        this.parent = parent;
    }

    /** Resets the settings of the last run. */
    public b_2 f() {
        bitmap = null;
        listener = null;
        return this;
    }

    /** The particle's bitmap, with a size preset. */
    public b_2 a(Bitmap bitmap, a_2 preset) {
        this.bitmap = bitmap;
        return this;
    }

    public b_2 b() {
        return this;
    }

    public b_2 a(Interpolator interpolator) {
        return this;
    }

    public b_2 a(com.plattysoft.leonids.b.c modifier) {
        return this;
    }

    public b_2 a(ParticleInitializer initializer) {
        return this;
    }

    public b_2 d() {
        return this;
    }

    public b_2 e() {
        return this;
    }

    public b_2 a(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the burst in the container. */
    public void a(ViewGroup container, Interpolator interpolator) {
        ImageView particle = new ImageView(container.getContext());
        particle.setImageBitmap(bitmap);
        container.addView(particle);
        Animator.AnimatorListener end = listener;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            particle.setTranslationY(-f * container.getHeight() / 2);
            particle.setAlpha(1f - f);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(particle);
                if (end != null) {
                    end.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }

    /** Cancels a running burst. */
    public void h() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
