/* Stand-in for ShareSDK's WXAppExtendObject (a WeChat app message payload, not served by any registry here): holds the extra info text. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
