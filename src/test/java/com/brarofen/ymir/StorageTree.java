package com.brarofen.ymir;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Builds the messenger's folders as the scanners read them (README, "Storage layout"): pictures and
 * videos in one account folder, some dated today and some a day earlier, and the junk folders the
 * Clean tab measures.
 */
public final class StorageTree {

    public static final String ACCOUNT = "0123456789abcdef0123456789abcdef";
    private static final long DAY = 86_400_000L;
    private static final int[] COLOURS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA, 0xFF00ACC1};

    private StorageTree() {
    }

    /** Images: todayImages dated now, olderImages a day earlier; videos dated now. */
    public static void make(File ext, int todayImages, int olderImages, int videos) throws IOException {
        File account = new File(ext, "tencent/MicroMsg/" + ACCOUNT);
        long now = System.currentTimeMillis();
        for (int i = 0; i < todayImages + olderImages; i++) {
            File image = new File(account, "image2/ab/cd/" + (1000 + i) + ".jpg");
            picture(image, COLOURS[i % COLOURS.length], 320, 240);
            image.setLastModified(now - i * 60_000L - (i < todayImages ? 0 : DAY));
        }
        for (int i = 0; i < videos; i++) {
            File video = new File(account, "video/" + (2000 + i) + ".mp4");
            bytes(video, 4096);
            video.setLastModified(now - i * 60_000L);
            picture(new File(account, "video/" + (2000 + i) + ".jpg"), COLOURS[(i + 3) % COLOURS.length], 160, 120);
        }
        bytes(new File(ext, "tencent/MicroMsg/Cache/c1"), 3000);
        bytes(new File(account, "sns/s1"), 2000);
        bytes(new File(account, "favorite/f1"), 1000);
        bytes(new File(account, "avatar/a1"), 500);
        bytes(new File(account, "image/m1"), 700);
    }

    static void picture(File file, int colour, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(colour);
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    static void bytes(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
    }

    /** Copies a storage folder given from outside into the sandbox's external storage, dates kept. */
    public static void copy(File from, File to) throws IOException {
        File[] children = from.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                target.mkdirs();
                copy(child, target);
            } else {
                Files.copy(child.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }
}
