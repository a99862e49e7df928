package com.ralrolix.android.activity;

import io.reactivex.e_2;

/**
 * Passes each event to loadEntities; target must be a HomeActivity.
 */
final class HomeLoadConsumer implements io.reactivex.c_2 {
    private final Object target;

    public HomeLoadConsumer(Object target) {
        this.target = target;
    }

    @Override
    public final void a(e_2 event) throws Exception {
        ((HomeActivity) target).loadEntities(event);
    }
}
