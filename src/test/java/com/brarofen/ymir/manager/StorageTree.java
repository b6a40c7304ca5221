package com.brarofen.ymir.manager;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.helper.EventMessage;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Lays out the messenger's storage (README, "Storage layout") in Robolectric's external storage: two
 * accounts with images in nested image2/ folders and videos with their .jpg, the app's favourites,
 * and the junk folders the Clean tab measures. Also records what the layer posts on the bus.
 */
public final class StorageTree {
    static final long DAY = 86400000L;
    static final String USER_A = "0123456789abcdef0123456789abcdef";
    static final String USER_B = "fedcba9876543210fedcba9876543210";

    final File ext = Environment.getExternalStorageDirectory();
    final File microMsg = new File(ext, "tencent/MicroMsg");
    final File root = new File(ext, "Weixinzhushou");
    /** Start of the current UTC day, as the layer groups days. */
    final long today;
    final List<EventMessage> events = new ArrayList<EventMessage>();

    StorageTree() throws Exception {
        long now = System.currentTimeMillis();
        today = now - now % DAY;
        // StorageHelper keeps its folders for the process; every test has a new external storage.
        Field rootDir = StorageHelper.class.getDeclaredField("rootDir");
        rootDir.setAccessible(true);
        rootDir.set(null, null);
        Field cacheDir = StorageHelper.class.getDeclaredField("exportCacheDir");
        cacheDir.setAccessible(true);
        cacheDir.set(null, new File(ext, "cache").getPath());
        EventBus.getDefault().register(this);
    }

    public void onEvent(EventMessage message) {
        synchronized (events) {
            events.add(message);
        }
    }

    List<EventBusHelper.Type> types() {
        List<EventBusHelper.Type> types = new ArrayList<EventBusHelper.Type>();
        synchronized (events) {
            for (EventMessage message : events) {
                types.add(message.type);
            }
        }
        return types;
    }

    void close() {
        EventBus.getDefault().unregister(this);
        // EventBus's main-thread poster waits for its queued message before it posts again
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Account folders with images, videos and junk; the favourites folders. */
    StorageTree media() throws IOException {
        account(USER_A, "image2/ab/cd/a1.jpg", today + 4000);
        account(USER_A, "image2/ab/cd/a2.jpg", today + 3000);
        account(USER_A, "image2/ef/a3.jpg", today + 2000);
        account(USER_B, "image2/12/34/b1.jpg", today + 1000);
        account(USER_B, "image2/12/b2.jpg", today - DAY + 5000);
        account(USER_A, "video/v1.mp4", today + 6000);
        account(USER_A, "video/v1.jpg", today + 6000);
        account(USER_B, "video/v2.mp4", today - 2 * DAY);
        account(USER_B, "video/v2.jpg", today - 2 * DAY);
        write(new File(root, "图片/2024_05_10_09_15_00_f1.jpg"), 10, today);
        write(new File(root, "视频/2024_05_10_09_15_00_fv.mp4"), 10, today);
        write(new File(root, "视频/2024_05_10_09_15_00_fv.jpg"), 10, today);
        return this;
    }

    /** MM cache 175 bytes; per account friend 30 (+5 kept in sfs/sns), fav 30, avatar 40, media 130. */
    StorageTree junk() throws IOException {
        write(new File(microMsg, "Cache/c1"), 100, today);
        write(new File(microMsg, "CheckResUpdate/c2"), 50, today);
        write(new File(microMsg, "xlog/x1"), 25, today);
        for (String user : new String[] {USER_A, USER_B}) {
            account(user, "sns/s1", 10);
            account(user, "sfs/f1", 20);
            account(user, "sfs/sns/k1", 5);
            account(user, "favorite/fa", 30);
            account(user, "avatar/av", 40);
            account(user, "image/im", 60);
            account(user, "music/mu", 70);
        }
        return this;
    }

    File account(String user, String path, long time) throws IOException {
        return write(new File(microMsg, user + "/" + path), 10, time);
    }

    File account(String user, String path, int size) throws IOException {
        return write(new File(microMsg, user + "/" + path), size, today);
    }

    static File write(File file, int size, long time) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        file.setLastModified(time);
        return file;
    }

    /** Overwrites file with a real JPEG of the given size. */
    static void jpeg(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Runs a worker looper until nothing is left on it, moving the clock to each delayed task. */
    static void run(Looper looper) {
        ShadowLooper shadow = shadowOf(looper);
        shadow.idle();
        while (!shadow.getNextScheduledTaskTime().equals(Duration.ZERO)) {
            shadow.runToNextTask();
        }
    }

    /** Starts the scanner and runs its first scan to the end. */
    static MmCacheScanner scan() {
        MmCacheScanner scanner = new MmCacheScanner();
        scanner.start();
        run(scanner.getHandler().getLooper());
        return scanner;
    }
}
