/*
 * Each subscription to a Flowable built from this source passes its emitter to loadEntities on the
 * target, which must be a HomeActivity.
 */
package com.ralrolix.android.activity;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

final class HomeLoadConsumer implements FlowableOnSubscribe<Object> {
    private final Object target;

    public HomeLoadConsumer(Object target) {
        this.target = target;
    }

    @Override
    public final void subscribe(FlowableEmitter<Object> event) throws Exception {
        ((HomeActivity) target).loadEntities(event);
    }
}
