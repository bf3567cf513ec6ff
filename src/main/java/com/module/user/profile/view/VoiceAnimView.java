/*
 * A pulse animates alpha from full to 0.3 and back, repeating until stopped. Starting again first
 * stops any running pulse, so two animators never fight over alpha.
 */
package com.module.user.profile.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The voice intro's icon, which pulses while the intro plays.
 */
public class VoiceAnimView extends AppCompatImageView {
    private ObjectAnimator pulse;

    public VoiceAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        stopAnimation();
        pulse = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0.3f);
        pulse.setDuration(500);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.start();
    }

    public void stopAnimation() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        // Restores full opacity, since cancel() leaves the view at whatever alpha the pulse had
        // reached.
        setAlpha(1f);
    }
}
