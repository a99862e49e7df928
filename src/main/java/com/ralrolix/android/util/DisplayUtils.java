/*
 * Small view helpers: one tints the activity's status bar from a colour resource, and the other
 * turns a text size in sp into whole pixels using the application context's display metrics, so
 * the result follows the user's font scale.
 */
package com.ralrolix.android.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.ralrolix.android.application.InstagramCleaner;

public class DisplayUtils {

    /**
     * Colours the status bar with the given colour resource; below API 21 nothing changes.
     */
    public static void setWindowColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window only paints the status bar background when this flag is set, so without
            // it the colour set on the next line is not shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    public static int spToPx(int sp) {
        // The cast truncates, so a size of 21.75 px becomes 21.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                InstagramCleaner.getAppContext().getResources().getDisplayMetrics());
    }
}
