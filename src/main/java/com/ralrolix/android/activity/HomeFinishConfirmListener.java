/*
 * Forwards a dialog button click, with the dialog and the pressed button's which code, to
 * onFinishConfirm on the target HomeActivity.
 */
package com.ralrolix.android.activity;

import android.content.DialogInterface;

final class HomeFinishConfirmListener implements DialogInterface.OnClickListener {
    private final Object target;

    public HomeFinishConfirmListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((HomeActivity) target).onFinishConfirm(dialog, which);
    }
}
