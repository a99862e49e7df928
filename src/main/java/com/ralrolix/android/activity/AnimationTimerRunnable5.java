package com.ralrolix.android.activity;

import java.util.List;

/**
 * target is cast to a raw List when run; any other type throws ClassCastException.
 */
final class AnimationTimerRunnable5 implements Runnable {
    private final Object target;

    public AnimationTimerRunnable5(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        AnimationTimerTask.access$2100((List) target);
    }
}
