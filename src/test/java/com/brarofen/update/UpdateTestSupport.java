package com.brarofen.update;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import updateserver.UpdateServer;

/** The device and the clock around the app's own update service, for the update tests. */
public final class UpdateTestSupport {

  private UpdateTestSupport() {
  }

  /**
   * The update stand-in on the app's update_server_url, serving folder. While it runs, binding creates the real
   * service and calls its onBind.
   */
  public static UpdateServer startServer(File folder) throws IOException {
    System.setProperty("robolectric.bindRealServices", "true");
    return new UpdateServer(folder, UpdateServer.PORT).start();
  }

  public static void stopServer(UpdateServer server) {
    System.clearProperty("robolectric.bindRealServices");
    server.stop();
  }

  /** Storage the user granted, and Wi-Fi or mobile data. */
  public static void prepareDevice(Application app, boolean wifi) {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    if (wifi) {
      ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
      shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
          ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
  }

  /** Runs the main looper (and its clock) while network and background threads work. */
  static void idleUntil(BooleanSupplier done) {
    for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    assertTrue("timed out", done.getAsBoolean());
  }

  static File serve(File folder, String name, byte[] content) throws IOException {
    for (File f : folder.listFiles()) {
      f.delete();
    }
    return Files.write(new File(folder, name).toPath(), content).toFile();
  }
}
