/*
 * Forwards an AdapterView item click, with its view, position and row id, to onItemClick on the
 * target, which must be a HomeActivity.
 */
package com.ralrolix.android.activity;

import android.view.View;
import android.widget.AdapterView;

final class HomeItemClickListener implements AdapterView.OnItemClickListener {
    private final Object target;

    public HomeItemClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ((HomeActivity) target).onItemClick(adapterView, view, position, id);
    }
}
