/*
 * Robolectric tests of HomeActivity from launch to its first result. They cover the event bus
 * setup, the permission prompt with its grant, cancel and denial paths, the scan total and the
 * order of the result groups, the skipping of entries that cannot be listed, and the two finishing
 * dialogs for a missing or an empty data folder. Each test lays its sample files in its own
 * external storage before opening the activity, because the activity starts the scan when it is
 * set up with permissions granted.
 */
package com.ralrolix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralrolix.android.AppCase;
import com.ralrolix.android.R;
import com.ralrolix.android.entity.CacheEntity;
import com.ralrolix.android.entity.FormatterInfo;
import com.ralrolix.android.service.CleanerService;
import com.ralrolix.android.util.FormatUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HomeStartTest extends AppCase {

    /**
     * The two permissions the grant button requests, in the order the system request carries them;
     * WRITE_EXTERNAL_STORAGE, though grantPermissions grants it, is not among them.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * setup runs the activity through create, start and resume, so the permission check and any
     * dialog happen before this returns.
     */
    private static HomeActivity open() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The Application installs the indexed EventBus; HomeActivity opens scanning, registered on it. */
    @Test
    public void appStarts() {
        grantPermissions();
        HomeActivity home = open();
        // The bus's toString includes the number of subscriber indexes it was built with, and 1
        // means the app's generated index was added.
        assertTrue(EventBus.getDefault().toString().contains("indexCount=1"));
        assertTrue(EventBus.getDefault().isRegistered(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.root_rl_scanning).getVisibility());
    }

    /** Without permissions the app's dialog shows; its cancel button finishes the activity. */
    @Test
    public void permissionCancelFinishes() {
        HomeActivity home = open();
        // No permissions are granted here, so the latest dialog is the app's own permission
        // prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_dialog_cancel).performClick();
        assertTrue(home.isFinishing());
    }

    /** Grant asks the system for both permissions; a denial shows the settings dialog. */
    @Test
    public void permissionDeniedShowsSettingsDialog() {
        HomeActivity home = open();
        Dialog gate = ShadowDialog.getLatestDialog();
        gate.findViewById(R.id.permission_dialog_grant).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The activity asks with request code 1, and the same code is handed back to
        // onRequestPermissionsResult below.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(PERMS), Arrays.asList(request.requestedPermissions));
        assertFalse(gate.isShowing());

        // Robolectric does not answer the request, so the test calls the result callback itself
        // with both permissions denied.
        home.onRequestPermissionsResult(1, PERMS, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog settings = ShadowDialog.getLatestDialog();
        // The settings dialog must be a new dialog, not the permission prompt shown again.
        assertNotSame(gate, settings);
        assertTrue(settings.isShowing());
        assertEquals(home.getString(R.string.permission_dialog_title), text(settings, R.id.alertTitle));
    }

    /** A grant answered by the system starts the scan service. */
    @Test
    public void permissionGrantedStartsScan() {
        HomeActivity home = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_dialog_grant).performClick();
        // Clicking grant alone starts no service; the start must wait for the result.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The application's permission state is granted too, so it agrees with the granted result
        // passed in below.
        grantPermissions();
        home.onRequestPermissionsResult(1, PERMS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(CleanerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** The scanning label sums every scanned file; the result lists cache first, then groups largest first. */
    @Test
    public void scanShowsTotalThenSortedResult() throws Exception {
        sample("Android/data/com.facebook.orca/cache/a.tmp", 2_000);
        sample("Pictures/Messenger/p.jpg", 120_000);
        sample("Movies/Messenger/v.mp4", 300_000);
        grantPermissions();
        HomeActivity home = open();
        runFor(Duration.ofSeconds(5));
        // 2000 + 120000 + 300000 = 422000 bytes; formatSize splits this into a value and a suffix,
        // and the scanning text must contain the two joined.
        FormatterInfo total = FormatUtils.formatSize(home, 422_000);
        assertTrue(((TextView) home.findViewById(R.id.scanning_text)).getText().toString().contains(total.value + total.suffix));
        ListAdapter list = ((StickyListHeadersListView) home.findViewById(R.id.lv_result)).getAdapter();
        // There are three groups: the cache comes first whatever its size, then video (300000)
        // before images (120000), largest first.
        assertEquals(3, list.getCount());
        String[] titles = {home.getString(R.string.garbage_section_title), home.getString(R.string.video_section_title),
                home.getString(R.string.image_section_title)};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((CacheEntity) list.getItem(i)).title);
        }
    }

    /** Entries that can't be listed (a dangling link, a file where a folder should be) are skipped. */
    @Test
    public void unlistableEntriesAreSkipped() throws Exception {
        File cache = sample("Android/data/com.facebook.orca/cache/a.tmp", 2_000).getParentFile();
        File movies = sample("Movies/Messenger/v.mp4", 300_000).getParentFile();
        // Each link points at a file that does not exist, so it cannot be read or sized.
        Files.createSymbolicLink(new File(cache, "gone").toPath(), new File(cache, "missing").toPath());
        Files.createSymbolicLink(new File(movies, "gone").toPath(), new File(movies, "missing").toPath());
        // A 120000-byte file sits at the pictures path where a folder is expected, so that folder
        // cannot be listed.
        sample("Pictures/Messenger", 120_000);
        grantPermissions();
        HomeActivity home = open();
        runFor(Duration.ofSeconds(5));
        ListAdapter list = ((StickyListHeadersListView) home.findViewById(R.id.lv_result)).getAdapter();
        // All three groups still appear, and their sums show that the dangling links added nothing
        // to the cache (2000) or to video (300000).
        assertEquals(3, list.getCount());
        assertEquals(2_000, ((CacheEntity) list.getItem(0)).sum);
        assertEquals(300_000, ((CacheEntity) list.getItem(1)).sum);
    }

    /** Both finishing dialogs stop the radar's timer. */
    @Test
    public void finishingDialogsStopTheRadarTimer() throws Exception {
        // animationTimer is private, so reflection is used to read the timer each activity used.
        Field field = HomeActivity.class.getDeclaredField("animationTimer");
        field.setAccessible(true);
        grantPermissions();
        // This first activity opens with no data folder at all, which is the not-installed case.
        Timer noFolder = (Timer) field.get(open());
        // mkdirs returns true only when it created the folder; left empty, the folder gives the
        // second activity the nothing-to-clean case.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/com.facebook.orca").mkdirs());
        HomeActivity empty = open();
        runFor(Duration.ofSeconds(5));
        for (Timer timer : new Timer[] {noFolder, (Timer) field.get(empty)}) {
            // Timer.schedule throws IllegalStateException once the timer has been cancelled, so
            // this proves that each timer was stopped.
            assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                @Override
                public void run() { }
            }, 0));
        }
    }

    /** No Messenger folder: the not-installed dialog shows and confirming it finishes. */
    @Test
    public void noMessengerFolderFinishes() {
        grantPermissions();
        HomeActivity home = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.wechat_uninstalled), text(dialog, android.R.id.message));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the button click before checking that the activity
        // is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    /** An empty Messenger folder ends in the nothing-to-clean dialog. */
    @Test
    public void emptyFolderShowsNothingToClean() throws Exception {
        // The folder exists but holds no files, so the scan ends with nothing found.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/com.facebook.orca").mkdirs());
        grantPermissions();
        HomeActivity home = open();
        runFor(Duration.ofSeconds(5));
        assertEquals(home.getString(R.string.nothing_to_clean), text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }
}
