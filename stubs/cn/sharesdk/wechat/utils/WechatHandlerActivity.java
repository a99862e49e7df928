/* Stand-in for ShareSDK's WechatHandlerActivity (WeChat callback activity, not served by any registry here): the callbacks do nothing unless overridden. */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
