package com.ralrolix.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralrolix.android.activity.HomeActivity;
import com.ralrolix.android.entity.CacheEntity;
import com.ralrolix.android.util.FormatUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Starts the app as a person would, with Robolectric as its host: lays a few sample files in
 * the external storage, grants the permissions, opens HomeActivity, lets the scan run and prints
 * what the home screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLauncher {

    /** Writes a file of the given size under the external storage and returns it. */
    public static File sample(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Grants what the app asks for, as the user would in the system dialog. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Runs the main looper, and the clock by the given time, until the background work is done. */
    public static void runFor(Duration clock) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(clock.dividedBy(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        sample("Android/data/com.facebook.orca/cache/image_cache/a.cache", 150_000);
        sample("Android/data/com.facebook.orca/cache/b.tmp", 2_000);
        sample("Pictures/Messenger/photo1.jpg", 300_000);
        sample("Pictures/Messenger/photo2.jpg", 120_000);
        sample("Movies/Messenger/clip.mp4", 2_500_000);
        grantPermissions();

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        runFor(Duration.ofSeconds(5));

        TextView size = home.findViewById(R.id.tv_cache_size);
        TextView suffix = home.findViewById(R.id.tv_cache_size_suffix);
        System.out.println("Scanned: " + size.getText() + " " + suffix.getText());
        ListAdapter groups = ((StickyListHeadersListView) home.findViewById(R.id.lv_result)).getAdapter();
        for (int i = 0; i < groups.getCount(); i++) {
            CacheEntity group = (CacheEntity) groups.getItem(i);
            System.out.println("  " + group.title + ": " + FormatUtils.formatSizeText(group.sum)
                    + (group.checked ? " (checked)" : ""));
        }
        System.out.println("Button: " + ((Button) home.findViewById(R.id.btn_bottom_clean)).getText());
        controller.pause().stop().destroy();
    }
}
