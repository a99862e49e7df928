/*
 * When run, calls resetBackPressCount on the target, which must be a HomeActivity at that point.
 */
package com.ralrolix.android.activity;

final class HomeResetBackRunnable implements Runnable {
    private final Object target;

    public HomeResetBackRunnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        ((HomeActivity) target).resetBackPressCount();
    }
}
