/*
 * Runtime permission helper built on static state. requestPermissions stores the listener, and
 * when some permissions are still denied it stores the request code and asks the Activity or
 * Fragment to request them. The platform's result reaches handleResult through BaseActivity, which
 * calls onGranted or onDenied only if the code matches the stored one. A single listener slot
 * serves every caller, so a newer request replaces an older listener. The settings dialog uses
 * static cancel and settings callbacks, which can be set before or while it shows.
 */
package com.ralrolix.android.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.ralrolix.android.R;

import java.util.ArrayList;
import java.util.List;

public class Permissions {

    /**
     * Shared by every request; each new request overwrites it.
     */
    private static PermissionListener permissionListener;
    /**
     * -1 means nothing is pending, and handleResult never matches it.
     */
    private static int pendingRequestCode = -1;
    private static SettingsReturnListener settingsListener;
    static DialogCancelListener cancelCallback;

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code, or when none was stored, are ignored.
        if (requestCode != -1 && requestCode == Permissions.pendingRequestCode) {
            // An empty grantResults array counts as all granted, since allGranted finds no failing
            // entry.
            if (allGranted(grantResults)) {
                if (Permissions.permissionListener != null) {
                    Permissions.permissionListener.onGranted();
                }
            } else if (Permissions.permissionListener != null) {
                Permissions.permissionListener.onDenied();
            }
        }
    }

    /**
     * The caller must be an Activity, a Fragment or a support Fragment, or checkCaller
     * throws before any state changes.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void requestPermissionsInternal(Object caller, int requestCode, String[] permissions, PermissionListener listener) {
        checkCaller(caller);
        // Stored before the check, so both the later platform result and the immediate all-granted
        // answer below reach this listener.
        permissionListener = listener;
        // Below Android M, hasPermissions always answers true, so the listener gets onGranted at
        // once and no system dialog appears.
        if (!hasPermissions(getContext(caller), permissions)) {
            // Only missing permissions are requested: for a READ and WRITE pair where only WRITE
            // is denied, the system is asked for WRITE alone.
            List<String> deniedList = getDeniedPermissions(getContext(caller), permissions);
            if (deniedList.size() > 0) {
                pendingRequestCode = requestCode;
                if (caller instanceof Activity) {
                    ((Activity) caller).requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
                } else if (caller instanceof Fragment) {
                    ((Fragment) caller).requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
                } else if (caller instanceof android.support.v4.app.Fragment) {
                    ((android.support.v4.app.Fragment) caller).requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
                } else {
                    pendingRequestCode = -1;
                }
            }
        } else if (permissionListener != null) {
            permissionListener.onGranted();
        }
    }


    /**
     * Public entry point; the Activity gets the result in onRequestPermissionsResult, which
     * BaseActivity forwards to handleResult.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionListener listener) {
        requestPermissionsInternal(activity, requestCode, permissions, listener);
    }

    /**
     * A null caller gets NullPointerException; anything that is neither an Activity nor a Fragment
     * gets IllegalArgumentException.
     */
    private static void checkCaller(Object caller) {
        if (caller == null) {
            throw new NullPointerException("Activity or Fragment should not be null");
        }

        boolean activityCaller = caller instanceof Activity;
        boolean supportFragmentCaller = caller instanceof android.support.v4.app.Fragment;
        boolean fragmentCaller = caller instanceof Fragment;

        if (!activityCaller && !supportFragmentCaller && !fragmentCaller) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment");
        }
    }


    /**
     * Stops at the first denied permission; an empty permission array counts as granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (!needsRuntimePermission()) {
            return true;
        }
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A fragment answers with its host activity, which is null while the fragment is detached.
     */
    private static Context getContext(Object caller) {
        if (caller instanceof Fragment) {
            return ((Fragment)caller).getActivity();
        }
        if (caller instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) caller).getActivity();
        }
        return (Activity) caller;
    }

    /**
     * Unlike hasPermissions, this checks every permission regardless of SDK level and returns the
     * denied ones in input order.
     */
    private static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Checks storage write and phone state directly, on any SDK level; both must be granted.
     */
    public static boolean hasCleanPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean needsRuntimePermission() {
        // M is API level 23, the first with runtime permission requests.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * A null callback is ignored, so the previous one stays set.
     */
    public static void setCancelCallback(DialogCancelListener callback) {
        if (callback != null) {
            cancelCallback = callback;
        }
    }

    /**
     * Same rule as setCancelCallback: null keeps the earlier listener.
     */
    public static void setSettingsListener(SettingsReturnListener l) {
        if (l != null) {
            settingsListener = l;
        }
    }

    /**
     * With setCancelable(false), Back and outside taps do nothing, so the negative button's cancel
     * is the only way to reach the cancel callback.
     */
    public static void showPermissionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(R.string.permission_dialog_desc)
                .setNegativeButton(R.string.cancel,
                        (di, i) -> {
                            // cancel rather than dismiss, so that the OnCancelListener below
                            // fires.
                            di.cancel();
                        })
                .setPositiveButton(R.string.to_settings,
                        (di, i) -> {
                            // The platform dismisses the dialog after this click; this button only
                            // opens settings.
                            openAppSettings(context);
                        })
                .setCancelable(false)
                .setOnCancelListener((di) -> {
                    // Read at cancel time, so a callback set after show still applies.
                    if (cancelCallback != null) {
                        cancelCallback.onCancel(di);
                    }
                })
                .show();
    }

    static void openAppSettings(Context context) {
        // Opens this app's details page in system settings, addressed by a package: URI built from
        // the package name.
        Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + context.getPackageName());
        i.setData(uri);
        context.startActivity(i);

        // Called as soon as startActivity returns, not when the user later leaves settings.
        if (settingsListener != null) {
            settingsListener.onSettingsReturned();
        }
    }

    private static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
