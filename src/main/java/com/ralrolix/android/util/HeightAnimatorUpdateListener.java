/*
 * Drives a view's height from a running float animation. Each frame truncates the animated value
 * to whole pixels, writes it into the layout params and requests a new layout.
 */
package com.ralrolix.android.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HeaderAnimator headerAnimator;
    final ViewGroup.LayoutParams layoutParams;
    final View view;

    HeightAnimatorUpdateListener(HeaderAnimator headerAnimator, ViewGroup.LayoutParams layoutParams, View view) {
        this.headerAnimator = headerAnimator;
        this.layoutParams = layoutParams;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // getAnimatedValue must return a Float, so the animator has to animate float values.
        this.layoutParams.height = ((Float)animator.getAnimatedValue()).intValue();
        this.view.setLayoutParams(this.layoutParams);
        this.view.requestLayout();
    }
}
