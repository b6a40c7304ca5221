/*
 * Runnable that rewrites a fixed UDID file under /data/local/tmp, with the write placed between
 * UDIDUtil.prepareUdidFile and UDIDUtil.finishUdidFile.
 */
package com.brarofen.udid;

import com.brarofen.base.utils.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

final class UdidFileWriter implements Runnable {
  private String content;

  UdidFileWriter(String content) {
    this.content = content;
  }

  // Replaces the shared UDID file with the given content; failures are ignored
  @Override
  public final void run() {
    try {
      UDIDUtil.prepareUdidFile();
      FileUtil.deletePath("/data/local/tmp/.config");
      // The old file is deleted first, so the new file holds only the given content.
      FileUtil.deleteFile("/data/local/tmp/.wdj_config/.udid");
      File file = new File("/data/local/tmp/.wdj_config/.udid");
      // The result of mkdirs is not checked, so if the directory can't be created, FileWriter
      // throws and the catch below ends the task.
      file.getParentFile().mkdirs();
      BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
      try {
        bufferedWriter.write(content);
      } finally {
        bufferedWriter.close();
      }
      // This runs only when the write and the close both succeed; any exception earlier skips it.
      UDIDUtil.finishUdidFile();
    } catch (Exception e) {
      return;
    }
  }
}
