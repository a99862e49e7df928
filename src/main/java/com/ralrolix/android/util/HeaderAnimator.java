/*
 * Animates the sections of ExpandableStickyListHeadersListView open and closed. It animates a
 * view's height over 200 ms between zero and the first height recorded for that view. Redundant
 * requests are skipped, and the end and per-frame work is handed to ExpandAnimatorListener and
 * HeightAnimatorUpdateListener.
 */
package com.ralrolix.android.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class HeaderAnimator implements ExpandableStickyListHeadersListView.IAnimationExecutor {

    /**
     * Weak keys let an entry drop once its view is no longer referenced elsewhere.
     */
    private WeakHashMap<View, Integer> heightCache = new WeakHashMap<View, Integer>();


    @Override
    public void executeAnim(final View view, final int animType) {

        // Expanding an already visible view, or collapsing a hidden one, does nothing.
        if (ExpandableStickyListHeadersListView.ANIMATION_EXPAND == animType && View.VISIBLE == view.getVisibility()) {
            return;
        }
        if (ExpandableStickyListHeadersListView.ANIMATION_COLLAPSE == animType && View.VISIBLE != view.getVisibility()) {
            return;
        }

        // Height is measured once per view and then reused, so every later expand or collapse uses
        // the first size recorded.
        if (heightCache.get(view) == null) {
            heightCache.put(view, view.getHeight());
        }
        int cachedHeight = heightCache.get(view);


        // Expanding grows from 0 to the cached height; for 120 px it animates 0→120 over 200 ms,
        // otherwise 120→0.
        float start = ExpandableStickyListHeadersListView.ANIMATION_EXPAND == animType ? 0.0F : cachedHeight;
        float end = ExpandableStickyListHeadersListView.ANIMATION_EXPAND == animType ? cachedHeight : 0.0F;

        // constructing LayoutParam
        ViewGroup.LayoutParams paramsHeader = view.getLayoutParams();

        // construct value animator
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(200);

        // Keep the header visible while it animates
        view.setVisibility(View.VISIBLE);
        // The end listener gets animType and cachedHeight; the update listener gets the view and
        // its layout params.
        animator.addListener(new ExpandAnimatorListener(this, animType, view, cachedHeight));
        animator.addUpdateListener(new HeightAnimatorUpdateListener(this, paramsHeader, view));
        animator.start();
    }
}
