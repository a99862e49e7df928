/*
 * Subscriber that, once its stream completes, waits one second on the activity's handler and then
 * calls addSelectedEntities on HomeActivity.
 */
package com.ralrolix.android.activity;

import io.reactivex.subscribers.DisposableSubscriber;

final class HomeObserver extends DisposableSubscriber<Object> {
	final HomeActivity activity;

	HomeObserver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNext(Object entity) { }

	@Override
	public void onComplete() {
		activity.handler.postDelayed(this::notifyHomeLoaded, 1000);
	}

	@Override
	public void onError(Throwable t) { }

	void notifyHomeLoaded() {
		activity.addSelectedEntities();
	}
}
