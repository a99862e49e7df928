/*
 * Robolectric tests of the home screen's result list after a full scan of four sample files. They
 * check that row and header check boxes change the clean button's total, that header clicks fold
 * sections, that the pictures group opens a grid screen, that cleaning deletes the checked files,
 * and that a second back press leaves. Each test must call openResult first, because it fills the
 * home and list fields that the row, text and label helpers read.
 */
package com.ralrolix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolix.android.AppCase;
import com.ralrolix.android.R;
import com.ralrolix.android.entity.GridEntity;
import com.ralrolix.android.service.CleanerService;
import com.ralrolix.android.util.FormatUtils;

import java.io.File;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

public class HomeResultTest extends AppCase {
    /**
     * Relative path of the scanned app's data folder under external storage; the cache samples go
     * beneath its cache folder.
     */
    private static final String ORCA = "Android/data/com.facebook.orca/";
    private HomeActivity home;
    private ExpandableStickyListHeadersListView list;

    /** Lays cache 2000 + 1000 bytes, a 300000-byte picture and a 100000-byte video; opens the result. */
    private void openResult() throws Exception {
        // The two cache files make 2000 + 1000 = 3000 bytes, which is the total the first
        // assertion expects before any click, so the cache group starts checked.
        sample(ORCA + "cache/a.tmp", 2_000);
        sample(ORCA + "cache/sub/b.tmp", 1_000);
        sample("Pictures/Messenger/p.jpg", 300_000);
        sample("Movies/Messenger/v.mp4", 100_000);
        grantPermissions();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Five simulated seconds let the background scan finish and post its result before the
        // list is read.
        runFor(Duration.ofSeconds(5));
        list = home.findViewById(R.id.lv_result);
    }

    /**
     * Idles the main looper first, so the list has laid out its rows again after the last click
     * before a row is looked up.
     */
    private WrapperView row(int position) {
        ShadowLooper.idleMainLooper();
        return (WrapperView) list.getListChildAt(position);
    }

    private void click(View view, int id) {
        view.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Formats the size the same way the screen does, so assertions compare whole label strings.
     */
    private String label(int format, long size) {
        return home.getString(format, FormatUtils.formatSizeText(size));
    }

    /** Row and header check boxes set the clean total; zero disables it; header clicks fold sections. */
    @Test
    public void resultListSelectsAndFolds() throws Exception {
        openResult();
        assertEquals(label(R.string.btn_bottom_clean_text, 3_000), text(R.id.btn_bottom_clean));
        // The header at row 1 covers both media groups, so checking it adds the 300000-byte
        // picture and the 100000-byte video: 3000 + 400000 = 403000.
        click(row(1).getHeader(), R.id.header_checkbox);
        assertEquals(label(R.string.btn_bottom_clean_text, 403_000), text(R.id.btn_bottom_clean));
        // Unchecking the cache group's row removes its 3000 bytes, which leaves 400000.
        click(row(0).getItem(), R.id.children_checkbox);
        assertEquals(label(R.string.btn_bottom_clean_text, 400_000), text(R.id.btn_bottom_clean));
        assertTrue(home.findViewById(R.id.btn_bottom_clean).isClickable());
        // Unchecking the media header removes the other 400000, so the total reaches zero and the
        // button stops taking clicks.
        click(row(1).getHeader(), R.id.header_checkbox);
        assertEquals(label(R.string.btn_bottom_clean_text, 0), text(R.id.btn_bottom_clean));
        assertFalse(home.findViewById(R.id.btn_bottom_clean).isClickable());

        // A plain click on the header, not on its check box, folds the section, and a second click
        // unfolds it.
        row(1).getHeader().performClick();
        assertTrue(list.isHeaderCollapsed(1));
        row(1).getHeader().performClick();
        assertFalse(list.isHeaderCollapsed(1));
    }

    /** Opening the pictures group shows its grid; once emptied it only says it is clean. */
    @Test
    public void picturesGroupOpensGrid() throws Exception {
        openResult();
        // The inner ListView's item at position 1 is the pictures GridEntity, because the
        // 300000-byte picture group sorts ahead of the 100000-byte video.
        ListView rows = list.getWrappedList();
        GridEntity pictures = (GridEntity) rows.getItemAtPosition(1);
        rows.performItemClick(row(1), 1, 1);
        assertEquals(ShowGridActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The group reaches the grid screen as a sticky event, so this very object must be on the
        // bus.
        assertSame(pictures, EventBus.getDefault().getStickyEvent(GridEntity.class));

        // With its day headers cleared the group counts as empty, so the next click shows the
        // already-clean toast and opens no grid.
        pictures.headerEntityList.clear();
        rows.performItemClick(row(1), 1, 1);
        assertEquals(home.getString(R.string.item_already_clean), ShadowToast.getTextOfLatestToast());
    }

    /** Cleaning deletes the checked files, shows their sizes and lets the service drop emptied folders. */
    @Test
    public void cleanFromHome() throws Exception {
        openResult();
        // The service is created before the clean click, so it exists while cleaning runs.
        Robolectric.buildService(CleanerService.class).create();
        // Checks the pictures row while the cache group is still checked from the start, so both
        // are cleaned and the unchecked video is kept.
        click(row(1).getItem(), R.id.children_checkbox);
        home.findViewById(R.id.btn_bottom_clean).performClick();
        runFor(Duration.ofSeconds(1));

        File sd = Environment.getExternalStorageDirectory();
        assertFalse(new File(sd, ORCA + "cache/a.tmp").exists());
        // b.tmp was cleaned as well, and the sub folder it left empty is removed too.
        assertFalse(new File(sd, ORCA + "cache/sub").exists());
        assertFalse(new File(sd, "Pictures/Messenger/p.jpg").exists());
        assertTrue(new File(sd, "Movies/Messenger/v.mp4").exists());

        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_root_share).getVisibility());
        // The share panel reports the bytes freed per kind: 300000 for pictures, 0 for video, 3000
        // for the cache, and their sum of 303000.
        assertEquals(label(R.string.image, 300_000), text(R.id.tv_pic_size));
        assertEquals(label(R.string.video, 0), text(R.id.tv_video_size));
        assertEquals(label(R.string.friends, 3_000), text(R.id.tv_friends_size));
        assertTrue(text(R.id.tv_share_garbage_size).contains(FormatUtils.formatSizeText(303_000)));
    }

    /** One back press only warns; a second within 3 s leaves home. */
    @Test
    public void backTwiceLeaves() throws Exception {
        openResult();
        back();
        assertEquals(home.getString(R.string.on_key_back_pressed_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back();
        assertTrue(home.isFinishing());
    }

    private void back() {
        // Sends a full down and up pair, as a real key press would.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
