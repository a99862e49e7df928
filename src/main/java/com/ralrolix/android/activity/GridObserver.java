/*
 * Subscriber for a ShowGridActivity clean run: it calls onCleanFinished when subscribed. On
 * completion it closes the screen if no headers or children remain, or else shows a toast,
 * refreshes the clean button and redraws the grid.
 */
package com.ralrolix.android.activity;

import com.ralrolix.android.R;
import com.sdsmdg.tastytoast.TastyToast;

import io.reactivex.subscribers.DisposableSubscriber;

final class GridObserver extends DisposableSubscriber<Object> {
	final ShowGridActivity activity;

	GridObserver(ShowGridActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onStart() {
		super.onStart();
		activity.onCleanFinished();
	}

	/**
	 * The CleanTasks flows emit no items, only completion, so this stays empty.
	 */
	@Override
	public void onNext(Object o) { }

	@Override
	public void onComplete() {
		if (activity.headerItems.size() == 0 || activity.childrenMap.size() == 0) {
			activity.finish();
			activity.overridePendingTransition(R.anim.pre_in, R.anim.pre_out);
			return;
		}

		// Tips
		TastyToast
				.makeText(activity.context, activity.getString(R.string.cleaning), 0, 1)
				.show();

		activity.updateCleanButton();
		activity.gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(Throwable t) { }
}
