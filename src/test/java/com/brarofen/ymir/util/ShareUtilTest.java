/*
 * Calls ShareUtil's static share methods on the Robolectric application and inspects the next
 * activity the shadow records as started. Empty or null input must start nothing, and a list of
 * paths becomes a single multi-send intent. With activity checking on, a share whose target can't
 * be resolved must return without throwing or starting anything.
 */
package com.brarofen.ymir.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The share helper: nothing to share starts nothing; a missing messenger is no crash. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nothingToShareStartsNothing() {
        // An empty path, a null path and an empty list each must start nothing.
        ShareUtil.shareToFriend(app, "Share", "");
        ShareUtil.shareToTimeline(app, "Share", (String) null);
        ShareUtil.shareToTimeline(app, "Share", new ArrayList<String>());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void timelineGetsEveryPictureAsAStream() {
        ShareUtil.shareToTimeline(app, "Share", Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals("image/*", intent.getType());
        assertEquals(Arrays.asList(Uri.parse("file:///sdcard/a.jpg"), Uri.parse("file:///sdcard/b.jpg")),
                intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingMessengerIsNoCrash() {
        // With checkActivities on, startActivity throws when no activity resolves the intent, as
        // on a device without the messenger; shareToFriend must not let that escape.
        shadowOf(app).checkActivities(true);
        ShareUtil.shareToFriend(app, "Share", "/sdcard/a.jpg");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
