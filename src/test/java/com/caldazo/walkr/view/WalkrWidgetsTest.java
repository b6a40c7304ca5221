/*
 * Runs the widget library's views inside a Robolectric activity. Each test builds a view the way a
 * caller would, attaches it, advances the main looper with idle, then checks either view state or
 * rendered pixels. draw and drawAlone render into ARGB bitmaps so colours compare exactly.
 * drawAlone measures and lays out a detached view first, while draw needs a view that already has
 * a size. The only shared state is the activity field, and JUnit makes a fresh instance for each
 * test.
 */
package com.caldazo.walkr.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldazo.walkr.R;
import com.caldazo.walkr.presenter.GroupPresenter;
import com.caldazo.walkr.presenter.Presenter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The widget library's views as callers use them, in a plain Activity. */
@RunWith(RobolectricTestRunner.class)
public class WalkrWidgetsTest {
    /**
     * setup() drives the activity through its lifecycle, so setContentView attaches views to a
     * live window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Advances the main looper's clock by millis and runs every task that falls due in that span;
     * posted layout passes, animations and scrolls only progress through this.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The bitmap takes the view's current width and height, so the view must already be laid out;
     * createBitmap rejects a zero width or height.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * EXACTLY specs request the size, but the bitmap follows the measured size, so a view that
     * measures itself differently is drawn at its own size.
     */
    private static Bitmap drawAlone(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return draw(view);
    }

    @Test
    public void tabClickSelectsPageAndIndicatorFollows() {
        ViewPager pager = new ViewPager(activity);
        // Three blank pages; isViewFromObject compares identity because instantiateItem returns
        // the page view itself as the key.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        WalkrTabLayout tabs = new WalkrTabLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.indicator_height, "4dp").addAttribute(R.attr.indicator_color, "#ffff0000").build());
        tabs.setTabAdapter(new WalkrTabLayout.TabAdapter() {
            @Override public View buildTabView(int position, ViewGroup root) { return new TextView(root.getContext()); }
            @Override public void selectTabView(int position, float offset, ViewGroup root) { }
        });
        // A one-slot array lets the anonymous listener write the result; -1 means no page has been
        // selected yet.
        int[] selected = {-1};
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) { selected[0] = position; }
        });
        tabs.setViewPager(pager);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The strip is fixed at 60 px tall; the pixel row at the end is computed from this height.
        root.addView(tabs, ViewGroup.LayoutParams.MATCH_PARENT, 60);
        root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.setContentView(root);
        // Lets the first layout pass run, so the tab children exist and have widths before one is
        // clicked.
        idle(100);

        tabs.getChildAt(2).performClick();
        // The click's scroll needs looper time; the frame drawn below then completes it.
        idle(1000);
        // The sandbox's window does not draw by itself: this frame runs the pager's smooth scroll.
        draw(activity.getWindow().getDecorView());

        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, selected[0]);
        // The three tabs split the strip evenly with integer division, for example 480 / 3 = 160
        // px each.
        assertEquals(tabs.getWidth() / 3, tabs.getChildAt(0).getWidth());
        // The strip's offset within the window turns strip-relative coordinates into coordinates
        // in the decor-view bitmap.
        int[] at = new int[2];
        tabs.getLocationInWindow(at);
        Bitmap screen = draw(activity.getWindow().getDecorView());
        // The sample row is 60 - 3 - 2 = 55 px below the top of the strip, and 5 px in from the
        // tab's left edge.
        int y = at[1] + 60 - 3 - 2;
        assertEquals(0xffff0000, screen.getPixel(at[0] + tabs.getChildAt(2).getLeft() + 5, y));
        // Checking the first tab's position as well shows the red moved to the selected tab rather
        // than being painted everywhere.
        assertNotEquals(0xffff0000, screen.getPixel(at[0] + tabs.getChildAt(0).getLeft() + 5, y));
    }

    @Test
    public void recyclerViewBindsRowsThroughGroupPresenters() {
        WalkrRecyclerView list = new WalkrRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        WalkrRecyclerView.Adapter<String> adapter = new WalkrRecyclerView.Adapter<String>() {
            // Each row is a LinearLayout holding one TextView with id text1; the GroupPresenter
            // attaches its presenter to that child by id.
            @Override protected GroupPresenter onCreateViewPresenter(ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(parent.getContext());
                TextView text = new TextView(parent.getContext());
                text.setId(android.R.id.text1);
                row.addView(text);
                return new GroupPresenter(row).add(android.R.id.text1, new Presenter() {
                    // bind casts the model to String, so this adapter only works with string data.
                    @Override protected void bind(Object model) { aQuery.text((String) model); }
                    @Override protected void unBind() { }
                });
            }
        };
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Data arrives after the adapter is attached; the idle lets the list lay out and bind the
        // rows.
        adapter.setData(Arrays.asList("first", "second"));
        idle(100);

        assertEquals(2, list.getChildCount());
        // The second child shows "second", so rows appear in data order.
        assertEquals("second", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void adapterTellsShiftedPositionsAndEmptiesWithoutData() {
        // a caller's adapter with a header row before its data
        WalkrRecyclerView.Adapter<String> adapter = new WalkrRecyclerView.Adapter<String>() {
            // Never called, because this adapter is not attached to any RecyclerView.
            @Override protected GroupPresenter onCreateViewPresenter(ViewGroup parent, int viewType) { return null; }
            // Shifts each data index by one, so data index i is announced as adapter position i +
            // 1.
            @Override protected int mapPosition(int position) { return position + 1; }
        };
        // Called while the adapter is still empty and unobserved; reaching the next line shows
        // that clearing empty data does not throw.
        adapter.removeAllData();
        List<String> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeRemoved(int start, int count) { removed.add(start + "+" + count); }
        });
        adapter.setData(Arrays.asList("a", "b", "c", "d"));
        // Removes "b" and "c" (index 1, count 2); the observer receives start 2 because of
        // mapPosition.
        adapter.removeData(1, 2);
        assertEquals(Arrays.asList("a", "d"), adapter.getData());
        // The two remaining items sit at data index 0, so the observer receives "1+2".
        adapter.removeAllData();
        assertEquals(Arrays.asList("2+2", "1+2"), removed);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void alertDialogButtonsAreToldApartById() {
        WalkrAlertDialog dialog = new WalkrAlertDialog(activity, R.layout.alert_dialog);
        List<Integer> clicked = new ArrayList<>();
        // A single listener serves both buttons; the clicked view's id tells them apart.
        dialog.setListener(v -> clicked.add(v.getId()));
        dialog.show();

        dialog.findViewById(R.id.alert_button_negative).performClick();
        dialog.findViewById(R.id.alert_button_positive).performClick();

        assertEquals(Arrays.asList(R.id.alert_button_negative, R.id.alert_button_positive), clicked);
        assertEquals(activity.getString(R.string.confirm_delete),
                ((TextView) dialog.findViewById(R.id.alert_content)).getText().toString());
    }

    @Test
    public void inputDialogReturnsTheTypedText() {
        WalkrInputDialog dialog = new WalkrInputDialog(activity, R.layout.walkr_input_dialog);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.input_edit)).append("Holiday");

        assertEquals("Holiday", dialog.getInput());
        // Closes the dialog window the test opened.
        dialog.dismiss();
    }

    @Test
    public void showFinishesInAnimationAndSwipeDownPastThresholdFinishesOut() {
        WalkrSwipeLayout swipe = (WalkrSwipeLayout) LayoutInflater.from(activity).inflate(R.layout.walkr_swipe_layout, null);
        activity.setContentView(swipe);
        boolean[] in = new boolean[1];
        boolean[] out = new boolean[1];
        swipe.setOnAnimListener(new WalkrSwipeLayout.OnAnimListener() {
            @Override public void onInAnimFinish() { in[0] = true; }
            @Override public void onOutAnimFinish() { out[0] = true; }
        });
        swipe.show();
        // One second is enough for the in-animation to finish and fire onInAnimFinish.
        idle(1000);
        assertTrue(in[0]);
        assertFalse(out[0]);

        // All three events share down time t; the pointer is dragged 200 px down, from y 50 to y
        // 250, then released there.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 250, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 250, 0));
        idle(1000);

        assertTrue(out[0]);
        View content = swipe.findViewById(R.id.swipe_content);
        // After the out-animation the content sits a full height lower, which is entirely out of
        // view; the tolerance is half a pixel.
        assertEquals(content.getHeight(), content.getTranslationY(), 0.5f);
    }

    @Test
    public void buttonsDrawTheirStateColoursFromXml() {
        RoundRectButton round = new RoundRectButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bg_color_normal, "#ff00ff00").addAttribute(R.attr.bg_color_pressed, "#ff0000ff")
                .addAttribute(R.attr.bg_color_disabled, "#ff888888").build());
        // (50, 20) is the centre of the 100 × 40 button.
        assertEquals(0xff00ff00, drawAlone(round, 100, 40).getPixel(50, 20));
        round.setPressed(true);
        // draw is enough here because the button keeps the size drawAlone gave it.
        assertEquals(0xff0000ff, draw(round).getPixel(50, 20));
        round.setEnabled(false);
        assertEquals(0xff888888, draw(round).getPixel(50, 20));

        FloatCircleButton circle = new FloatCircleButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.color_normal, "#ffff0000").addAttribute(R.attr.color_pressed, "#ff00ffff").build());
        Bitmap normal = drawAlone(circle, 0, 0);
        int cx = normal.getWidth() / 2, cy = normal.getHeight() / 2;
        assertEquals(0xffff0000, normal.getPixel(cx, cy));
        // A fully transparent corner shows that the circle does not fill its square bounds.
        assertEquals(0, normal.getPixel(0, 0));
        circle.setPressed(true);
        assertEquals(0xff00ffff, draw(circle).getPixel(cx, cy));
    }
}
