/*
 * Runs one user start of the app for Start. It copies the given storage folder into the sandbox,
 * making a sample tree first when it lacks the messenger folder, then launches HomeActivity with
 * storage mounted and Wi-Fi on. It taps past the welcome and scan overlays, waits for thumbnails
 * and draws the window to target/home.png. Afterwards it creates any started UpdateService itself
 * and, when the update folder holds .apk files, waits for a notification and prints its title.
 */
package com.brarofen.ymir;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.brarofen.update.UpdateTestSupport;
import com.brarofen.update.toolkit.UpdateService;
import com.brarofen.ymir.activity.HomeActivity;
import com.brarofen.ymir.fragment.ImageFragment;
import com.brarofen.ymir.model.FileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/** Run by {@link Start}: one user start of the app, drawn to target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    @Test
    public void launchHome() throws Exception {
        File storage = new File(System.getProperty("ymir.storage", "target/sample-storage")).getAbsoluteFile();
        // Only the top folder's presence is checked; a new folder gets 4 images dated now, 3 a day
        // earlier and 2 videos.
        if (!new File(storage, "tencent").isDirectory()) {
            StorageTree.make(storage, 4, 3, 2);
            System.out.println("[start] made a sample storage tree in " + storage);
        }
        // The app scans and deletes the sandbox copy, not the given folder; freshProcess runs
        // after the copy so the cached storage paths are worked out again for this storage.
        StorageTree.copy(storage, Environment.getExternalStorageDirectory());
        Screens.freshProcess();
        // The device has its storage mounted and is on Wi-Fi, where the background update may download.
        Application app = RuntimeEnvironment.getApplication();
        UpdateTestSupport.prepareDevice(app, true);

        HomeActivity home = Screens.launchHome().get();
        System.out.println("[start] scan done: " + MmApplication.getInstance().getManager().getFileCacheStore().getCount(FileType.IMAGE)
                + " images, " + MmApplication.getInstance().getManager().getFileCacheStore().getCount(FileType.VIDEO) + " videos");
        // As a user would: the welcome button, then "Look" on the scan overlay.
        if (home.findViewById(R.id.content).getVisibility() == View.VISIBLE) {
            home.findViewById(R.id.btn).performClick();
        }
        home.findViewById(R.id.sync_button).performClick();
        // Advances the main looper's clock 1.2 s so the overlay's fade has finished before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        View list = Screens.page(home, ImageFragment.class).getView();
        // Returns as soon as a thumbnail is shown, or at once when the scan found no images, since
        // an empty list never shows one.
        Screens.waitFor(() -> MmApplication.getInstance().getManager().getFileCacheStore().getCount(FileType.IMAGE) == 0
                || Screens.shown(list, R.id.thumb) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        View root = home.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels, at the size the decor view was laid
        // out to for the given qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        assertTrue(png.length() > 0);
        System.out.println("[start] wrote " + png);

        // The system starts the update service the app asked for at its start; it checks the update server.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            // Every queued start is consumed, but only UpdateService intents are run.
            if (UpdateService.class.getName().equals(started.getComponent().getClassName())) {
                // Flags 0 and start id 1, as for the service's first start.
                Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
            }
        }
        // A missing or unreadable folder lists as null, and the notification wait is skipped.
        String[] apks = new File(System.getProperty("ymir.updates", "")).list((dir, name) -> name.endsWith(".apk"));
        if (apks != null && apks.length > 0) {
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Screens.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
            System.out.println("[start] notification: "
                    + shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
            // About one more second of wall time with the looper running, so work after the
            // notification can finish before the run ends.
            long reported = System.currentTimeMillis() + 1000;
            Screens.waitFor(() -> System.currentTimeMillis() > reported);
        }
    }
}
