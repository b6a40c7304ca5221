package com.brarofen.base.utils;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MD5Utils {
  private MD5Utils() {}

  /**
   * @param cancel optional flag; when set, reading stops and the check fails
   * @return true if the MD5 of the file equals the hex string, case ignored; false if the file
   *     cannot be read or md5 is empty
   */
  public static boolean checkMd5(String path, String md5, AtomicBoolean cancel) {
    if (TextUtils.isEmpty(md5) || path == null) {
      return false;
    }
    InputStream in = null;
    try {
      in = new FileInputStream(path);
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        if (cancel != null && cancel.get()) {
          return false;
        }
        digest.update(buffer, 0, read);
      }
      return md5.equalsIgnoreCase(toHex(digest.digest()));
    } catch (IOException e) {
      return false;
    } catch (NoSuchAlgorithmException e) {
      return false;
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          // nothing to do
        }
      }
    }
  }

  private static String toHex(byte[] bytes) {
    StringBuilder builder = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) {
      builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
    }
    return builder.toString();
  }
}
