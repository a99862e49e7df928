package com.ralrolix.android;

import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralrolix.android.activity.HomeActivity;
import com.ralrolix.android.entity.CacheEntity;
import com.ralrolix.android.util.FormatUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Starts the app as a person would, with Robolectric as its host: lays a few sample files in
 * the external storage, grants the permissions, opens HomeActivity, lets the scan run and prints
 * what the home screen shows. Run it with the README's start command.
 */
public class HomeLauncher extends AppCase {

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
