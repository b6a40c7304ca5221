/*
 * Tests the update check a user starts with UpdateClient.checkUpdate from an Activity, using the
 * application's own UpdateParams on a device set up by prepareDevice(app, false). Outcomes are
 * read through Robolectric shadows: a toast when nothing is newer or the server cannot be reached,
 * otherwise a dialog titled with the new version whose buttons either download and start the
 * installer or keep that version quiet. All tests share one static UpdateServer and folder, so a
 * version served by one test stays served for any later one.
 */
package com.brarofen.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.brarofen.update.protocol.UpdateInfo;
import com.brarofen.update.toolkit.UpdateClient;
import com.brarofen.update.toolkit.UpdateUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import updateserver.UpdateServer;

/** "check update" from Settings, on mobile data. */
@RunWith(RobolectricTestRunner.class)
public class ManualUpdateCheckTest {

  private static File folder;
  private static UpdateServer server;
  private Application app;
  private Activity activity;
  private LocalUpdateService.UpdateParams params;

  @BeforeClass
  public static void startServer() throws Exception {
    folder = Files.createTempDirectory("update-server").toFile();
    server = UpdateTestSupport.startServer(folder);
  }

  @AfterClass
  public static void stopServer() {
    UpdateTestSupport.stopServer(server);
  }

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    UpdateTestSupport.prepareDevice(app, false);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Read again for each test after prepareDevice, so a change made by one test to its fields
    // starts from the app's value.
    params = ((UpdateApplication<?>) app).getUpdateParams();
  }

  private void checkUntilToast() {
    new UpdateClient().checkUpdate(activity, params);
    // The latest toast text is null until a toast is shown, so this waits for the check's answer.
    UpdateTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
  }

  private AlertDialog checkUntilDialog() throws Exception {
    // Version code 2 is above the installed code 1, so the check ends in the update dialog.
    UpdateTestSupport.serve(folder, "ymir-1.1-2.apk", "ymir 1.1 package".getBytes(StandardCharsets.UTF_8));
    new UpdateClient().checkUpdate(activity, params);
    // the "checking" spinner is an AlertDialog too
    UpdateTestSupport.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("ymir 1.1", shadowOf(dialog).getTitle().toString());
    return dialog;
  }

  @Test
  public void nothingNewerSaysAlreadyNewest() throws Exception {
    // Version code 1 is not above the installed code 1.
    UpdateTestSupport.serve(folder, "ymir-1.0-1.apk", new byte[] {1});
    checkUntilToast();
    assertEquals(app.getString(R.string.upgrade_already_newest), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void serverDownSaysCheckFailed() throws Exception {
    // Starting and stopping a server on port 0 yields a URL with nothing listening, so the check's
    // request fails.
    UpdateServer down = new UpdateServer(folder, 0).start();
    params.serverUrl = down.url();
    down.stop();
    checkUntilToast();
    assertEquals(app.getString(R.string.upgrade_checkupdate_failed), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void upgradeNowDownloadsWithProgressAndStartsTheInstaller() throws Exception {
    // The positive button starts the download of 1.1.
    checkUntilDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    UpdateTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent installer = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, installer.getAction());
    assertEquals("application/vnd.android.package-archive", installer.getType());
    // the download's progress dialog was shown, and closed when the installer started
    ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
    assertEquals(app.getString(R.string.upgrade_download_new_version), shadowOf(progress).getTitle().toString());
    assertFalse(progress.isShowing());
  }

  @Test
  public void cancellingTheCheckBeforeTheServiceIsBoundUnbindsIt() {
    // Counted before the check, so the comparison is with the starting number rather than with
    // zero.
    int bound = shadowOf(app).getBoundServiceConnections().size();
    new UpdateClient().checkUpdate(activity, params);
    ShadowDialog.getLatestDialog().cancel(); // the "checking" spinner, before the bind completes
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
  }

  @Test
  public void cancelKeepsThatVersionQuiet() throws Exception {
    // The negative button ignores 1.1; after that, NORMAL priority neither notifies nor prompts
    // for that version.
    checkUntilDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(UpdateUtils.shouldNotifyUpdate(UpdateInfo.SelfUpdatePriority.NORMAL, "1.1", false));
    assertFalse(UpdateUtils.shouldPromptUpdate(UpdateInfo.SelfUpdatePriority.NORMAL, "1.1"));
  }
}
