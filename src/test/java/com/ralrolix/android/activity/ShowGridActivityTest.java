/*
 * Robolectric tests of the picture grid screen, fed by the real image loader. Pictures of 100 and
 * 200 bytes modified on one day and one of 400 bytes modified two days earlier are written, and
 * the loaded section is posted sticky before the activity opens and reads it. The tests check the
 * select-all, per-day and per-picture totals, deletion until the screen closes, and the intent
 * that views a picture.
 */
package com.ralrolix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.ralrolix.android.AppCase;
import com.ralrolix.android.R;
import com.ralrolix.android.provider.ImageEntityProvider;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

public class ShowGridActivityTest extends AppCase {
    private File a, b, c;
    private ShowGridActivity activity;

    @Before
    public void open() throws Exception {
        // The pictures must be on disk before loadImageSection scans the folder, and the section
        // must be posted before the activity is built so the screen finds it.
        a = picture("a.jpg", 100, 12);
        b = picture("b.jpg", 200, 12);
        c = picture("c.jpg", 400, 10);
        EventBus.getDefault().postSticky(ImageEntityProvider.loadImageSection());
        activity = Robolectric.buildActivity(ShowGridActivity.class).setup().get();
    }

    private static File picture(String name, int size, int day) throws IOException {
        File file = sample("Pictures/Messenger/" + name, size);
        // Noon on a fixed day keeps each file inside that calendar day in the local time zone, so
        // a and b share one day group and c falls in another.
        file.setLastModified(LocalDate.of(2024, 1, day).atTime(12, 0)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        return file;
    }

    /** Row i of the date list: its header and its grid of pictures (newest day first). */
    private WrapperView row(int i) {
        return (WrapperView) ((StickyListHeadersListView) activity.findViewById(R.id.sticky_gridview)).getListChildAt(i);
    }

    private GridView grid(int i) {
        return (GridView) row(i).getItem();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void selectAllCountsEveryPicture() {
        // Select-all counts every picture: 100 + 200 + 400 = 700.
        click(R.id.checkbox_title);
        assertConfirmTotal(activity, 700);
        click(R.id.checkbox_title);
        assertConfirmTotal(activity, 0);
    }

    @Test
    public void headerSelectsItsDay() {
        // Row 0 is the newer day, holding a and b: 100 + 200 = 300.
        row(0).getHeader().findViewById(R.id.header_checkbox).performClick();
        assertConfirmTotal(activity, 300);
    }

    @Test
    public void itemCheckBoxSelectsOnePicture() {
        // The grid in row 1 holds only c, so checking its one picture gives 400.
        grid(1).getChildAt(0).findViewById(R.id.grid_checkbox).performClick();
        assertConfirmTotal(activity, 400);
    }

    @Test
    public void cleanDeletesSelectedThenClosesWhenEmpty() throws Exception {
        row(0).getHeader().findViewById(R.id.header_checkbox).performClick();
        click(R.id.btn_bottom_clean);
        runFor(Duration.ofSeconds(1));
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        assertEquals(activity.getString(R.string.cleaning), ShadowToast.getTextOfLatestToast());
        assertConfirmTotal(activity, 0);
        // With a and b deleted their day is gone, so row 0 is now c's day, holding one picture.
        assertEquals(1, grid(0).getCount());
        assertFalse(activity.isFinishing());

        grid(0).getChildAt(0).findViewById(R.id.grid_checkbox).performClick();
        click(R.id.btn_bottom_clean);
        runFor(Duration.ofSeconds(1));
        assertFalse(c.exists());
        // Deleting the last picture leaves nothing to show, so the screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clickingPictureViewsItThroughFileProvider() {
        GridView grid = grid(1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The file is shared through a content URI under the FileProvider's external root, and the
        // type follows from the .jpg extension.
        assertEquals("content://com.stone.wechatcleaner.fileprovider/external/Pictures/Messenger/c.jpg",
                intent.getData().toString());
        assertEquals("image/jpeg", intent.getType());
    }
}
