package com.ralrolix.android.activity;

import android.view.View;

/**
 * Holds both the activity and the dialog. Both are cast only when clicked, and the dialog is
 * passed first.
 */
final class HomeShareClickListener implements View.OnClickListener {
    private final Object activity;
    private final Object dialog;

    public HomeShareClickListener(Object activity, Object dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ((HomeActivity) activity).onShareClick((android.support.v7.app.a_2) dialog, view);
    }
}
