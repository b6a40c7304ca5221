/*
 * Exercises HomeActivity end to end under Robolectric. Each test calls Screens.launchHome with
 * counts of images dated now, images a day older and videos; that resets process-wide statics,
 * writes a StorageTree and waits for the scan. The test then clicks views and reads the resulting
 * texts, toasts, dialogs, started intents and files. Helpers look only at shown views, so copies
 * of an id in hidden rows or pages are skipped, and selectFirst's long press puts the image list
 * into select mode. The update check talks to UpdateTestSupport's server, and the Clean tab tests
 * read TrashScanner flags by reflection.
 */
package com.brarofen.ymir.activity;

import static com.brarofen.ymir.Screens.idle;
import static com.brarofen.ymir.Screens.page;
import static com.brarofen.ymir.Screens.say;
import static com.brarofen.ymir.Screens.shown;
import static com.brarofen.ymir.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brarofen.update.UpdateTestSupport;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.Screens;
import com.brarofen.ymir.StorageTree;
import com.brarofen.ymir.fragment.CleanFragment;
import com.brarofen.ymir.fragment.FeedbackFragment;
import com.brarofen.ymir.fragment.ImageFragment;
import com.brarofen.ymir.fragment.SettingFragment;
import com.brarofen.ymir.fragment.VideoFragment;
import com.brarofen.ymir.helper.NotifyHelper;
import com.brarofen.ymir.manager.TrashScanner;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.view.Spinner;
import com.brarofen.ymir.view.WaitingDialog;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import updateserver.UpdateServer;

/** Start, welcome, scan, the tabs, filter, select, export, favourites, share, Clean, Settings, Feedback and the
 * daily notification, each run from HomeActivity over a storage tree made here. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Throws NullPointerException when no shown view has the id, which fails the test; the view
     * must be a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) shown(root, id)).getText().toString();
    }

    private static View imageList(HomeActivity home) {
        return page(home, ImageFragment.class).getView();
    }

    /** Long-presses the first picture of the image list: select mode on, that picture ticked. */
    private static View selectFirst(HomeActivity home) {
        // Works on the Image page's view, so select mode and its bottom bar are looked up there.
        View list = imageList(home);
        View item = shown(list, R.id.item_1);
        // performLongClick returns true only when a long-click listener handled the press, so this
        // proves the list reacted.
        assertTrue(item.performLongClick());
        idle();
        return list;
    }

    @Test
    public void startShowsTabsAndToolbar() throws Exception {
        HomeActivity home = Screens.launchHome(3, 2, 2).get();
        ViewGroup tabs = home.findViewById(R.id.tab_layout);
        // The tab layout must hold exactly three children, each a TextView, in the order checked.
        assertEquals(3, tabs.getChildCount());
        assertEquals("Image", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Video", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Clean", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals("Settings", text(home.getWindow().getDecorView(), R.id.settings_btn));
        assertEquals("Feedback", text(home.getWindow().getDecorView(), R.id.drawer_btn));
        say("started HomeActivity; tabs Image, Video, Clean; toolbar Settings, Feedback");
    }

    @Test
    public void welcomeButtonDismissesForGood() throws Exception {
        ActivityController<HomeActivity> first = Screens.launchHome(1, 0, 0);
        View welcome = first.get().findViewById(R.id.content);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        first.get().findViewById(R.id.btn).performClick();
        // 1.1 s of looper time lets the welcome overlay fade fully to alpha 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(0f, welcome.getAlpha(), 0.01f);
        // The first-startup flag is saved by the click, so the next start must read it.
        assertFalse(MmApplication.getInstance().getPrefs().isFirstStartup());
        // The first activity is torn down first; the no-argument launchHome skips freshProcess and
        // the storage rebuild, so the saved preference survives into the second start.
        first.pause().stop().destroy();
        HomeActivity second = Screens.launchHome().get();
        assertEquals(View.INVISIBLE, second.findViewById(R.id.content).getVisibility());
        say("tapped the welcome button; overlay faded out; next start shows no welcome");
    }

    @Test
    public void scanOverlayShowsCountsThenLook() throws Exception {
        HomeActivity home = Screens.launchHome(3, 2, 2).get();
        View root = home.getWindow().getDecorView();
        // With 3 + 2 images and 2 videos, the done field reads 5 and the total field 2.
        assertEquals("5", text(root, R.id.sync_done_count));
        assertEquals("2", text(root, R.id.sync_total_count));
        assertEquals("Analysis complete", text(root, R.id.sync_status));
        View look = home.findViewById(R.id.sync_button);
        assertTrue(look.isEnabled());
        look.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After Look and 1.1 s the action overlay is faded out completely.
        assertEquals(0f, home.findViewById(R.id.action_layout).getAlpha(), 0.01f);
        say("scan overlay held 5 images, 2 videos, 'Analysis complete'; tapped Look; overlay gone");
    }

    @Test
    public void imageTabListsByDayWithThumbnails() throws Exception {
        HomeActivity home = Screens.launchHome(3, 2, 0).get();
        View list = imageList(home);
        assertEquals("5 images", text(list, R.id.header_title));
        // Only the 3 images dated now count as new; the other 2 are a day older.
        assertEquals("3 new today", text(list, R.id.header_info));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.empty_image_layout).getVisibility());
        // tip, today, row of 3, yesterday, row of 2, end
        assertEquals(6, page(home, ImageFragment.class).getView().<android.support.v7.widget.RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        // Thumbnails show only after decoding, so the looper runs until one appears.
        waitFor(() -> shown(list, R.id.thumb) != null);
        say("image tab held '5 images', '3 new today', two days of rows, thumbnails shown");
    }

    @Test
    public void imageTabEmptyState() throws Exception {
        HomeActivity home = Screens.launchHome(0, 0, 0).get();
        View list = imageList(home);
        // With nothing found, the empty layout shows instead of rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_image_layout).getVisibility());
        assertEquals("No images found", text(list, R.id.empty_text));
        say("with no pictures the image tab held 'No images found'");
    }

    @Test
    public void videoTabListsVideos() throws Exception {
        HomeActivity home = Screens.launchHome(1, 0, 2).get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        // idle lets the pager settle on the video page before its fragment view is read.
        idle();
        View list = page(home, VideoFragment.class).getView();
        assertEquals("2 videos", text(list, R.id.header_title));
        assertEquals("2 new today", text(list, R.id.header_info));
        // The video page hides the share-to-friend button.
        assertEquals(View.GONE, list.findViewById(R.id.share_friend_btn).getVisibility());
        say("video tab held '2 videos', '2 new today'");
    }

    @Test
    public void filterSwitchesToFavourites() throws Exception {
        HomeActivity home = Screens.launchHome(2, 0, 0).get();
        View list = imageList(home);
        Spinner spinner = list.findViewById(R.id.filter_spinner);
        // Opens the spinner's popup, whose content view holds one child per filter entry; the
        // third is the favourites filter.
        spinner.performClick();
        ViewGroup menu = (ViewGroup) spinner.getPopup().getContentView();
        assertEquals(3, menu.getChildCount());
        menu.getChildAt(2).performClick();
        idle();
        // Picking a filter reloads the images, and isTypeReady shows the reload has finished.
        assertTrue(MmApplication.getInstance().isTypeReady(FileType.IMAGE));
        // Nothing has been marked as favourite yet, so the list is empty.
        assertEquals("0 favourite images", text(list, R.id.header_title));
        assertEquals("No favourite images yet", text(list, R.id.empty_text));
        say("picked 'Favourite images' in the filter; list held '0 favourite images'");
    }

    @Test
    public void selectModeBackAndDeleteConfirm() throws Exception {
        HomeActivity home = Screens.launchHome(2, 0, 0).get();
        View list = selectFirst(home);
        // isTypeEnabled is true while the image list is in select mode.
        assertTrue(MmApplication.getInstance().isTypeEnabled(FileType.IMAGE));
        assertEquals(View.VISIBLE, list.findViewById(R.id.bottom_bar).getVisibility());
        // Back in select mode only leaves select mode; the activity keeps running.
        home.onBackPressed();
        idle();
        assertFalse(MmApplication.getInstance().isTypeEnabled(FileType.IMAGE));
        assertFalse(home.isFinishing());

        selectFirst(home);
        // The first store entry is taken as the long-pressed picture; its path is kept for the
        // file checks.
        String path = MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.IMAGE).get(0).path;
        list.findViewById(R.id.delete_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Cancel closes the dialog and leaves the file on disk.
        confirm.findViewById(R.id.alert_button_negative).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertTrue(new File(path).exists());

        list.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button_positive).performClick();
        // The deletion finishes in the background, so the wait covers both the file's removal and
        // the toast.
        waitFor(() -> !new File(path).exists() && "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !MmApplication.getInstance().isTypeEnabled(FileType.IMAGE));
        // The header uses the same plural for every count, so one picture reads '1 images'.
        assertEquals("1 images", text(list, R.id.header_title));
        say("long-pressed a picture (bar up), Back left select mode; Delete then Cancel kept the file;"
                + " Delete then Delete removed it, toast 'Deleted', list held '1 images'");
    }

    @Test
    public void exportCopiesToExportFolder() throws Exception {
        HomeActivity home = Screens.launchHome(2, 0, 0).get();
        View list = selectFirst(home);
        list.findViewById(R.id.export_btn).performClick();
        // The export folder lies under the sandbox's external storage.
        File export = new File(Environment.getExternalStorageDirectory(), "Weixinzhushou/Export");
        // list() returns null until the folder exists; one selected picture must give exactly one
        // file.
        waitFor(() -> export.list() != null && export.list().length == 1);
        // String.valueOf turns a missing toast into "null", so startsWith never throws while
        // waiting.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Exported to "));
        say("selected a picture, tapped Export; Export/ held " + export.list()[0]
                + "; toast '" + ShadowToast.getTextOfLatestToast() + "'");
    }

    @Test
    public void addToFavouritesReloadsAndSwitches() throws Exception {
        HomeActivity home = Screens.launchHome(2, 0, 0).get();
        View list = selectFirst(home);
        list.findViewById(R.id.action_btn).performClick();
        // The waiting dialog is shown while the list reloads; its reference is kept so its
        // dismissal can be awaited.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WaitingDialog);
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The test passes only after the reload has ended and the dialog has closed.
        waitFor(() -> MmApplication.getInstance().isTypeReady(FileType.IMAGE) && !waiting.isShowing());
        assertEquals("1 favourite images", text(list, R.id.header_title));
        assertEquals(1, ((Spinner) list.findViewById(R.id.filter_spinner)).getSelectedItem());
        // The toast confirms the add after the list has switched to favourites.
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        say("selected a picture, tapped Favourite; waiting dialog until reload; list held '1 favourite images'");
    }

    @Test
    public void shareToFriendAndTimelineLimit() throws Exception {
        HomeActivity home = Screens.launchHome(10, 0, 0).get();
        View list = selectFirst(home);
        // With one picture ticked, share to friend starts the messenger's image share screen with
        // that picture as the stream.
        list.findViewById(R.id.share_friend_btn).performClick();
        Intent friend = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", friend.getComponent().getClassName());
        assertNotNull(friend.getParcelableExtra(Intent.EXTRA_STREAM));

        // All ten store entries are ticked directly through their fields, without the list's UI.
        for (com.brarofen.ymir.model.MediaItem item : MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.IMAGE)) {
            item.selected = true;
        }
        list.findViewById(R.id.share_timeline_btn).performClick();
        // Ten ticked is over the limit of nine: a toast warns, yet the share still starts with
        // nine URIs.
        assertEquals("At most 9 pictures can be shared to the timeline", ShadowToast.getTextOfLatestToast());
        Intent timeline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", timeline.getComponent().getClassName());
        ArrayList<Uri> uris = timeline.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(9, uris.size());
        say("shared one picture to a friend (ShareImgUI); ten ticked to the timeline: toast limit, 9 sent");
    }

    /** The label of a RoundRectButton: its TextView child. */
    private static String buttonText(View button) {
        // Returns the first TextView child's text, or null when there is none, so waits comparing
        // with a string keep polling.
        ViewGroup group = (ViewGroup) button;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return ((TextView) group.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void cleanTabScansThenFrees() throws Exception {
        HomeActivity home = Screens.launchHome(1, 0, 0).get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
        View clean = page(home, CleanFragment.class).getView();
        // The Clean tab scans when shown, and the scan is over once the button reads Clean.
        waitFor(() -> "Clean".equals(buttonText(clean.findViewById(R.id.clean_btn))));
        String total = text(clean, R.id.total_size_text);
        // The cache row holds 3000 bytes: 3000 / 1024 = 2.93KB. The apk row holds the 2000-byte
        // sns file: 2000 / 1024 = 1.95KB.
        assertEquals("2.93KB", text(clean, R.id.cache_size_text));
        assertEquals("1.95KB", text(clean, R.id.apk_size_text));
        // Clicking the row unticks it, so that category is left out of the clean.
        clean.findViewById(R.id.apk_layout).performClick();
        clean.findViewById(R.id.clean_btn).performClick();
        // While cleaning, the button reads 'Cleaning…' and is disabled, so a second tap cannot
        // start another run.
        assertEquals("Cleaning…", buttonText(clean.findViewById(R.id.clean_btn)));
        assertFalse(clean.findViewById(R.id.clean_btn).isEnabled());
        // 5200 freed bytes / 1024 = 5.08KB, shown in the total field once the button reads Done.
        waitFor(() -> "Done".equals(buttonText(clean.findViewById(R.id.clean_btn))));
        // Untouched: the unticked timeline row (sns/, 2000 bytes); freed: 3000 + 1000 + 500 + 700 bytes.
        assertEquals("5.08KB freed", text(clean, R.id.total_size_text));
        File account = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/" + StorageTree.ACCOUNT);
        assertTrue(new File(account, "sns/s1").exists());
        // ../Cache/c1 climbs from the account folder to the shared Cache folder beside it.
        for (String gone : new String[] {"../Cache/c1", "favorite/f1", "avatar/a1", "image/m1"}) {
            assertFalse(gone, new File(account, gone).exists());
        }
        say("Clean tab scanned on show (total " + total + "); unticked the timeline row; tapped Clean;"
                + " button 'Done', total '" + text(clean, R.id.total_size_text) + "'; sns/ kept, the other four gone");
    }

    @Test
    public void settingsShowsVersionAndExportFolder() throws Exception {
        HomeActivity home = Screens.launchHome(1, 0, 0).get();
        home.findViewById(R.id.settings_btn).performClick();
        idle();
        // Index 0 is the home fragment; Settings is added on top at index 1.
        assertTrue(home.getSupportFragmentManager().getFragments().get(1) instanceof SettingFragment);
        View settings = home.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("Settings", text(settings, R.id.toolbar_title));
        assertEquals("Version 1.0.1", text(settings, R.id.version_text));
        // The export path shown ends in a slash.
        assertTrue(text(settings, R.id.export_dir_text).endsWith("Weixinzhushou/Export/"));

        // A temp folder serving one .apk of a single byte; the check must end in the 'newest
        // version' toast, not a download.
        File apks = Files.createTempDirectory("apks").toFile();
        Files.write(new File(apks, "ymir-1.0-1.apk").toPath(), new byte[] {1});
        UpdateServer server = UpdateTestSupport.startServer(apks);
        try {
            settings.findViewById(R.id.btn_check_update).performClick();
            waitFor(() -> "You already have the newest version".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // stopServer also clears the real-service binding property, so later tests bind as
            // usual even when the wait fails.
            UpdateTestSupport.stopServer(server);
        }
        settings.findViewById(R.id.btn_return).performClick();
        idle();
        // Back removes the settings fragment, leaving only home.
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        say("tapped Settings; screen held 'Version 1.0.1' and the export folder; tapped 'Check for updates':"
                + " toast 'You already have the newest version'; Back closed it");
    }

    @Test
    public void feedbackRefusesEmptyThenSends() throws Exception {
        HomeActivity home = Screens.launchHome(1, 0, 0).get();
        home.findViewById(R.id.drawer_btn).performClick();
        idle();
        FeedbackFragment feedback = (FeedbackFragment) home.getSupportFragmentManager().getFragments().get(1);
        View form = feedback.getView();
        // Submitting an empty form is refused, and the form stays open as the second fragment.
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());
        assertEquals(2, home.getSupportFragmentManager().getFragments().size());
        ((EditText) form.findViewById(R.id.title_edit)).setText("Great app");
        ((EditText) form.findViewById(R.id.content_edit)).setText("a@b.c");
        // With both fields filled, Send closes the form and records an analytics event.
        form.findViewById(R.id.submit_btn).performClick();
        idle();
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        // The last recorded event is the feedback; its content attribute holds the title field's
        // text.
        MobclickAgent.Event sent = MobclickAgent.getEvents().get(MobclickAgent.getEvents().size() - 1);
        assertEquals("feedback", sent.id);
        assertEquals("Great app", sent.attributes.get("content"));
        say("tapped Send on an empty form: toast 'Please write something first'; filled: toast thanks, form closed");
    }

    @Test
    public void dailyNotificationOpensHome() throws Exception {
        HomeActivity home = Screens.launchHome(3, 0, 0).get();
        Application app = RuntimeEnvironment.getApplication();
        // The notification is read back under id 0 just below.
        NotifyHelper.showNotification(app, NotifyHelper.buildSmallRemoteViews(app), NotifyHelper.buildBigRemoteViews(app), 0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(0);
        // getSavedIntent gives the intent the PendingIntent wraps, so the test can start it
        // itself.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // The first activity is finished before the tap intent builds a new one.
        home.finish();
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        assertNotNull(opened.findViewById(R.id.tab_layout));
        say("the daily notification was posted; its tap intent opened HomeActivity again");
    }

    /** Each row and each box of the Clean tab ticks its own category, none another's. */
    @Test
    public void cleanRowsTickTheirOwnBoxes() throws Exception {
        HomeActivity home = Screens.launchHome(1, 0, 0).get();
        View clean = page(home, CleanFragment.class).getView();
        // Each pair is a row's clickable layout and its check box; flags names, in the same order,
        // the scanner field each pair sets.
        int[][] rowAndBox = {{R.id.apk_layout, R.id.apk_btn}, {R.id.residual_layout, R.id.residual_btn},
                {R.id.action_btn, R.id.log_btn}, {R.id.thumbnail_layout, R.id.thumbnail_btn}, {R.id.cache_layout, R.id.cache_btn}};
        String[] flags = {"cleanFriendCache", "cleanFavCache", "cleanMediaCache", "cleanAvatarCache", "cleanMmCache"};
        for (int i = 0; i < rowAndBox.length; i++) {
            // From all ticked, clicking row i must untick only box i and flag i; clicking box i
            // then ticks it again, so every round starts from all ticked.
            clean.findViewById(rowAndBox[i][0]).performClick();
            for (int j = 0; j < rowAndBox.length; j++) {
                assertEquals(i != j, ((CheckBox) clean.findViewById(rowAndBox[j][1])).isChecked());
                assertEquals(i != j, scannerFlag(flags[j]));
            }
            clean.findViewById(rowAndBox[i][1]).performClick();
            assertTrue(scannerFlag(flags[i]));
        }
    }

    /**
     * Reads a private boolean of the application's TrashScanner by reflection, so the test checks
     * the state the clean uses, not only the boxes.
     */
    private static boolean scannerFlag(String name) throws Exception {
        java.lang.reflect.Field field = TrashScanner.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(MmApplication.getInstance().getTrashScanner());
    }
}
