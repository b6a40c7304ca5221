/*
 * Records per-URL timing. startTrack opens a TrackInfo and sets the clock. Each record call then
 * stores the milliseconds since the previous mark and resets the mark, so the stored durations are
 * consecutive phases. The record methods need startTrack first, because they write into
 * currentTrack. Static helpers add a suffix, delete files recursively and enable SNI on an
 * SSLEngine by reflection.
 */
package com.brarofen.net;

import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLEngine;

final class TimingTracker {
  private List<TrackInfo> tracks = new ArrayList<TrackInfo>();
  private TrackInfo currentTrack;
  private long lastTime;

  public final void startTrack(String url) {
    currentTrack = new TrackInfo();
    tracks.add(currentTrack);

    // uptimeMillis stops during deep sleep, so durations leave out time spent asleep.
    lastTime = SystemClock.uptimeMillis();
    currentTrack.url = url;
  }

  public final void recordIp(String ip) {
    currentTrack.ip = ip;
    currentTrack.ipResolveDuration = markElapsed();
  }

  public final void recordConnectDuration() {
    currentTrack.connectDuration = markElapsed();
  }

  public final void recordHeaderDuration() {
    currentTrack.headerReceiveDuration = markElapsed();
  }

  public final void recordBodyDuration() {
    currentTrack.bodyReceiveDuration = markElapsed();
  }

  public final List<TrackInfo> getTracks() {
    return tracks;
  }

  private long markElapsed() {
    long current = SystemClock.uptimeMillis();
    // Example: after a start at 1000, recordIp at 1040 stores 40 and recordConnectDuration at 1100
    // stores 60.
    long elapsed = current - lastTime;
    lastTime = current;
    return elapsed;
  }
  
  
  public static String withWdtSuffix(String path) {
    return path + ".wdt";
  }
  
  /**
   * Deletes a plain file, or a directory after its contents. A directory whose canonical path
   * differs from its absolute path once the parent is resolved, as with a symbolic link, is
   * removed without descending into it.
   */
  public static void deleteRecursively(File file) throws IOException {
      // A missing path is not a directory, so it falls through to the file branch and ends in
      // FileNotFoundException.
      if (file.isDirectory()) {
          if (file.exists()) {
              if (file == null) {
                  throw new NullPointerException("File must not be null");
              }
              
              File input;
              if (file.getParent() == null) {
                  input = file;
              } else {
                  File canonicalParent = file.getParentFile().getCanonicalFile();
                  input = new File(canonicalParent, file.getName());
              }
              
              if (input.getCanonicalFile().equals(input.getAbsoluteFile())) {
                  deleteChildren(file);
              }
              
              if (!file.delete()) {
                  String message = "Unable to delete directory " + file + ".";
                  throw new IOException(message);
              }
          }
      } else { 
          // Existence is read before delete so that a failed delete can tell a missing file apart
          // from one that could not be removed.
          boolean exists = file.exists();
          if (!file.delete()) {
              if (!exists) {
                  throw new FileNotFoundException("File does not exist: " + file);
              }
              String message = "Unable to delete file: " + file;
              throw new IOException(message);
          }
      }
  }
  
  /**
   * Tries every entry and keeps going past failures, then rethrows the last IOException. Any
   * throwable escapes through sneakyThrow, although no checked exception is declared.
   */
  private static void deleteChildren(File parent) {
      try {
          if (!parent.exists()) {
              String message = parent + " does not exist";
              throw new IllegalArgumentException(message);
          }
          if (!parent.isDirectory()) {
              String message = parent + " is not a directory";
              throw new IllegalArgumentException(message);
          }
          File[] files = parent.listFiles();
          // listFiles returns null on an IO error, which is reported here as an IOException.
          if (files == null) {
              throw new IOException("Failed to list contents of " + parent);
          }
          IOException ex = null;
          for (File file : files) {
              try {
                  TimingTracker.deleteRecursively(file);
              } catch (IOException iox) {
                  ex = iox;
              }
          }
          if (ex != null) {
              throw ex;
          }
      } catch (Throwable e) {
          throw sneakyThrow(e);
      }
 }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable is thrown unchanged and no value is
      // ever returned.
      throw (T) thrown;
  }
  
  private static SslFieldAccessor accessor;

  /**
   * Sets the peer host and port on the SSLEngine and enables SNI through reflection.
   */
  public static void setPeerHost(SSLEngine sslEngine, String peerHost, int peerPort) {
    // The accessor is built from the first engine's class and reused for every later engine.
    if (accessor == null) {
      accessor = new SslFieldAccessor(sslEngine.getClass());
    }
    // When the reflective lookup failed, the engine is left as it is.
    if (accessor.useSniField == null) {
      return;
    }
    try {
      accessor.peerHostField.set(sslEngine, peerHost);
      accessor.peerPortField.set(sslEngine, peerPort);
      Object sslParameters = accessor.sslParametersField.get(sslEngine);
      accessor.useSniField.set(sslParameters, true);
    } catch (Exception e) {
      // do nothing
    }
  }
}
