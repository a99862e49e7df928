/*
 * Finds non-empty video files under a Movies subfolder of external storage and groups them by the
 * day they were last modified. scanDir builds a map from a yyyy-MM-dd key to its files, adds each
 * size to a static total and posts each size on EventBus. loadVideoSection resets that static
 * state, runs the scan, then passes the map to ListUtils.groupByTimestamp and adds one
 * HeaderEntity for each entry of the result, in its iteration order. The returned GridEntity is
 * marked expandable.
 */
package com.ralrolix.android.provider;

import android.content.Context;
import android.os.Environment;

import com.ralrolix.android.R;
import com.ralrolix.android.constant.EventType;
import com.ralrolix.android.constant.FileCategory;
import com.ralrolix.android.entity.CacheEntity;
import com.ralrolix.android.entity.EventWrapper;
import com.ralrolix.android.entity.GridEntity;
import com.ralrolix.android.entity.HeaderEntity;
import com.ralrolix.android.entity.MediaEntity;
import com.ralrolix.android.application.InstagramCleaner;
import com.ralrolix.android.util.FormatUtils;
import com.ralrolix.android.util.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 把视频文件加入到列表中
 */
public class VideoEntityProvider {

    /**
     * Reset on every load, so each scan groups files by day only from the current pass.
     */
    private static SimpleDateFormat dateFormat;
    private static Map<String, List<MediaEntity>> groups;
    private static long totalSize;

    public static CacheEntity loadVideoSection() {
        Context context = InstagramCleaner.getAppContext();
        totalSize = 0;
        // A missing folder leaves groups empty, so no headers are built and sum stays zero.
        groups = new HashMap<>();
        // Locale.ENGLISH keeps the day keys in ASCII digits whatever the device locale is.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        scanMoviesDir();

        GridEntity videos = new GridEntity();
        videos.sum = totalSize;
        videos.groupType = FileCategory.GROUP_TYPE_IM_FILE;
        videos.childrenType = FileCategory.CHILDREN_TYPE_VIDEO;
        videos.title = context.getString(R.string.video_section_title);
        videos.subTitle = context.getString(R.string.video_section_subtitle);
        videos.expandable = true;
        videos.icon = context.getResources().getDrawable(R.mipmap.video);

        videos.sortedTreeMap = ListUtils.groupByTimestamp(groups);

        videos.headerEntityList = new ArrayList<>();
        // headerEntityList is filled in the same order as sortedTreeMap, so the header at index i
        // matches the i-th entry of the map.
        for (Map.Entry<Long, List<MediaEntity>> entry : videos.sortedTreeMap.entrySet()) {
            String headText = FormatUtils.formatDate(entry.getKey());
            videos.headerEntityList.add(new HeaderEntity(headText, false, true));
        }

        return videos;
    }

    private static void scanDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                // Zero-length files are neither listed nor counted in the total.
                if (f.length() > 0) {
                    long modified = f.lastModified();
                    // Only the day is kept, so every file modified on the same calendar day, in
                    // the device time zone, lands in one list.
                    String groupName = dateFormat.format(modified);

                    MediaEntity entity = new MediaEntity();
                    entity.lastModified = groupName;
                    entity.fileName = f.getName();
                    entity.path = f.getAbsolutePath();
                    entity.length = f.length();
                    entity.mediaType = FileCategory.CHILDREN_TYPE_VIDEO;

                    // The first file of a day creates that day's list and later files are
                    // appended, e.g. three files from one day give one key with three entities.
                    if (groups.containsKey(entity.lastModified)) {
                        groups.get(entity.lastModified).add(entity);
                    } else {
                        List<MediaEntity> entityList = new ArrayList<>();
                        entityList.add(entity);
                        groups.put(entity.lastModified, entityList);
                    }


                    // Files of 300 and 700 bytes post events of 300 and 700 and leave totalSize at
                    // 1000.
                    long length = f.length();
                    totalSize += length;
                    EventBus.getDefault().post(new EventWrapper(length, EventType.UPDATE_SIZE_SUM));
                }

            } else if (f.isDirectory()) {
                scanDir(f);
            }
        }
    }

    /**
     * 扫描SD卡上Messenger的视频目录
     * SD:/Movies/Messenger
     */
    private static void scanMoviesDir() {
        File sdcard = Environment.getExternalStorageDirectory();
        File appMoviesDir = new File(sdcard, "Movies/Messenger");
        if (!appMoviesDir.exists()) {
            return;
        }

        scanDir(appMoviesDir);
    }


}
