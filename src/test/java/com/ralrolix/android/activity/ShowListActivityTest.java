/*
 * Robolectric tests of the file list screen, fed a hand-built ListEntity that is posted sticky
 * before the activity opens. sectionFlag holds the start index in mediaEntityList of each header's
 * files, followed by the file count, so 0, 2, 3 puts v1 and v2 under Voices and r.zip under Files.
 * The tests check the select totals, how sectionFlag and the headers follow when files or whole
 * sections are deleted, and the intent that opens a file.
 */
package com.ralrolix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.ralrolix.android.AppCase;
import com.ralrolix.android.R;
import com.ralrolix.android.constant.FileCategory;
import com.ralrolix.android.entity.HeaderEntity;
import com.ralrolix.android.entity.ListEntity;
import com.ralrolix.android.entity.MediaEntity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

public class ShowListActivityTest extends AppCase {
    /**
     * Kept in a field so the tests can read sectionFlag after the screen has changed it.
     */
    private final ListEntity files = new ListEntity();
    private ShowListActivity activity;

    @Before
    public void open() throws Exception {
        files.title = "Voice";
        files.mediaEntityList = new ArrayList<>(Arrays.asList(file("v1.mp3", 100, FileCategory.CHILDREN_TYPE_VOICE),
                file("v2.mp3", 200, FileCategory.CHILDREN_TYPE_VOICE), file("r.zip", 400, FileCategory.CHILDREN_TYPE_REC_FILE)));
        files.headerEntityList = new ArrayList<>(Arrays.asList(new HeaderEntity("Voices", false, true),
                new HeaderEntity("Files", false, true)));
        files.sectionFlag = new ArrayList<>(Arrays.asList(0, 2, 3));
        // The sum is set by hand to the files' 100 + 200 + 400 bytes.
        files.sum = 700;
        EventBus.getDefault().postSticky(files);
        activity = Robolectric.buildActivity(ShowListActivity.class).setup().get();
    }

    private static MediaEntity file(String name, int size, FileCategory type) throws IOException {
        MediaEntity entity = new MediaEntity();
        // Each entry points at a real file, so deletion can be checked on disk.
        entity.path = sample("Music/" + name, size).getAbsolutePath();
        entity.fileName = name;
        entity.length = size;
        entity.mediaType = type;
        return entity;
    }

    private StickyListHeadersListView list() {
        return activity.findViewById(R.id.sticky_listview);
    }

    private WrapperView row(int i) {
        return (WrapperView) list().getListChildAt(i);
    }

    private static boolean exists(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Music/" + name).exists();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void selectAllCountsEveryFile() {
        click(R.id.checkbox_title);
        // Select-all counts the three files: 100 + 200 + 400 = 700.
        assertConfirmTotal(activity, 700);
        click(R.id.checkbox_title);
        assertConfirmTotal(activity, 0);
    }

    @Test
    public void headerSelectsItsSection() {
        // Row 2 is r.zip, the first row of the Files section, so its header covers only that
        // file's 400 bytes.
        row(2).getHeader().findViewById(R.id.header_checkbox).performClick();
        assertConfirmTotal(activity, 400);
    }

    @Test
    public void fileCheckBoxSelectsOneFile() {
        // Row 1 is v2.mp3, so checking it gives 200.
        row(1).getItem().findViewById(R.id.list_children_checkbox).performClick();
        assertConfirmTotal(activity, 200);
    }

    /** Deleting the last file of a section shifts the next section's start with it. */
    @Test
    public void cleanDeletesCheckedFileAndRefreshes() throws Exception {
        row(1).getItem().findViewById(R.id.list_children_checkbox).performClick();
        click(R.id.btn_bottom_clean);
        runFor(Duration.ofSeconds(1));
        assertFalse(exists("v2.mp3"));
        assertTrue(exists("v1.mp3"));
        // Removing v2 shrinks Voices to one file, so Files now starts at 1 and the closing count
        // drops to 2.
        assertEquals(Arrays.asList(0, 1, 2), files.sectionFlag);
        // Row 1 is now the first row of the Files section, so it carries that header.
        assertEquals("Files", text(row(1).getHeader(), R.id.header_text));
        assertEquals("r.zip", text(row(1).getItem(), R.id.list_children_name));
        assertEquals(activity.getString(R.string.cleaning), ShadowToast.getTextOfLatestToast());
        assertConfirmTotal(activity, 0);
    }

    /** Deleting a whole checked section drops its header and start; the rest still renders. */
    @Test
    public void cleanDeletesCheckedSectionThenClosesWhenEmpty() throws Exception {
        // The Voices header covers v1 and v2, so both are checked.
        row(0).getHeader().findViewById(R.id.header_checkbox).performClick();
        click(R.id.btn_bottom_clean);
        runFor(Duration.ofSeconds(1));
        assertFalse(exists("v1.mp3") || exists("v2.mp3"));
        // Voices' start is dropped along with its header, which leaves 0 for Files and 1 as the
        // closing count.
        assertEquals(Arrays.asList(0, 1), files.sectionFlag);
        assertEquals(1, list().getCount());
        assertEquals("Files", text(row(0).getHeader(), R.id.header_text));
        assertEquals("r.zip", text(row(0).getItem(), R.id.list_children_name));
        assertFalse(activity.isFinishing());

        // Select-all now checks only r.zip, the one file left.
        click(R.id.checkbox_title);
        click(R.id.btn_bottom_clean);
        runFor(Duration.ofSeconds(1));
        assertFalse(exists("r.zip"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clickingFileOpensItWithItsType() {
        list().getWrappedList().performItemClick(row(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The URI path mirrors the file's place under external storage, and the type follows from
        // the .mp3 extension.
        assertEquals("content://com.stone.wechatcleaner.fileprovider/external/Music/v1.mp3", intent.getData().toString());
        assertEquals("audio/mpeg", intent.getType());
    }
}
