/*
 * Checks three helpers: turning byte counts into text, a list sort that pins its first entry, and
 * grouping day lists under parsed date keys.
 */
package com.ralrolix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ralrolix.android.AppCase;
import com.ralrolix.android.entity.CacheEntity;
import com.ralrolix.android.entity.FormatterInfo;
import com.ralrolix.android.entity.MediaEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UtilsTest extends AppCase {

    private static String format(long bytes) {
        FormatterInfo fi = FormatUtils.formatSize(RuntimeEnvironment.getApplication(), bytes);
        // Each result must also equal the value and suffix joined, so every case below checks both
        // parts.
        assertEquals(fi.value + fi.suffix, fi.result);
        return fi.result;
    }

    /** A unit step comes past 900, and the decimals shrink as the number grows. */
    @Test
    public void formatSizeStepsUnitsAndDecimals() {
        assertEquals("900B", format(900));
        // 950 is past 900, so it steps up to KB: 950 / 1024 = 0.928, shown as 0.93 with two
        // decimals.
        assertEquals("0.93KB", format(950));
        assertEquals("1.43MB", format(1_500_000));
        // 12,636 / 1024 = 12.34 keeps one decimal, and 524,902 / 1024 = 512.6 keeps none and
        // rounds to 513.
        assertEquals("12.3KB", format(12_636));
        assertEquals("513KB", format(524_902));
        // 1024^4 bytes stays in GB as 1024GB, so GB is the largest unit reached.
        assertEquals("1024GB", format(1024L * 1024 * 1024 * 1024));
    }

    private static CacheEntity group(long sum) {
        CacheEntity e = new CacheEntity();
        e.sum = sum;
        return e;
    }

    /** The first group stays first; the others go largest first. */
    @Test
    public void sortKeepingFirstSortsTheRestBySize() {
        CacheEntity cache = group(1), small = group(5), large = group(9);
        List<CacheEntity> list = new ArrayList<>(Arrays.asList(cache, small, large));
        // cache has the smallest sum, 1, and still stays at index 0.
        ListUtils.sortKeepingFirst(list);
        assertEquals(Arrays.asList(cache, large, small), list);
    }

    /** Day groups are keyed by their date, the latest first, and parse back from their title. */
    @Test
    public void groupByTimestampPutsLatestDayFirst() {
        Map<String, List<MediaEntity>> days = new HashMap<>();
        List<MediaEntity> older = new ArrayList<>(), newer = new ArrayList<>();
        days.put("2020-01-02", older);
        days.put("2021-03-04", newer);
        Map<Long, List<MediaEntity>> grouped = ListUtils.groupByTimestamp(days);
        List<Long> keys = new ArrayList<>(grouped.keySet());
        assertEquals("2021-03-04", FormatUtils.formatDate(keys.get(0)));
        // The same list instance comes back under the key parsed from its title.
        assertSame(older, grouped.get(FormatUtils.parseDate("2020-01-02")));
    }
}
