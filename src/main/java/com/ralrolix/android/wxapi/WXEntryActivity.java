/*
 * Handles requests that ShareSDK's WechatHandlerActivity passes in: a message request opens this
 * app's launch screen, and a show request with an app-extend object toasts its extra info.
 */
package com.ralrolix.android.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	/**
	 * 收到微信的消息请求时，打开本应用
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			// The launch intent is built from this package's own name, so the app's default entry
			// activity is opened.
			Intent appIntent = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			startActivity(appIntent);
		}
	}

	// 显示微信请求中附带的扩展信息
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
		    Toast.makeText(this, ((WXAppExtendObject) msg.mediaObject).extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
