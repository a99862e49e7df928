/*
 * Callback that receives the dialog when the permission dialog is cancelled.
 */
package com.ralrolix.android.util;

import android.content.DialogInterface;

public interface DialogCancelListener {
	void onCancel(DialogInterface dialog);
}
