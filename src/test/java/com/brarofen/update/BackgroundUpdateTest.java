/*
 * Runs the update path started with the app against one UpdateServer shared by both tests, which
 * serves apk files from a temporary folder and records the events the client reports. Each test
 * puts a package into that folder, starts UpdateService from the start request
 * UpdateApplication.onCreate made, then idles until a notification or a server event shows the
 * outcome. Because folder and server are static, a file served by one test stays visible to the
 * next.
 */
package com.brarofen.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brarofen.update.toolkit.InstallUtils;
import com.brarofen.update.toolkit.UpdateService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import updateserver.UpdateServer;

/** The check at app start, download, MD5 check, notification, installer. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundUpdateTest {

  /**
   * The content served as 1.2 when the class starts, and again as 1.1 in the first test.
   */
  private static final byte[] GOOD = "ymir 1.2 package".getBytes(StandardCharsets.UTF_8);
  private static File folder;
  private static UpdateServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    folder = Files.createTempDirectory("update-server").toFile();
    // The server records 1.2's MD5 now; the corrupted-download test later serves other bytes under that name.
    UpdateTestSupport.serve(folder, "ymir-1.2-3.apk", GOOD);
    server = UpdateTestSupport.startServer(folder);
  }

  @AfterClass
  public static void stopServer() {
    UpdateTestSupport.stopServer(server);
  }

  /** Starts the service UpdateApplication.onCreate asked for, as the system would. */
  private static NotificationManager startApp(Application app) {
    UpdateTestSupport.prepareDevice(app, true);
    // The app must have asked for exactly UpdateService; the test starts it with that same intent.
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
    Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
    return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @Test
  public void newVersionIsDownloadedCheckedAndNotifiedAndTheTapStartsTheInstaller() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    UpdateTestSupport.serve(folder, "ymir-1.1-2.apk", GOOD);
    // A leftover apk in the external cache, which must be deleted once the new package is ready.
    File stale = new File(app.getExternalCacheDir(), "old.apk");
    Files.write(stale.toPath(), new byte[] {1});
    NotificationManager nm = startApp(app);

    UpdateTestSupport.idleUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
    Notification n = shadowOf(nm).getAllNotifications().get(0);
    assertEquals("ymir 1.1", shadowOf(n).getContentTitle());
    UpdateTestSupport.idleUntil(() -> !stale.exists());

    // The notification's tap intent carries INSTALL_ACTION; starting RemoteUpdateService with it
    // does what the system would on a tap.
    Intent tap = shadowOf(n.contentIntent).getSavedIntent();
    assertEquals(InstallUtils.INSTALL_ACTION, tap.getAction());
    Robolectric.buildService(RemoteUpdateService.class, tap).create().startCommand(0, 2);
    Intent installer = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, installer.getAction());
    assertEquals("application/vnd.android.package-archive", installer.getType());
    // The installer's data URI points at the downloaded file, whose bytes must equal GOOD.
    assertArrayEquals(GOOD, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
    // The client reports DOWNLOAD_COMPLETE with status OK to the server only after the install
    // step, so this waits for it.
    UpdateTestSupport.idleUntil(() -> server.events().toString()
        .contains("\"eventType\":\"DOWNLOAD_COMPLETE\",\"eventStatus\":\"OK\""));
  }

  @Test
  public void corruptedDownloadIsRefusedAndReported() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Same name as at class start but other bytes, so the MD5 the server recorded then no longer
    // matches what is downloaded.
    UpdateTestSupport.serve(folder, "ymir-1.2-3.apk", "ymir 1.2 pack@ge".getBytes(StandardCharsets.UTF_8));
    NotificationManager nm = startApp(app);

    UpdateTestSupport.idleUntil(() -> server.events().toString().contains("CHECK_MD5_FAILED"));
    assertTrue(server.events().toString().contains("\"eventStatus\":\"ERROR_DOWNLOAD\""));
    // A download that fails its check posts no notification.
    assertEquals(0, shadowOf(nm).getAllNotifications().size());
  }
}
