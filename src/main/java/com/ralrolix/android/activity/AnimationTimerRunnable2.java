package com.ralrolix.android.activity;

import java.util.List;

/**
 * target is cast to a raw List when run; any other type throws ClassCastException.
 */
final class AnimationTimerRunnable2 implements Runnable {
    private final Object target;

    public AnimationTimerRunnable2(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        AnimationTimerTask.access$1600((List) target);
    }
}
