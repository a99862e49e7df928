package com.ralrolix.android.activity;

import io.reactivex.e_2;

/**
 * Passes each event to cleanSelected; target must be a HomeActivity.
 */
final class HomeCleanConsumer implements io.reactivex.c_2 {
    private final Object target;

    public HomeCleanConsumer(Object target) {
        this.target = target;
    }

    @Override
    public final void a(e_2 event) throws Exception {
        ((HomeActivity) target).cleanSelected(event);
    }
}
