/*
 * Checks how check marks spread through three list adapters: a home section over its groups, a day
 * header over its files, and a sectioned list's header over its files. Each test builds plain
 * entities, takes a row view from the adapter, clicks its checkbox with performClick, and then
 * reads the checked flags and sums that the click left on the shared entities.
 */
package com.ralrolix.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralrolix.android.AppCase;
import com.ralrolix.android.R;
import com.ralrolix.android.constant.FileCategory;
import com.ralrolix.android.entity.CacheEntity;
import com.ralrolix.android.entity.GridEntity;
import com.ralrolix.android.entity.HeaderEntity;
import com.ralrolix.android.entity.MediaEntity;
import com.ralrolix.android.util.FormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

public class AdapterCheckTest extends AppCase {

    /**
     * Only the length is set because it is what feeds the group's selected sum: checking the file
     * of length 10 below brings that sum to 10.
     */
    private static MediaEntity media(long length) {
        MediaEntity m = new MediaEntity();
        m.length = length;
        return m;
    }

    private static GridEntity grid(FileCategory type, MediaEntity... items) {
        GridEntity g = new GridEntity();
        g.childrenType = type;
        // sum is fixed at 10, and one day header carries the same date as the single map key, so
        // the header and the day's files stay paired.
        g.sum = 10;
        g.headerEntityList = new ArrayList<>(Arrays.asList(new HeaderEntity("2020-01-01", false, true)));
        g.sortedTreeMap = new TreeMap<>();
        g.sortedTreeMap.put(FormatUtils.parseDate("2020-01-01"), new ArrayList<>(Arrays.asList(items)));
        return g;
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
    }

    /** A home section's check reaches its groups and their files; unchecking a group clears them. */
    @Test
    public void typeSectionPropagatesToGroupsAndFiles() {
        MediaEntity picture = media(10);
        // videos holds no files, yet its section header still checks it.
        GridEntity pictures = grid(FileCategory.CHILDREN_TYPE_IMAGE, picture), videos = grid(FileCategory.CHILDREN_TYPE_VIDEO);
        CacheEntity cache = new CacheEntity();
        HeaderEntity mediaHeader = new HeaderEntity("media", false, true);
        TypeSectionAdapter adapter = new TypeSectionAdapter(
                Arrays.asList(new HeaderEntity("cache", false, true), mediaHeader), Arrays.asList(cache, pictures, videos));

        // Header 1 covers entries 1 and 2, so pictures and videos are checked down to their day
        // header and file, while cache under header 0 is untouched.
        click(adapter.getHeaderView(1, null, null), R.id.header_checkbox);
        assertTrue(picture.checked && pictures.checked && videos.checked && pictures.headerEntityList.get(0).headerChecked);
        assertEquals(10, pictures.selectedSum);
        assertFalse(cache.checked);

        // Row 1 is the pictures group, and clicking its checkbox again unchecks its file and
        // clears the section header's check too.
        click(adapter.getView(1, null, null), R.id.children_checkbox);
        assertFalse(picture.checked || pictures.checked || mediaHeader.headerChecked);
        assertEquals(0, pictures.selectedSum);
    }

    /** A day's check reaches its files; one file unchecked unchecks the day. */
    @Test
    public void dateGroupPropagatesToFiles() {
        MediaEntity a = media(1), b = media(2);
        GridEntity g = grid(FileCategory.CHILDREN_TYPE_IMAGE, a, b);
        DateGroupAdapter adapter = new DateGroupAdapter(g.headerEntityList, g.sortedTreeMap);
        HeaderEntity day = g.headerEntityList.get(0);

        click(adapter.getHeaderView(0, null, null), R.id.header_checkbox);
        assertTrue(a.checked && b.checked && day.headerChecked);

        // The flag is flipped by hand and onChildChecked is called directly, in place of a file
        // checkbox click, so the day header is worked out again from its files.
        a.checked = false;
        adapter.onChildChecked(g.sortedTreeMap.firstEntry().getValue(), day, a);
        assertFalse(day.headerChecked);
    }

    /** A section's check reaches its files up to the list's end; one file unchecked unchecks it. */
    @Test
    public void sectionedChildPropagatesWithinItsSection() {
        List<MediaEntity> items = Arrays.asList(media(1), media(2), media(3));
        HeaderEntity first = new HeaderEntity("a", false, true), last = new HeaderEntity("b", false, true);
        SectionedChildAdapter adapter = new SectionedChildAdapter(Arrays.asList(0, 1, 3), Arrays.asList(first, last), items);

        // Positions index the files here. With section starts 0 and 1 and a trailing 3 equal to
        // the list size, position 2 lies in the second section, which spans files 1 and 2.
        click(adapter.getHeaderView(2, null, null), R.id.header_checkbox);
        assertTrue(last.headerChecked && items.get(1).checked && items.get(2).checked);
        assertFalse(items.get(0).checked);

        click(adapter.getView(1, null, null), R.id.list_children_checkbox);
        assertFalse(items.get(1).checked || last.headerChecked);
    }
}
