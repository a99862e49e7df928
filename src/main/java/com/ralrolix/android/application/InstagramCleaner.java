/*
 * Application class that records the app context and the main thread id in statics, installs the
 * default EventBus with the generated subscriber index, and starts crash reporting.
 */
package com.ralrolix.android.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.ralrolix.android.MyEventBusIndex;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

public class InstagramCleaner extends Application {
	private static Context appContext;
	private static int mainThreadId;

	/**
	 * Created during class initialization, so it binds to the looper of the thread that first
	 * loads this class.
	 */
	public static Handler handler = new Handler();

	public static Context getAppContext() {
		return appContext;
	}

	public static int getMainThreadId() {
		return mainThreadId;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = this;

		// Must run before any EventBus.getDefault call; once the default bus exists, installing
		// one fails.
		EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();

		// Bugly
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		mainThreadId = android.os.Process.myTid();
	}
}
