/*
 * Common activity base: it registers with the default EventBus for the activity's lifetime,
 * reports pause and resume to MobclickAgent, and forwards runtime permission results to
 * Permissions, whose stored listener then gets onGranted or onDenied.
 */
package com.ralrolix.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ralrolix.android.util.Permissions;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy, so the bus keeps no reference to a destroyed
		// activity.
		EventBus.getDefault().register(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// Dispatches to Permissions before super; results for a request code other than the stored
		// one are ignored there.
		Permissions.handleResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
