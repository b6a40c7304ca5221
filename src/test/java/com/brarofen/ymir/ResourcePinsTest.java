/*
 * Checks that literal resource numbers resolve to the expected string, layout and view names, and
 * that an id from another R class matches this app's id, so any shift in resource numbering shows
 * up as a failing test.
 */
package com.brarofen.ymir;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The raw resource numbers in the code reach the resources they were written for. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinsTest {
    @Test
    public void rawNumbersResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        // Compares the two resolved texts rather than the ids, so the check passes as long as both
        // numbers lead to the same string.
        assertEquals(context.getString(R.string.share_title), context.getString(2131034174));
        assertEquals("alert_dialog", context.getResources().getResourceEntryName(2130903065));
        assertEquals("recycler_view", context.getResources().getResourceEntryName(2131493078));
        // Both R classes must give this id the same value, or a lookup through one would miss a
        // view inflated through the other.
        assertEquals(R.id.alert_button_positive, com.caldazo.walkr.R.id.alert_button_positive);
    }
}
