package com.ralrolix.android.activity;

import com.ralrolix.android.entity.CacheEntity;

final class HomeObserver extends io.reactivex.e.a_2<CacheEntity> {
	final HomeActivity activity;

	HomeObserver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void e(CacheEntity entity) { }

	@Override
	public void a() {
		// Items and errors are ignored; only this path schedules addSelectedEntities, one second
		// later.
		activity.handler.postDelayed(this::notifyHomeLoaded, 1000);
	}

	@Override
	public void b(Throwable t) { }

	void notifyHomeLoaded() {
		activity.addSelectedEntities();
	}
}
