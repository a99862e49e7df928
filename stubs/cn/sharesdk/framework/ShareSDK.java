/* Stand-in for ShareSDK's entry point (a share and sign-in service, not served by any registry here): initialising does nothing. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
