package com.aldeto.hazari;

import android.view.animation.Interpolator;

/**
 * A damped bounce: 1 - e^(-t / amplitude) * cos(frequency * t). It starts at 0, overshoots 1 and
 * settles on 1; a smaller amplitude damps faster, a larger frequency bounces more often.
 */
public class MyBounceInterpolator implements Interpolator {
    private double mAmplitude;
    private double mFrequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
