/*
 * Starts the share screens named by FRIEND_UI and TIMELINE_UI inside MESSENGER_PACKAGE with
 * explicit intents. shareToFriend sends one image. The single-path timeline call wraps its path in
 * a list, so both timeline calls send ACTION_SEND_MULTIPLE. A null or empty path or list does
 * nothing, and start adds the title and sends every intent.
 */
package com.brarofen.ymir.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands pictures to the messenger's own share screens: one picture to a friend, or up to nine to
 * the timeline.
 */
public final class ShareUtil {

    private static final String TAG = "ShareUtil";
    static final String MESSENGER_PACKAGE = "com.tencent.mm";
    static final String FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    static final String TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private ShareUtil() {
    }

    public static void shareToFriend(Context context, String title, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The explicit component skips the system chooser and opens that screen directly.
        intent.setComponent(new ComponentName(MESSENGER_PACKAGE, FRIEND_UI));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        start(context, intent, title);
    }

    public static void shareToTimeline(Context context, String title, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        List<String> paths = new ArrayList<String>();
        paths.add(path);
        shareToTimeline(context, title, paths);
    }

    public static void shareToTimeline(Context context, String title, List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName(MESSENGER_PACKAGE, TIMELINE_UI));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        start(context, intent, title);
    }

    private static void start(Context context, Intent intent, String title) {
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // This flag is needed when context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when the messenger is not installed or lacks that screen; the share is
            // dropped with a log line instead of a crash.
            Log.w(TAG, "no share screen for " + intent.getComponent(), e);
        }
    }
}
