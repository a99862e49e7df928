/* Stand-in for TastyToast (a styled toast, not served by any registry here): hands on to a plain android.widget.Toast; the type is ignored. */
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    public static Toast makeText(Context context, String msg, int length, int type) {
        return Toast.makeText(context, msg, length);
    }
}
