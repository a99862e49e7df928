/*
 * When run, calls notifyHomeLoaded on the target, which must be a HomeObserver or the cast throws.
 */
package com.ralrolix.android.activity;

final class HomeNotifyLoadedRunnable implements Runnable {
    private final Object target;

    public HomeNotifyLoadedRunnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        ((HomeObserver) target).notifyHomeLoaded();
    }
}
