/*
 * Each subscription to a Flowable built from this source hands its emitter to cleanSelected on the
 * target, which must be a HomeActivity.
 */
package com.ralrolix.android.activity;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

final class HomeCleanConsumer implements FlowableOnSubscribe<Object> {
    private final Object target;

    public HomeCleanConsumer(Object target) {
        this.target = target;
    }

    @Override
    public final void subscribe(FlowableEmitter<Object> event) throws Exception {
        ((HomeActivity) target).cleanSelected(event);
    }
}
