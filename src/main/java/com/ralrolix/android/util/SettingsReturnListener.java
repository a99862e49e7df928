/*
 * Callback that Permissions calls right after opening the app settings screen.
 */
package com.ralrolix.android.util;

public interface SettingsReturnListener {
	void onSettingsReturned();
}
