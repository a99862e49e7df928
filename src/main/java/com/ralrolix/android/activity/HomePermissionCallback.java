/*
 * Handles the permission outcome for HomeActivity. When granted, it initializes ShareSDK and
 * starts the scan. When denied, it shows the settings dialog, finishes the activity if that dialog
 * is cancelled, and sets permissionPending when settings are opened.
 */
package com.ralrolix.android.activity;

import android.content.DialogInterface;

import cn.sharesdk.framework.ShareSDK;

import com.ralrolix.android.util.PermissionListener;
import com.ralrolix.android.util.Permissions;

final class HomePermissionCallback implements PermissionListener {
	final HomeActivity activity;

	HomePermissionCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGranted() {
		ShareSDK.initSDK(activity.context); 
		activity.initScan();
	}

	@Override
	public void onDenied() {
		Permissions.showPermissionDialog(activity.context);
		// Setting these after show still works, because the dialog reads the static callbacks only
		// when a button is pressed.
		Permissions.setCancelCallback(this::onDialogCancel);
		Permissions.setSettingsListener(this::markReady);
	}

	void onDialogCancel(DialogInterface di) {
		activity.finish();
	}

	void markReady() {
		activity.permissionPending = true;
	}
}
