/*
 * Adapts a sticky-list header click to onHeaderClick on the target, which must be a HomeActivity,
 * passing the list, header view, position, header id and sticky flag as received.
 */
package com.ralrolix.android.activity;

import android.view.View;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

final class HomeHeaderClickListener implements StickyListHeadersListView.OnHeaderClickListener {
    private final Object target;

    public HomeHeaderClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onHeaderClick(StickyListHeadersListView adapterView, View view, int position, long headerId, boolean currentlySticky) {
        ((HomeActivity) target).onHeaderClick(adapterView, view, position, headerId, currentlySticky);
    }
}
