package com.ralrolix.android.util;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class CacheDirectory {

    /**
     * The Messenger app's data folder on external storage; it is missing when the app is not
     * installed.
     */
    public static File getCacheDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/com.facebook.orca");
    }

    /**
     * Deletes the file, or the folder with everything in it. True when nothing is left at path.
     */
    public static boolean deletePath(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
        return !file.exists();
    }

    /**
     * MIME type of the file's extension, or null when unknown.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
