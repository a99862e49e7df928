/*
 * Forwards a view click to onCancelClick on the stored target, which must be a HomeActivity or the
 * cast throws.
 */
package com.ralrolix.android.activity;

import android.view.View;

final class HomeCancelClickListener implements View.OnClickListener {
    private final Object target;

    public HomeCancelClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ((HomeActivity) target).onCancelClick(view);
    }
}
