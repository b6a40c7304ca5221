/*
 * Deletes the cache directories chosen by the scanner's clean flags and posts CLEAN_COMPLETE with
 * the number of bytes freed. The freed total is not measured during deletion; it is the sum of
 * size counters the scanner already holds. Each counter is zeroed as soon as it is added, so every
 * size is counted once even when several user directories are processed. The shared cache folders
 * under the MicroMsg path are handled first, then each user directory.
 */
package com.brarofen.ymir.manager;

import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.util.FileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import de.greenrobot.event.EventBus;

/**
 * Deletes the chosen cache directories and reports the freed size.
 */
final class CleanTask implements Runnable {
  private TrashScanner scanner;

  CleanTask(TrashScanner scanner) {
    this.scanner = scanner;
  }

  @Override
  public final void run() {
    // Running sum of the scanner's size counters; it becomes the payload of the completion event.
    long freed = 0L;
    String microMsgPath = TrashScanner.getMicroMsgPath();
    if (this.scanner.cleanMmCache) {
      FileUtil.deletePath(microMsgPath + "Cache/");
      FileUtil.deletePath(microMsgPath + "CheckResUpdate/");
      FileUtil.deletePath(microMsgPath + "WebviewCache/");
      FileUtil.deletePath(microMsgPath + "xlog/");
      // mmCacheSize is added once for the shared folders and then zeroed, so a later run does not
      // count it again.
      freed = 0L + this.scanner.mmCacheSize;
      this.scanner.mmCacheSize = 0L;
    }
    File[] userDirs = TrashScanner.listMicroMsgUserDirs();
    // A null listing is treated as no user directories, so only the shared-cache size is reported.
    Iterator<File> userDirIterator = (userDirs != null ? Arrays.asList(userDirs) : Collections.<File>emptyList()).iterator();
    while (true) {
      long total;
      if (!userDirIterator.hasNext()) {
        // Posted once, after all user directories are done, with the sum boxed as a Long.
        EventBus.getDefault().post(new EventMessage(EventBusHelper.Type.CLEAN_COMPLETE, Long.valueOf(freed)));
        return;
      }
      File userDir = userDirIterator.next();
      // total starts from freed so that several flags add up, and it is written back at
      // the end of each pass.
      total = freed;
      if (this.scanner.cleanFriendCache) {
        FileUtil.deletePath(userDir.getPath() + "/sns/");
        // "/sfs/" goes through NonSnsPathFilter, which keeps "/sfs/sns" as the scan does.
        FileUtil.deletePath(userDir.getPath() + "/sfs/", new NonSnsPathFilter());
        total = freed + this.scanner.friendCacheSize;
        // Zeroing here means later user directories still delete their folders but add nothing.
        // For example, with two user dirs and friendCacheSize 500, the first pass adds 500 and the
        // second adds 0, so the total is 500.
        this.scanner.friendCacheSize = 0L;
      }
      if (this.scanner.cleanFavCache) {
        FileUtil.deletePath(userDir.getPath() + "/favorite/");
        total += this.scanner.favCacheSize;
        this.scanner.favCacheSize = 0L;
      }
      if (this.scanner.cleanAvatarCache) {
        FileUtil.deletePath(userDir.getPath() + "/avatar/");
        total += this.scanner.avatarCacheSize;
        this.scanner.avatarCacheSize = 0L;
      }
      if (this.scanner.cleanMediaCache) {
        FileUtil.deletePath(userDir.getPath() + "/image/");
        FileUtil.deletePath(userDir.getPath() + "/music/");
        total += this.scanner.mediaCacheSize;
        this.scanner.mediaCacheSize = 0L;
      }
      freed = total;
    }
  }
}
