/*
 * Checks the rules both update paths rest on: which parsed UpdateInfo is a valid newer version,
 * how long an ignored version stays quiet, and how RemoteUpdateService answers its callback when a
 * forced download cannot start or a check arrives during a download. UpdateInfo objects are built
 * with Gson from NEWER, which lacks its closing brace so a test can append "}" or extra fields, or
 * replace one value first. Service tests set the service's fields directly and idle the main
 * looper to let it answer.
 */
package com.brarofen.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.brarofen.base.GlobalConfig;
import com.brarofen.update.aidl.IUpdateCallback;
import com.brarofen.update.aidl.UpdateParams;
import com.brarofen.update.protocol.UpdateInfo;
import com.brarofen.update.protocol.UpdateInfo.SelfUpdatePriority;
import com.brarofen.update.toolkit.UpdateUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The rules the background and the manual update check rest on. The installed version code is 1 (manifest). */
@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {

  /**
   * Open at the end: append "}" to close it, or ",\"priority\":...}" to add a field.
   */
  private static final String NEWER = "{\"version\":\"1.1\",\"versionCode\":2,\"downloadUrl\":\"http://h/a.apk\","
      + "\"md5\":\"0123456789abcdef0123456789abcdef\"";

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    GlobalConfig.setAppContext(app);
    // Both config holders get the application before each test, since the ignore rules read and
    // write through Config.
    Config.setAppContext(app);
  }

  private static UpdateInfo info(String json) {
    return new Gson().fromJson(json, UpdateInfo.class);
  }

  @Test
  public void onlyAHigherVersionCodeWithUrlAndMd5IsAnUpdate() {
    UpdateInfo newer = info(NEWER + "}");
    assertTrue(newer.isValid() && newer.hasNewVersion());
    // versionCode 1 equals the installed code, so it is not an update.
    assertFalse(info(NEWER.replace("\"versionCode\":2", "\"versionCode\":1") + "}").hasNewVersion());
    // An empty md5 makes the info invalid, and "{}" has none of the required fields.
    assertFalse(info(NEWER.replace("0123456789abcdef0123456789abcdef", "") + "}").isValid());
    assertFalse(info("{}").isValid());
    // a missing or unknown priority counts as NORMAL, so the version is still offered
    assertEquals(SelfUpdatePriority.NORMAL, newer.getPriority());
    assertEquals(SelfUpdatePriority.NORMAL, info(NEWER + ",\"priority\":\"URGENT\"}").getPriority());
  }

  @Test
  public void anIgnoredVersionStaysQuietForThreeDays() {
    // Ignoring 1.1 silences only that version; 1.2 is still notified.
    UpdateUtils.onUserIgnoreUpdate("1.1");
    assertFalse(UpdateUtils.shouldNotifyUpdate(SelfUpdatePriority.NORMAL, "1.1", false));
    assertTrue(UpdateUtils.shouldNotifyUpdate(SelfUpdatePriority.NORMAL, "1.2", false));
    // Puts the last ignore three days and 1 ms back, just past the quiet window, so NORMAL prompts
    // for 1.1 again while LOW still does not prompt; LOW notifies only when the last argument is
    // true.
    Config.setLastIgnoreUpdateTime(System.currentTimeMillis() - 3 * 86400000L - 1);
    assertTrue(UpdateUtils.shouldPromptUpdate(SelfUpdatePriority.NORMAL, "1.1"));
    assertFalse(UpdateUtils.shouldPromptUpdate(SelfUpdatePriority.LOW, "1.1"));
    assertTrue(UpdateUtils.shouldNotifyUpdate(SelfUpdatePriority.LOW, "1.1", true));
  }

  /** What the app process would hear from the remote service. */
  private static class Heard extends IUpdateCallback.Stub {
    /**
     * Records only check results and download failure; progress and download success are left out.
     */
    final List<String> calls = new ArrayList<>();
    @Override public void onCheckUpdateSuccess(UpdateInfo updateInfo) { calls.add("check " + updateInfo.getVersion()); }
    @Override public void onCheckUpdateFailed() { calls.add("check failed"); }
    @Override public void onDownloadInstallerProgress(int progress) {}
    @Override public void onDownloadInstallerSuccess(UpdateInfo updateInfo, String filePath) {}
    @Override public void onDownloadInstallerFailed(boolean isErrorOnNoneWifi) { calls.add("download failed"); }
  }

  @Test
  public void aForcedDownloadThatCannotStartFailsAndFreesTheService() throws Exception {
    // no storage: no cache directory, so nothing can be downloaded
    RemoteUpdateService service = Robolectric.buildService(RemoteUpdateService.class).create().get();
    Heard heard = new Heard();
    // forceDownloadInstaller takes no callback, so the one it reports to is set on the field.
    service.updateCallback = heard;
    service.stub.forceDownloadInstaller(info(NEWER + "}"), new UpdateParams());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("download failed"), heard.calls);
    // The failure clears isUpdating, so the service is not left marked busy.
    assertFalse(service.isUpdating);
  }

  @Test
  public void aCheckAskedForDuringADownloadIsAnsweredWithTheKnownVersion() throws Exception {
    RemoteUpdateService service = Robolectric.buildService(RemoteUpdateService.class).create().get();
    // Sets the service up as if a download of 1.1 were running: version known, isUpdating true,
    // updateCounter 1.
    service.updateInfo = info(NEWER + "}");
    service.isUpdating = true;
    service.updateCounter = 1;
    Heard heard = new Heard();
    UpdateParams params = new UpdateParams();
    // With no delay, one idle of the main looper is enough for the answer.
    params.updateDelayMs = 0;
    service.stub.checkUpdateAndDownloadInstaller(heard, params);
    shadowOf(Looper.getMainLooper()).idle();
    // The check is answered from the known 1.1 in updateInfo; no server runs in this test.
    assertEquals(List.of("check 1.1"), heard.calls);
  }
}
