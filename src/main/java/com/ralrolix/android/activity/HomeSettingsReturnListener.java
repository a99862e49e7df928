/*
 * When onSettingsReturned fires, calls markReady on the target, which must be a
 * HomePermissionCallback; no other state is kept.
 */
package com.ralrolix.android.activity;

import com.ralrolix.android.util.SettingsReturnListener;

final class HomeSettingsReturnListener implements SettingsReturnListener {
    private final Object target;

    public HomeSettingsReturnListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onSettingsReturned() {
        ((HomePermissionCallback) target).markReady();
    }
}
