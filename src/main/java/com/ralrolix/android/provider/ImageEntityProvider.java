/*
 * Scans the top level of the Pictures/Messenger folder on external storage for non-empty files,
 * groups them by last-modified day and returns them as an expandable image section.
 * loadImageSection resets the static fields, lets scanPicturesDir fill them, then builds the
 * section and one header per grouped day. The static state is shared by both methods, so calls
 * must not overlap. Each counted file also posts its size on the default EventBus.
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
 * 把图片文件加入到列表中
 */
public class ImageEntityProvider {

    private static SimpleDateFormat dateFormat;
    /**
     * Maps a "yyyy-MM-dd" day to the files modified that day.
     */
    private static Map<String, List<MediaEntity>> groups;
    /**
     * Sum of the byte lengths of every file added to groups.
     */
    private static long totalSize;

    public static CacheEntity loadImageSection() {
        Context context = InstagramCleaner.getAppContext();
        // The fields are static, so without this reset a second load would add to the previous
        // total and groups.
        totalSize = 0;
        groups = new HashMap<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        scanPicturesDir();

        GridEntity images = new GridEntity();
        images.sum = totalSize;
        images.checked = false;
        images.selectedSum = 0;
        images.groupType = FileCategory.GROUP_TYPE_IM_FILE;
        images.childrenType = FileCategory.CHILDREN_TYPE_IMAGE;
        images.title = context.getString(R.string.image_section_title);
        images.subTitle = context.getString(R.string.image_section_subtitle);
        images.expandable = true;
        images.icon = context.getResources().getDrawable(R.mipmap.image);

        // Headers are added in the iteration order of this map, one per key, so header and group
        // line up by position.
        images.sortedTreeMap = ListUtils.groupByTimestamp(groups);

        images.headerEntityList = new ArrayList<>();
        for (Map.Entry<Long, List<MediaEntity>> entry : images.sortedTreeMap.entrySet()) {
            String headText = FormatUtils.formatDate(entry.getKey());
            images.headerEntityList.add(new HeaderEntity(headText, false, true));
        }

        return images;
    }

    /**
     * 扫描SD卡上Messenger的图片目录（不含子目录）
     * SD:/Pictures/Messenger
     */
    private static void scanPicturesDir() {
        File sdcard = Environment.getExternalStorageDirectory();
        File appPicturesDir = new File(sdcard, "Pictures/Messenger");
        // A missing folder leaves the total at 0 and groups empty, giving a section with no
        // headers.
        if (!appPicturesDir.exists()) {
            return;
        }

        File[] files = appPicturesDir.listFiles();
        // listFiles returns null when the path is not a readable directory.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                long length = f.length();
                // Empty files are not counted, grouped or posted.
                if (length <= 0) {
                    continue;
                }
                long modified = f.lastModified();
                // Formatted in the default time zone, so files from the same local day share one
                // key and one list.
                String groupName = dateFormat.format(modified);

                MediaEntity entity = new MediaEntity();
                entity.lastModified = groupName;
                entity.fileName = f.getName();
                entity.path = f.getAbsolutePath();
                entity.length = f.length();
                entity.mediaType = FileCategory.CHILDREN_TYPE_IMAGE;

                if (groups.containsKey(entity.lastModified)) {
                    groups.get(entity.lastModified).add(entity);
                } else {
                    List<MediaEntity> entityList = new ArrayList<>();
                    entityList.add(entity);
                    groups.put(entity.lastModified, entityList);
                }


                totalSize += length;
                // Each event carries this file's own length, not the running total: files of
                // 300,000 and 120,000 bytes post two events, while totalSize ends at 420,000.
                EventBus.getDefault().post(new EventWrapper(length, EventType.UPDATE_SIZE_SUM));
            }
        }
    }

}
