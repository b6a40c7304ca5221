/*
 * Checks MD5Utils.checkMd5 against a temporary file holding the five UTF-8 bytes "hello". The
 * right digest passes even when written in upper case, while a digest off by its last hex digit,
 * an empty digest, or a path where no file exists all give false rather than an exception.
 */
package com.brarofen.base.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MD5UtilsTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void checkMd5ComparesFileDigest() throws IOException {
    File file = folder.newFile("hello.txt");
    FileOutputStream out = new FileOutputStream(file);
    out.write("hello".getBytes("UTF-8"));
    out.close();
    assertTrue(MD5Utils.checkMd5(file.getPath(), "5D41402ABC4B2A76B9719D911017C592", null));
    assertFalse(MD5Utils.checkMd5(file.getPath(), "5d41402abc4b2a76b9719d911017c593", null));
    assertFalse(MD5Utils.checkMd5(file.getPath(), "", null));
    assertFalse(MD5Utils.checkMd5(file.getPath() + ".missing", "5d41402abc4b2a76b9719d911017c592", null));
  }
}
