package com.brarofen.udid;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * One device id per install. It is kept in memory, in the default shared preferences and, where the
 * device allows it, in a shared file; the first copy found wins and the missing copies are written
 * back in the background.
 */
public class UDIDUtil {
  static final String PREF_KEY = "udid";
  static final String SHARED_DIR = "/data/local/tmp";
  static final String UDID_FILE = SHARED_DIR + "/.wdj_config/.udid";

  static String udid;

  /** @return the id of this install; never null or empty */
  public static synchronized String getUdid(Context context) {
    if (TextUtils.isEmpty(udid)) {
      loadUdid(context.getApplicationContext() != null ? context.getApplicationContext() : context,
          null, 0);
    }
    return udid;
  }

  /**
   * Settles the id: the known value if given, else the stored preference, else the file, else a new
   * random one; then stores it where it is missing or differs.
   *
   * @param attempt number of the load; the first is 0
   */
  static synchronized void loadUdid(Context context, String knownValue, int attempt) {
    String pref = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY, null);
    String file = readUdidFile();
    String value = knownValue;
    if (TextUtils.isEmpty(value)) {
      value = !TextUtils.isEmpty(pref) ? pref : file;
    }
    if (TextUtils.isEmpty(value)) {
      value = UUID.randomUUID().toString().replace("-", "");
    }
    udid = value;
    if (!value.equals(pref)) {
      new UdidSwitchTask(0, context, value).start();
    }
    if (!value.equals(file)) {
      new UdidSwitchTask(1, context, value).start();
    }
  }

  static void storeUdid(Context context, String value) {
    new PrefWriteThread(value, context, PREF_KEY).run();
  }

  static void storeUdidFile(String value) {
    new UdidFileWriter(value).run();
  }

  /** The file lives in the device's shared tmp folder; where that folder is missing, none is made. */
  static void prepareUdidFile() throws FileNotFoundException {
    if (!new File(SHARED_DIR).isDirectory()) {
      throw new FileNotFoundException(SHARED_DIR);
    }
  }

  /** Lets other apps read the file. */
  static void finishUdidFile() {
    new File(UDID_FILE).setReadable(true, false);
  }

  private static String readUdidFile() {
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(UDID_FILE));
      String line = reader.readLine();
      return line == null ? null : line.trim();
    } catch (IOException e) {
      return null;
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          // nothing to do
        }
      }
    }
  }
}
