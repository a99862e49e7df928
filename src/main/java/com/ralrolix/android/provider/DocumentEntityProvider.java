/*
 * Collects every file under three fixed subfolders of the cache directory and under one temp
 * folder on external storage, then wraps them in a single CacheEntity for the garbage section. The
 * static total and list are reset at the start of each load, and addFile fills them as scanDir
 * walks the tree. Each file's size is also posted on EventBus as it is found, so listeners can
 * show a running total before the load returns.
 */
package com.ralrolix.android.provider;

import android.content.Context;
import android.os.Environment;

import com.ralrolix.android.R;
import com.ralrolix.android.constant.EventType;
import com.ralrolix.android.constant.FileCategory;
import com.ralrolix.android.entity.CacheEntity;
import com.ralrolix.android.entity.EventWrapper;
import com.ralrolix.android.application.InstagramCleaner;
import com.ralrolix.android.util.CacheDirectory;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentEntityProvider {

    /**
     * Shared scan state; only valid during and after a call to loadGarbageSection, which must run
     * first because addFile writes into files.
     */
    private static long totalSize;
    private static List<File> files;

    public static CacheEntity loadGarbageSection() {
        totalSize = 0;
        files = new ArrayList<>();
        // Files of 1024 and 3072 bytes give sum and selectedSum of 4096 here.
        Context context = InstagramCleaner.getAppContext();

        // A null or missing cache directory leaves the list empty and the sum at zero.
        scanCacheDirs(CacheDirectory.getCacheDirectory());

        CacheEntity garbage = new CacheEntity();
        garbage.sum = totalSize;
        // The whole cache section starts selected: checked is true and selectedSum equals sum.
        garbage.selectedSum = totalSize;
        garbage.groupType = FileCategory.GROUP_TYPE_CACHE;
        garbage.childrenType = FileCategory.CHILDREN_TYPE_GARBAGE;
        garbage.fileList = files;
        garbage.title = context.getString(R.string.garbage_section_title);
        garbage.subTitle = context.getString(R.string.garbage_section_subtitle);
        garbage.checked = true;
        garbage.icon = context.getResources().getDrawable(R.mipmap.garbage);

        return garbage;
    }

    /**
     * Each file adds its size to totalSize and posts that same size as an UPDATE_SIZE_SUM event,
     * so the event values add up to the final sum.
     */
    private static void addFile(File file) {
        long length = file.length();
        totalSize += length;

        EventBus.getDefault().post(new EventWrapper(length, EventType.UPDATE_SIZE_SUM));
        files.add(file);
    }

    /**
     * Any entry that is not a file is treated as a directory and scanned recursively; one that
     * can't be listed is skipped.
     */
    private static void scanDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                addFile(f);
            } else {
                scanDir(f);
            }
        }
    }

    private static void scanCacheDirs(File sdcardCacheDir) {
        if (sdcardCacheDir == null || !sdcardCacheDir.exists()) {
            return;
        }

        // 缓存目录下的各个子文件夹
        String[] names = new String[]{"cache", "files/download", "files/stickers"};
        for (String name : names) {
            File cacheDir = new File(sdcardCacheDir, name);
            if (cacheDir.exists()) {
                scanDir(cacheDir);
            }
        }

        // SD卡上的fb_temp文件夹
        File sd = Environment.getExternalStorageDirectory();
        File fbTemp = new File(sd, "com.facebook.orca/fb_temp");
        if (fbTemp.exists()) {
            scanDir(fbTemp);
        }
    }
}
