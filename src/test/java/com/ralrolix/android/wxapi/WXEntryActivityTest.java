/*
 * Checks the WeChat callback activity: a message request starts HomeActivity, and a shown
 * app-extend message raises a toast with its extra info. The activity is built and set up through
 * Robolectric in a field, so JUnit gives each test a fresh one.
 */
package com.ralrolix.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ralrolix.android.AppCase;
import com.ralrolix.android.activity.HomeActivity;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends AppCase {
    private final WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();

    /** A WeChat message request opens the app at its launcher screen. */
    @Test
    public void messageRequestLaunchesApp() {
        activity.onGetMessageFromWXReq(new WXMediaMessage());
        // The started activity is read from Robolectric's record of started intents, not actually
        // launched.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** An app-extend message shows its extra text. */
    @Test
    public void appExtendMessageToastsItsText() {
        WXMediaMessage message = new WXMediaMessage();
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "hello";
        message.mediaObject = extend;
        activity.onShowMessageFromWXReq(message);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
