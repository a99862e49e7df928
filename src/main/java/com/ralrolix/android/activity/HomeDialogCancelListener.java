/*
 * Routes a dialog cancel through the DialogCancelListener interface to onDialogCancel on the
 * target, which must be a HomePermissionCallback, passing the same dialog.
 */
package com.ralrolix.android.activity;

import android.content.DialogInterface;

import com.ralrolix.android.util.DialogCancelListener;

final class HomeDialogCancelListener implements DialogCancelListener {
    private final Object target;

    public HomeDialogCancelListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ((HomePermissionCallback) target).onDialogCancel(dialog);
    }
}
