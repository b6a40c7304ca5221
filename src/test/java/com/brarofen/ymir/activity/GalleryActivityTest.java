/*
 * Launches home with three images dated now, taps the second and checks that the viewer is asked
 * to open at position 1. It then builds GalleryActivity from that intent and drives its touch
 * image with synthetic taps: one tap shows the top bar, two zoom in, two more restore the default
 * scale. Finally it moves to the third page, checks that the friend share carries that picture as
 * a file Uri and that the timeline share targets the timeline screen, and that Back finishes the
 * viewer.
 */
package com.brarofen.ymir.activity;

import static com.brarofen.ymir.Screens.idle;
import static com.brarofen.ymir.Screens.page;
import static com.brarofen.ymir.Screens.say;
import static com.brarofen.ymir.Screens.shown;
import static com.brarofen.ymir.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.Screens;
import com.brarofen.ymir.fragment.ImageFragment;
import com.brarofen.ymir.gallery.GalleryViewPager;
import com.brarofen.ymir.model.FileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A tapped picture opens the viewer at that picture; tap, zoom, swipe, share, back. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Dispatches a down and an up 10 ms apart at (100, 100) straight to the view, without the
     * looper; in this test two calls in a row act as a double tap.
     */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void viewerOpensAtPictureAndSharesIt() throws Exception {
        HomeActivity home = Screens.launchHome(3, 0, 0).get();
        // item_2 is the second picture in the first shown row, so the expected start position is
        // 1.
        shown(page(home, ImageFragment.class).getView(), R.id.item_2).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the check instead of matching position 0.
        assertEquals(1, open.getIntExtra("default_position", -1));

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();
        GalleryViewPager pager = gallery.findViewById(R.id.gallery_pager);
        assertEquals(1, pager.getCurrentItem());
        // waitFor keeps running the looper until the pager has a current touch image and that
        // image holds its decoded bitmap.
        waitFor(() -> pager.touchImage != null && pager.touchImage.getBitmap() != null);
        View topBar = gallery.findViewById(R.id.top_bar);
        // The bars start hidden; the first tap below brings them in.
        assertEquals(View.INVISIBLE, topBar.getVisibility());

        tap(pager.touchImage);
        waitFor(() -> topBar.getVisibility() == View.VISIBLE);
        // 600 ms of looper time lets the bar's slide end at translation 0, checked within half a
        // pixel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0f, topBar.getTranslationY(), 0.5f);

        tap(pager.touchImage);
        tap(pager.touchImage);
        // After one double tap the image has left its default scale; the next double tap must
        // bring it back.
        assertFalse(pager.touchImage.isDefaultScale());
        tap(pager.touchImage);
        tap(pager.touchImage);
        assertTrue(pager.touchImage.isDefaultScale());

        pager.setCurrentItem(2);
        // idle lets the pager settle on page 2 before Share reads the current picture.
        idle();
        gallery.findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The store's third image is the one at pager position 2, compared as a file Uri with the
        // shared stream.
        String third = MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.IMAGE).get(2).path;
        assertEquals(Uri.fromFile(new java.io.File(third)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        gallery.findViewById(R.id.share_moments_btn).performClick();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        gallery.findViewById(R.id.back_btn).performClick();
        // Back finishes the viewer rather than only hiding it.
        assertTrue(gallery.isFinishing());
        say("tapped the 2nd picture; viewer opened at 1; tap showed the bars; double tap zoomed and"
                + " unzoomed; swiped to 3rd, shared it to a friend and the timeline; Back closed the viewer");
    }
}
