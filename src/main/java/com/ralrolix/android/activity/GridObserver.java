package com.ralrolix.android.activity;

import com.ralrolix.android.R;
import com.sdsmdg.tastytoast.TastyToast;

final class GridObserver extends io.reactivex.e.a_2<Object> {
	final ShowGridActivity activity;

	GridObserver(ShowGridActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void b() {
		super.b();
		activity.emptyHook();
	}

	@Override
	public void e(Object o) { }

	@Override
	public void a() {
		// With no headers or no children left there is nothing to show, so the screen closes with
		// the back transition.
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
	public void b(Throwable t) { }
}
