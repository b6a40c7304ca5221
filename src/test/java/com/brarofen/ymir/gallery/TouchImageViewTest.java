/*
 * Puts a TouchImageView in a 400x300 frame, loads an 800x600 JPEG written to a temp file, and
 * feeds it synthetic touches to check its scale, translation, edge flags and click delivery. setUp
 * lays the frame out before calling setLocalPath, then runs the main looper until getBitmap
 * returns a picture. The touch helper sends one event straight to onTouchEvent, tap pairs a down
 * with an up at the same point, and translateX reads the horizontal translation out of the view's
 * own matrix and value array.
 */
package com.brarofen.ymir.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Zoom, pan and tap rules of the viewer's picture (400x300 view, 800x600 picture). */
@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    private TouchImageView image;
    private File file;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        file = File.createTempFile("picture", ".jpg");
        // A real JPEG on disk, at quality 90, lets the view go through its normal decode-from-path
        // route.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(0xFF336699);
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        image = new TouchImageView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(image, new FrameLayout.LayoutParams(400, 300));
        activity.setContentView(frame);
        // measure and layout give the view its 400x300 size before the picture is loaded, and the
        // expected bitmap width of 400 matches that size.
        frame.measure(0, 0);
        frame.layout(0, 0, 400, 300);
        image.setLocalPath(file.getPath());
        // Each round sleeps 10 ms of real time and then runs queued main-looper tasks, for at most
        // 200 rounds (about 2 s); if no bitmap appears, later getBitmap calls return null and the
        // tests fail there.
        for (int i = 0; i < 200 && image.getBitmap() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both the current uptime, with meta state 0, so every event
        // stands alone.
        long t = SystemClock.uptimeMillis();
        image.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private float translateX() {
        image.matrix.getValues(image.matrixValues);
        return image.matrixValues[Matrix.MTRANS_X];
    }

    @Test
    public void pictureIsDownsampledToTheView() {
        // A 200x150 bound turns the 800-wide source into a 200-wide bitmap, while the loaded view
        // bitmap is 400 wide, the width of the view.
        assertEquals(200, TouchImageView.decode(file.getPath(), 200, 150).getWidth());
        assertEquals(400, image.getBitmap().getWidth());
    }

    @Test
    public void singleTapReachesTheListenerOnceAfterTheDoubleTapTime() throws Exception {
        AtomicInteger clicks = new AtomicInteger();
        image.setOnClickListener(v -> clicks.incrementAndGet());
        tap(100, 100);
        // The click must not arrive on the up event itself, because a second tap could still make
        // it a double tap.
        assertEquals(0, clicks.get());
        // Advances the looper in 10 ms steps, up to 100 times, until the delayed click arrives.
        for (int i = 0; i < 100 && clicks.get() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A further 400 ms followed by an idle shows that one tap yields exactly one click.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.get());
    }

    @Test
    public void doubleTapZoomsInThenBackAndNoClick() throws Exception {
        AtomicInteger clicks = new AtomicInteger();
        image.setOnClickListener(v -> clicks.incrementAndGet());
        assertTrue(image.isDefaultScale());
        // Two taps at one point count as a double tap and zoom to DOUBLE_TAP_SCALE.
        tap(100, 100);
        tap(100, 100);
        assertFalse(image.isDefaultScale());
        assertEquals(TouchImageView.DOUBLE_TAP_SCALE, image.scale, 0.001f);
        // A second double tap returns to the default scale and brings the translation back to 0.
        tap(100, 100);
        tap(100, 100);
        assertTrue(image.isDefaultScale());
        assertEquals(0f, translateX(), 0.5f);
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, clicks.get());
    }

    @Test
    public void panStopsAtTheEdgesAndTellsThePager() {
        // The double tap is anchored at (0,0), so the zoom grows toward the right and down.
        tap(0, 0);
        tap(0, 0);
        // zoomed about the top-left corner: the left edge shows, the right one does not
        assertTrue(image.atLeftEdge);
        assertFalse(image.atRightEdge);
        touch(MotionEvent.ACTION_DOWN, 300, 150);
        // The finger moves from 300 to -900, a drag of -1200 in all, yet the translation stops at
        // -400.
        touch(MotionEvent.ACTION_MOVE, 100, 150);
        touch(MotionEvent.ACTION_MOVE, -900, 150);
        touch(MotionEvent.ACTION_UP, -900, 150);
        assertEquals(-400f, translateX(), 0.5f);
        assertTrue(image.atRightEdge);
        assertFalse(image.atLeftEdge);
        touch(MotionEvent.ACTION_DOWN, 0, 150);
        // A drag of +2000 to the right is clamped at a translation of 0.
        touch(MotionEvent.ACTION_MOVE, 2000, 150);
        touch(MotionEvent.ACTION_UP, 2000, 150);
        assertEquals(0f, translateX(), 0.5f);
    }
}
