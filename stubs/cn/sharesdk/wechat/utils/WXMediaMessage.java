/* Stand-in for ShareSDK's WXMediaMessage (a WeChat message, not served by any registry here): holds the media object. */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
