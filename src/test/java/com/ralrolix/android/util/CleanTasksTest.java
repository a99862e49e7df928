/*
 * Checks the two delete passes of CleanTasks. One runs over a grid of day groups keyed by date,
 * and the other over a flat list split into sections by start indices. Each test writes files with
 * sample, runs the pass with a null second argument and waits a second. It then checks the disk,
 * the lists left behind and the recomputed sums.
 */
package com.ralrolix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrolix.android.AppCase;
import com.ralrolix.android.constant.FileCategory;
import com.ralrolix.android.entity.GridEntity;
import com.ralrolix.android.entity.HeaderEntity;
import com.ralrolix.android.entity.ListEntity;
import com.ralrolix.android.entity.MediaEntity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

public class CleanTasksTest extends AppCase {

    private static MediaEntity media(File file, FileCategory type, boolean checked) {
        MediaEntity m = new MediaEntity();
        m.path = file.getAbsolutePath();
        m.length = 100;
        m.mediaType = type;
        m.checked = checked;
        return m;
    }

    /** A missing image stays with its size; a checked header drops its whole day. */
    @Test
    public void cleanGroupsKeepsMissingImagesAndDropsCheckedDays() throws Exception {
        File kept = sample("Pictures/Messenger/kept.jpg", 100);
        File gone = sample("Pictures/Messenger/gone.jpg", 100);
        // This file is never written to disk but is checked, and the asserts expect it to stay in
        // its day and in the selected sum.
        MediaEntity missing = media(new File(kept.getParent(), "missing.jpg"), FileCategory.CHILDREN_TYPE_IMAGE, true);
        GridEntity grid = new GridEntity();
        grid.sum = 400;
        grid.selectedSum = 200;
        grid.sortedTreeMap = new TreeMap<>();
        long day1 = FormatUtils.parseDate("2020-01-01"), day2 = FormatUtils.parseDate("2020-01-02");
        grid.sortedTreeMap.put(day1, new ArrayList<>(Arrays.asList(missing, media(gone, FileCategory.CHILDREN_TYPE_IMAGE, true))));
        // Day two holds one unchecked file under a checked header. The day and its header are
        // dropped, yet the file stays on disk.
        grid.sortedTreeMap.put(day2, new ArrayList<>(Arrays.asList(media(kept, FileCategory.CHILDREN_TYPE_IMAGE, false))));
        grid.headerEntityList = new ArrayList<>(Arrays.asList(
                new HeaderEntity("2020-01-01", false, true), new HeaderEntity("2020-01-02", true, true)));

        CleanTasks.cleanGroups(grid, null);
        runFor(Duration.ofSeconds(1));

        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertEquals(Arrays.asList(missing), grid.sortedTreeMap.get(day1));
        assertFalse(grid.sortedTreeMap.containsKey(day2));
        assertEquals(1, grid.headerEntityList.size());
        // 400 minus gone's 100 gives 300, since dropping day two takes nothing off the sum.
        // selectedSum falls from 200 to 100 because missing keeps its size.
        assertEquals(300, grid.sum);
        assertEquals(100, grid.selectedSum);
    }

    /** Deleting files shifts the later section starts, and an emptied section loses its start. */
    @Test
    public void cleanChildrenShiftsSectionStarts() throws Exception {
        List<MediaEntity> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            items.add(media(sample("voice/" + i + ".amr", 100), FileCategory.CHILDREN_TYPE_VOICE, i == 1 || i == 3 || i == 4));
        }
        ListEntity list = new ListEntity();
        list.mediaEntityList = new ArrayList<>(items);
        // The sections are a = files 0 and 1, b = file 2 and c = files 3 and 4, with the trailing
        // 5 as the end. Files 1, 3 and 4 are checked.
        list.sectionFlag = new ArrayList<>(Arrays.asList(0, 2, 3, 5));
        list.headerEntityList = new ArrayList<>(Arrays.asList(new HeaderEntity("a", false, true),
                new HeaderEntity("b", false, true), new HeaderEntity("c", true, true)));
        list.sum = 500;
        list.selectedSum = 300;

        CleanTasks.cleanChildren(list, null);
        runFor(Duration.ofSeconds(1));

        assertEquals(Arrays.asList(items.get(0), items.get(2)), list.mediaEntityList);
        // Deleting file 1 moves b's start from 2 to 1 and the end from 5 to 2. Section c loses
        // every file, so its start 3 and its header go.
        assertEquals(Arrays.asList(0, 1, 2), list.sectionFlag);
        assertEquals(2, list.headerEntityList.size());
        assertFalse(new File(items.get(1).path).exists());
        // Three checked files of 100 each leave 500 - 300 = 200, and nothing remains selected.
        assertEquals(200, list.sum);
        assertEquals(0, list.selectedSum);
    }
}
