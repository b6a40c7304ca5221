/*
 * Runs TrashScanner over the junk tree that StorageTree writes into Robolectric's external
 * storage, drives the scanner's handler looper to the end with StorageTree.run, and reads back the
 * bus events StorageTree records. The first test scans, checks each category total, then unticks
 * avatars and runs a second pass that is expected to delete and end in CLEAN_COMPLETE. The second
 * test scans with no messenger folder at all. setUp builds the tree first, so StorageHelper's
 * folders are reset before prepare runs.
 */
package com.brarofen.ymir.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarofen.ymir.helper.EventBusHelper.Type;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The Clean tab's data side: measure the five junk categories, delete the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class TrashScannerTest {
    private StorageTree tree;
    private TrashScanner scanner = new TrashScanner();

    @Before
    public void setUp() throws Exception {
        tree = new StorageTree();
        scanner.prepare();
    }

    @After
    public void tearDown() {
        tree.close();
    }

    @Test
    public void scanMeasuresFiveCategoriesAndCleanDeletesTheTickedOnes() throws Exception {
        tree.junk();
        scanner.startScan();
        StorageTree.run(scanner.handler.getLooper());

        assertEquals(Type.SCAN_COMPLETE, tree.types().get(tree.types().size() - 1));
        // Totals follow StorageTree.junk: the MM cache is 100 + 50 + 25 = 175. Friend is sns 10 +
        // sfs 20 per account, twice, so 60, without the 5-byte sfs/sns file. Fav is 30 × 2 = 60
        // and avatar is 40 × 2 = 80. Media is image 60 + music 70 = 130 per account, 260 in all.
        assertEquals(175, scanner.getMmCacheSize());
        assertEquals(60, scanner.getFriendCacheSize());
        assertEquals(60, scanner.getFavCacheSize());
        assertEquals(80, scanner.getAvatarCacheSize());
        assertEquals(260, scanner.getMediaCacheSize());

        // Unticking avatars keeps their 80 bytes out of the clean, so the freed total checked
        // below is 175 + 60 + 60 + 260 = 555.
        scanner.setCleanAvatarCache(false);
        scanner.scheduleScan();
        StorageTree.run(scanner.handler.getLooper());

        List<Type> types = tree.types();
        assertEquals(Type.CLEAN_COMPLETE, types.get(types.size() - 1));
        // The event at the index of the last type is the CLEAN_COMPLETE message; its data holds
        // the freed byte count as a Long.
        assertEquals(Long.valueOf(175 + 60 + 60 + 260), tree.events.get(types.size() - 1).data);
        assertFalse(new File(tree.microMsg, "Cache/c1").exists());
        for (String user : new String[] {StorageTree.USER_A, StorageTree.USER_B}) {
            File dir = new File(tree.microMsg, user);
            assertFalse(new File(dir, "sns/s1").exists());
            assertFalse(new File(dir, "sfs/f1").exists());
            // sfs/sns survives although the rest of sfs/ is deleted, in line with its exclusion
            // from the friend total.
            assertTrue(new File(dir, "sfs/sns/k1").exists());
            assertFalse(new File(dir, "favorite/fa").exists());
            // Kept because avatars were unticked before this pass.
            assertTrue(new File(dir, "avatar/av").exists());
            assertFalse(new File(dir, "image/im").exists());
            assertFalse(new File(dir, "music/mu").exists());
        }
    }

    @Test
    public void scanCompletesWithoutTheMessengerFolder() {
        // Without junk() the messenger folder is absent; the scan must still post exactly one
        // SCAN_COMPLETE and report zero sizes.
        scanner.startScan();
        StorageTree.run(scanner.handler.getLooper());

        assertEquals(List.of(Type.SCAN_COMPLETE), tree.types());
        assertEquals(0, scanner.getMmCacheSize() + scanner.getMediaCacheSize());
    }
}
