/*
 * Runs MmCacheScanner over a StorageTree filled by media(), which holds two accounts with images,
 * videos and favourites. StorageTree.scan returns a scanner that has already finished its scan, so
 * the store and the recorded EventBus types can be checked right away. Delete, export and
 * add-to-favourites are only queued by the scanner, and StorageTree.run drives the scanner
 * handler's looper so that they finish before the assertions. Thumbnails need both that looper and
 * the main looper to run. tearDown closes the tree after each test.
 */
package com.brarofen.ymir.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.brarofen.ymir.helper.EventBusHelper.Type;
import com.brarofen.ymir.helper.TripleInt;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;
import com.brarofen.ymir.model.MmModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The media tasks: scan, delete, export, add to favourites, thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class MmCacheScannerTest {
    private StorageTree tree;

    @Before
    public void setUp() throws Exception {
        tree = new StorageTree().media();
    }

    @After
    public void tearDown() {
        tree.close();
    }

    /**
     * Keeps only the file names, in the store's order, so order checks ignore the account folders.
     */
    private static List<String> names(List<MediaItem> items) {
        List<String> names = new ArrayList<String>();
        for (MediaItem item : items) {
            names.add(new File(item.path).getName());
        }
        return names;
    }

    /**
     * Marks as selected every item whose path ends in "/" plus a given name, so a2.jpg cannot
     * match a longer name like xa2.jpg; |= keeps earlier marks, and a name that matches nothing
     * changes nothing.
     */
    private static void select(FileCacheStore store, FileType type, String... names) {
        for (MediaItem item : store.getFiles(type)) {
            for (String name : names) {
                item.selected |= item.path.endsWith("/" + name);
            }
        }
    }

    @Test
    public void scanFindsMediaByDayNewestFirstInRowsOfThree() {
        MmCacheScanner scanner = StorageTree.scan();
        FileCacheStore store = scanner.getFileCacheStore();

        assertEquals(List.of("a1.jpg", "a2.jpg", "a3.jpg", "b1.jpg", "b2.jpg"), names(store.getFiles(FileType.IMAGE)));
        assertEquals(List.of("v1.mp4", "v2.mp4"), names(store.getFiles(FileType.VIDEO)));
        // A video's displayName points to the same-named .jpg in the video folder.
        assertTrue(store.getFiles(FileType.VIDEO).get(0).displayName.endsWith("/video/v1.jpg"));
        // two accounts, yet each favourite once
        assertEquals(List.of("2024_05_10_09_15_00_f1.jpg"), names(store.getFiles(FileType.FAV_IMAGE)));
        assertEquals(List.of("2024_05_10_09_15_00_fv.mp4"), names(store.getFiles(FileType.FAV_VIDEO)));
        assertEquals(4, store.countToday(FileType.IMAGE));

        // Four images of today fill a row of three and a row of one under today's title; the
        // previous day's title is followed by b2 alone, giving 5 models.
        List<MmModel> models = store.getModels(FileType.IMAGE);
        assertEquals(5, models.size());
        assertEquals(MmModel.Type.TITLE_IMAGE, models.get(0).type);
        // A title model's totalSize holds the start time of its day, not a byte count.
        assertEquals(tree.today, models.get(0).totalSize);
        assertEquals(3, models.get(1).items.size());
        assertEquals(1, models.get(2).items.size());
        assertEquals(MmModel.Type.TITLE_IMAGE, models.get(3).type);
        assertEquals(tree.today - StorageTree.DAY, models.get(3).totalSize);
        assertEquals(List.of("b2.jpg"), names(models.get(4).items));

        List<Type> types = tree.types();
        assertEquals(Type.SYNC_PROGRESS, types.get(0));
        assertEquals(Type.DATA_READY, types.get(types.size() - 1));
        // tree.events and tree.types() share indexes, so types.size() - 2 gives the event just
        // before DATA_READY, whose counts are 5 images and 2 videos.
        TripleInt last = (TripleInt) tree.events.get(types.size() - 2).data;
        assertEquals(5, last.second);
        assertEquals(2, last.third);
        assertTrue(scanner.isDataReady());
    }

    @Test
    public void deleteRemovesExactlyTheSelectedFiles() {
        MmCacheScanner scanner = StorageTree.scan();
        FileCacheStore store = scanner.getFileCacheStore();
        select(store, FileType.IMAGE, "a2.jpg", "b2.jpg");

        scanner.deleteFiles(FileType.IMAGE);
        // deleteFiles only queues the work; running the handler's looper carries it out.
        StorageTree.run(scanner.getHandler().getLooper());

        assertEquals(List.of("a1.jpg", "a3.jpg", "b1.jpg"), names(store.getFiles(FileType.IMAGE)));
        assertFalse(new File(tree.microMsg, StorageTree.USER_A + "/image2/ab/cd/a2.jpg").exists());
        assertFalse(new File(tree.microMsg, StorageTree.USER_B + "/image2/12/b2.jpg").exists());
        assertTrue(new File(tree.microMsg, StorageTree.USER_A + "/image2/ab/cd/a1.jpg").exists());
        // a1, a3 and b1 remain, all from today, so one title and one row of three are left.
        assertEquals(2, store.getModels(FileType.IMAGE).size());
        List<Type> types = tree.types();
        assertEquals(List.of(Type.DATA_READY, Type.DELETE_COMPLETE), types.subList(types.size() - 2, types.size()));
    }

    @Test
    public void exportCopiesTheSelectedFilesUnderTheirDatedName() throws Exception {
        MmCacheScanner scanner = StorageTree.scan();
        select(scanner.getFileCacheStore(), FileType.IMAGE, "a3.jpg");
        File source = new File(tree.microMsg, StorageTree.USER_A + "/image2/ef/a3.jpg");
        // The dated name is taken from the source path before the export, which must produce the
        // same name.
        String dated = StorageHelper.getFileDateName(source.getPath());

        scanner.exportFiles(FileType.IMAGE);
        StorageTree.run(scanner.getHandler().getLooper());

        assertArrayEquals(new String[] {dated}, new File(tree.root, "Export").list());
        // Four digits, then five two-digit fields joined by underscores, then the original file
        // name.
        assertTrue(dated.matches("\\d{4}(_\\d\\d){5}_a3\\.jpg"));
        // The exported file is a byte-for-byte copy of the source.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(tree.root, "Export/" + dated).toPath()));
        assertEquals(Type.EXPORT_COMPLETE, tree.types().get(tree.types().size() - 1));
    }

    @Test
    public void addFavoritesCopiesVideoWithItsImageAndListsIt() {
        MmCacheScanner scanner = StorageTree.scan();
        select(scanner.getFileCacheStore(), FileType.VIDEO, "v2.mp4");
        String dated = StorageHelper.getFileDateName(new File(tree.microMsg, StorageTree.USER_B + "/video/v2.mp4").getPath());

        scanner.addFavorites(FileType.VIDEO);
        StorageTree.run(scanner.getHandler().getLooper());

        // A favourite video is copied together with its same-named .jpg image.
        assertTrue(new File(tree.root, "视频/" + dated).isFile());
        assertTrue(new File(tree.root, "视频/" + dated.replace(".mp4", ".jpg")).isFile());
        List<MediaItem> favorites = scanner.getFileCacheStore().getFiles(FileType.FAV_VIDEO);
        // The new favourite comes first, and its addedTime is two days before tree.today.
        assertEquals(List.of(dated, "2024_05_10_09_15_00_fv.mp4"), names(favorites));
        assertEquals(tree.today - 2 * StorageTree.DAY, favorites.get(0).addedTime);
        List<Type> types = tree.types();
        assertTrue(types.contains(Type.DATA_RELOAD_FAV));
        assertEquals(Type.ADD_VIDEO_FAV_COMPLETE, types.get(types.size() - 1));
    }

    @Test
    public void thumbnailIsMadeThenServedFromTheCache() throws Exception {
        File image = new File(tree.microMsg, StorageTree.USER_A + "/image2/ab/cd/a1.jpg");
        // Rewrites a1 as a 1024x768 JPEG so the thumbnail size can be checked.
        StorageTree.jpeg(image, 1024, 768);
        MmCacheScanner scanner = StorageTree.scan();
        ThumbnailCache loader = scanner.getThumbnailLoader();

        // The first request finds nothing and returns null; the thumbnail appears only after both
        // loopers run.
        assertNull(loader.getThumbnail(image.getPath()));
        StorageTree.run(scanner.getHandler().getLooper());
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap thumbnail = loader.getThumbnail(image.getPath());
        // 1024x768 becomes 512x384, half of each side, which keeps the 4:3 shape.
        assertEquals(512, thumbnail.getWidth());
        assertEquals(384, thumbnail.getHeight());
        // The disk copy is named after cacheDir plus the source path's hashCode.
        assertTrue(new File(loader.cacheDir + image.getPath().hashCode()).length() > 0);

        // once released and with the source gone, the disk cache serves it
        loader.release(image.getPath());
        // With the memory copy released and the source deleted, only the disk cache can supply the
        // second result.
        assertTrue(image.delete());
        assertNull(loader.getThumbnail(image.getPath()));
        StorageTree.run(scanner.getHandler().getLooper());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(loader.getThumbnail(image.getPath()));
    }
}
