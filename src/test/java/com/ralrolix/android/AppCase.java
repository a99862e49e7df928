package com.ralrolix.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Button;

import com.ralrolix.android.util.FormatUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: Robolectric runs each test's Application.onCreate in one class loader, and
 * installDefaultEventBus throws once a default exists, so the default bus is cleared after each
 * test, as are FileProvider's roots. Also lays sample files and runs the looper as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    @After
    public void clearDefaultEventBus() throws Exception {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        // FileProvider keeps its roots, and each test has an external storage of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Asserts that a detail screen's clean button shows this selected size. */
    public static void assertConfirmTotal(Activity activity, long selected) {
        assertEquals(activity.getString(R.string.btn_bottom_confirm_text, FormatUtils.formatSizeText(selected)),
                ((Button) activity.findViewById(R.id.btn_bottom_clean)).getText().toString());
    }

    /** Runs the main looper, with the clock moved on by the given time, while background work ends. */
    public static void runFor(Duration clock) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(clock.dividedBy(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
