/*
 * Timer task that queues the staggered start of a HomeActivity's animators on that activity's
 * handler; the list must hold at least five animators.
 */
package com.ralrolix.android.activity;

import android.animation.Animator;

import java.util.List;
import java.util.TimerTask;

final class AnimationTimerTask extends TimerTask {
	final HomeActivity activity;
	final List<Animator> animators;

	AnimationTimerTask(HomeActivity activity, List<Animator> animators) {
		this.activity = activity;
		this.animators = animators;
	}

	// Starts the five animators one after another, 200 ms apart
	@Override
	public void run() {
		// Posting, even with zero delay, moves each start off the timer thread onto the handler's
		// thread.
		activity.handler.postDelayed(() -> animators.get(0).start(), 0);

		activity.handler.postDelayed(() -> animators.get(1).start(), 200);
		activity.handler.postDelayed(() -> animators.get(2).start(), 400);
		activity.handler.postDelayed(() -> animators.get(3).start(), 600);
		activity.handler.postDelayed(() -> animators.get(4).start(), 800);
	}
}
