/*
 * When run, calls showResultState on the target, which must be a HomeActivity or the cast throws.
 */
package com.ralrolix.android.activity;

final class HomeShowResultRunnable implements Runnable {
    private final Object target;

    public HomeShowResultRunnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        ((HomeActivity) target).showResultState();
    }
}
