/*
 * Builds a GroupPresenter over a FrameLayout holding one TextView with id text1. It registers
 * presenters for text2, which the layout lacks, then text1, then the root, and binds a string.
 * Named records its name on bind and sets text, visibility and checked through aQuery. The test
 * therefore shows both the bind order and that the bound model reaches the text view.
 */
package com.caldazo.walkr.presenter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupPresenterTest {

    /** Binds in ascending id order, root first; a presenter on an id the row lacks binds over nothing. */
    @Test
    public void bindsInIdOrderAndSkipsMissingViews() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView text = new TextView(root.getContext());
        text.setId(android.R.id.text1);
        root.addView(text);
        List<String> order = new ArrayList<>();
        // Presenters are added as text2, text1, root, yet binding must run root, then text1, then
        // text2: root comes first and text1's id is lower than text2's.
        GroupPresenter group = new GroupPresenter(root)
                .add(android.R.id.text2, new Named("missing", order))
                .add(android.R.id.text1, new Named("text", order))
                .add(new Named("root", order));

        group.bind("day");

        assertEquals(Arrays.asList("root", "text", "missing"), order);
        assertEquals("day", text.getText().toString());
    }

    private static final class Named extends Presenter {
        private final String name;
        private final List<String> order;

        Named(String name, List<String> order) {
            this.name = name;
            this.order = order;
        }

        @Override
        protected void bind(Object model) {
            order.add(name);
            // The chained calls act on the view matched by the presenter's id; for text2 there is
            // none, and bind must still not throw.
            aQuery.text((String) model).visibility(android.view.View.VISIBLE).checked(true);
        }

        @Override
        protected void unBind() {
        }
    }
}
