/*
 * Callback for a permission request: onGranted when all are granted, otherwise onDenied.
 */
package com.ralrolix.android.util;

public interface PermissionListener {

	void onGranted();

	void onDenied();
}
