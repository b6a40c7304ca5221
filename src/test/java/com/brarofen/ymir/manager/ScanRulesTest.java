/*
 * Builds an empty StorageTree, places single files with account and write, runs a scan, and checks
 * which paths the store then lists. These tests pin down which folder names count as accounts,
 * which files count as images, videos or voice, and how a favourite's time comes from its name.
 * The last test works on a FileCacheStore directly, with no scan, to check how items are grouped
 * into days and rows.
 */
package com.brarofen.ymir.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarofen.ymir.helper.EventBusHelper.Type;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;
import com.brarofen.ymir.model.MmModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What the scan counts as an account folder, an image, a video, and how it groups days. */
@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest {
    private StorageTree tree;

    @Before
    public void setUp() throws Exception {
        tree = new StorageTree();
    }

    @After
    public void tearDown() {
        tree.close();
    }

    /**
     * Cuts off the base path and its separator, leaving paths relative to base.
     */
    private static List<String> paths(List<MediaItem> items, File base) {
        List<String> paths = new ArrayList<String>();
        for (MediaItem item : items) {
            paths.add(item.path.substring(base.getPath().length() + 1));
        }
        return paths;
    }

    @Test
    public void accountFoldersImagesAndVideos() throws Exception {
        // A 21-character account name is scanned, while the 20-character name and the temp_ folder
        // are not, as the first assertion shows.
        String user21 = "abcdefghij0123456789x";
        tree.account(user21, "image2/ok.jpg", tree.today + 9000);
        tree.account("abcdefghij0123456789", "image2/short.jpg", tree.today);
        tree.account("temp_0123456789abcdefghijk", "image2/temp.jpg", tree.today);
        // None of th_noext, .nomedia and empty.jpg should be listed as an image.
        tree.account(user21, "image2/ab/th_noext", tree.today);
        tree.account(user21, "image2/ab/.nomedia", tree.today);
        tree.account(user21, "image2/ab/empty.jpg", 0);
        tree.account(user21, "image2/ab/cd/ef/deep.png", tree.today + 8000);
        tree.account(user21, "video/clip.mp4", tree.today + 7000);
        tree.account(user21, "video/clip.jpg", tree.today + 7000);
        tree.account(user21, "video/CLIP2.MP4", tree.today);
        tree.account(user21, "voice2/ab/msg.amr", tree.today);

        FileCacheStore store = StorageTree.scan().getFileCacheStore();

        // ok.jpg (today + 9000) comes before deep.png (today + 8000), newest first; a .png three
        // folders below image2 still counts.
        assertEquals(List.of(user21 + "/image2/ok.jpg", user21 + "/image2/ab/cd/ef/deep.png"),
                paths(store.getFiles(FileType.IMAGE), tree.microMsg));
        // Of the files under video, only clip.mp4 is listed; CLIP2.MP4, clip.jpg and the voice2
        // file are not.
        assertEquals(List.of(user21 + "/video/clip.mp4"), paths(store.getFiles(FileType.VIDEO), tree.microMsg));
        assertEquals(0, store.getCount(FileType.VOICE));
    }

    @Test
    public void favouriteTimeComesFromItsNameAndAShortNameGivesZero() throws Exception {
        StorageTree.write(new File(tree.root, "图片/2024_05_10_09_15_00_f1.jpg"), 10, tree.today);
        StorageTree.write(new File(tree.root, "图片/a.jpg"), 10, tree.today);

        MmCacheScanner scanner = StorageTree.scan();

        List<Type> types = tree.types();
        assertEquals(Type.DATA_READY, types.get(types.size() - 1));
        List<MediaItem> favorites = scanner.getFileCacheStore().getFiles(FileType.FAV_IMAGE);
        assertEquals(2, favorites.size());
        // addedTime comes from the time in the file name as read by parseDateTime; a.jpg has no
        // such time, so it gets 0 and sorts last.
        assertEquals(StorageHelper.parseDateTime("2024_05_10_09_15_00"), favorites.get(0).addedTime);
        assertTrue(favorites.get(0).addedTime > 0);
        assertEquals(0, favorites.get(1).addedTime);
    }

    @Test
    public void daysAreUtcDaysNewestFirstInRowsOfThree() {
        FileCacheStore store = new FileCacheStore();
        // 20000 whole days from the epoch puts day at a UTC midnight.
        long day = 20000 * StorageTree.DAY;
        // Six times fall inside [day, day + DAY) and day - 1 falls on the day before.
        long[] times = {day + 1, day + 5, day - 1, day + StorageTree.DAY - 1, day + 3, day + 4, day + 2};
        for (long time : times) {
            MediaItem item = new MediaItem();
            item.type = FileType.VIDEO;
            item.path = "/v/" + time + ".mp4";
            item.addedTime = time;
            store.addItem(item);
        }

        // The models are built from the added items only when buildModels is called.
        store.buildModels();

        List<MmModel> models = store.getModels(FileType.VIDEO);
        int[] rows = new int[models.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = models.get(i).type == MmModel.Type.TITLE_VIDEO ? 0 : models.get(i).items.size();
        }
        // Sorted newest first, the six times make rows (day+DAY-1, day+5, day+4) and (day+3,
        // day+2, day+1), and day - 1 sits alone under the earlier title.
        assertEquals("[0, 3, 3, 0, 1]", java.util.Arrays.toString(rows));
        assertEquals(day, models.get(0).totalSize);
        assertEquals(day + StorageTree.DAY - 1, models.get(1).items.get(0).addedTime);
        assertEquals(day + 1, models.get(2).items.get(2).addedTime);
        assertEquals(day - StorageTree.DAY, models.get(3).totalSize);
    }
}
