/*
 * Checks that the created cleaner service reacts to a CLEAN_EMPTY_DIR event on the default
 * EventBus: it removes a cache folder holding only a zero-byte .nomedia file and leaves a folder
 * holding a 10-byte file.
 */
package com.ralrolix.android.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrolix.android.AppCase;
import com.ralrolix.android.constant.EventType;
import com.ralrolix.android.entity.EventWrapper;

import java.io.File;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CleanerServiceTest extends AppCase {

    /** On CLEAN_EMPTY_DIR a folder holding only .nomedia goes, one with files stays. */
    @Test
    public void removesEmptiedFoldersOnly() throws Exception {
        File empty = sample("Android/data/com.facebook.orca/cache/empty/.nomedia", 0).getParentFile();
        File kept = sample("Android/data/com.facebook.orca/cache/full/a.tmp", 10);
        Robolectric.buildService(CleanerService.class).create();

        EventBus.getDefault().post(new EventWrapper(null, EventType.CLEAN_EMPTY_DIR));
        // The test gives the removal a second to finish before checking the disk.
        runFor(Duration.ofSeconds(1));

        assertFalse(empty.exists());
        assertTrue(kept.exists());
    }
}
