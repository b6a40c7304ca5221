/*
 * Exercises three custom views inside a plain Robolectric activity. Spinner is backed by a small
 * adapter that shows each item's name, WaitingDialog reacts to events posted on the default
 * EventBus, and PieView has an angle setter. The spinner test separates programmatic selection,
 * which must update the shown item silently, from a tap in the popup menu, which must report the
 * position and close the popup. Each bus post is followed by idling the main looper, so
 * main-thread subscribers run before the dialog is checked.
 */
package com.brarofen.ymir.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.helper.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The filter spinner and the waiting dialog: what the list screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Names renders each entry as a TextView with its name, which the test reads back from the
     * spinner's first child.
     */
    private static final class Names extends SpinnerAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText(getSpinnerItem(position).getName());
            return view;
        }

        @Override
        public View createView(ViewGroup parent) {
            return new View(parent.getContext());
        }
    }

    @Test
    public void spinnerShowsSelectionAndTellsOnlyUserPicks() {
        Spinner spinner = new Spinner(activity);
        activity.setContentView(spinner);
        Names adapter = new Names();
        adapter.setItems(new ArrayList<>(Arrays.asList(new SpinnerItem("all"), new SpinnerItem("fav"))));
        spinner.setAdapter(adapter);
        List<Integer> picks = new ArrayList<>();
        spinner.setOnMenuSelectListener((position, selected) -> picks.add(position));

        // selectItem is a programmatic choice: the shown text changes to fav while the listener
        // stays silent.
        spinner.selectItem(1);
        assertEquals("fav", ((TextView) spinner.getChildAt(0)).getText().toString());
        assertTrue(picks.isEmpty());

        spinner.performClick();
        ViewGroup menu = (ViewGroup) spinner.getPopup().getContentView();
        // two entries with a divider between them
        assertEquals(3, menu.getChildCount());
        // Child 0 is the first entry, all. Clicking it reports position 0, updates the shown text,
        // dismisses the popup and leaves the spinner with a single child.
        menu.getChildAt(0).performClick();
        assertEquals(Arrays.asList(0), picks);
        assertEquals("all", ((TextView) spinner.getChildAt(0)).getText().toString());
        assertFalse(spinner.getPopup().isShowing());
        assertEquals(1, spinner.getChildCount());
    }

    @Test
    public void waitingDialogClosesOnlyWhenDataIsReady() {
        WaitingDialog dialog = new WaitingDialog(activity);
        dialog.show();
        // SYNC_PROGRESS is not the event the dialog waits for, so the dialog stays open.
        EventBus.getDefault().post(new EventMessage(EventBusHelper.Type.SYNC_PROGRESS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        EventBus.getDefault().post(new EventMessage(EventBusHelper.Type.DATA_READY));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // shown again, it waits for the next DATA_READY as the first time
        dialog.show();
        EventBus.getDefault().post(new EventMessage(EventBusHelper.Type.DATA_READY));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pieSweepStaysWithinAFullTurn() {
        PieView pie = new PieView(activity);
        // The angle clamps to 0..360, so 500 becomes 360 and -3 becomes 0.
        pie.setAngle(500);
        assertEquals(360, pie.getAngle());
        pie.setAngle(-3);
        assertEquals(0, pie.getAngle());
    }
}
