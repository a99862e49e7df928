/*
 * Calls onFinishCancel on the target HomeActivity whenever the dialog is dismissed, which covers
 * every way it closes, not only a cancel.
 */
package com.ralrolix.android.activity;

import android.content.DialogInterface;

final class HomeFinishCancelListener implements DialogInterface.OnDismissListener {
    private final Object target;

    public HomeFinishCancelListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ((HomeActivity) target).onFinishCancel(dialog);
    }
}
