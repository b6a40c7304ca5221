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

  CleanTask(TrashScanner paramTrashScanner) {
    this.scanner = paramTrashScanner;
  }

  @Override
  public final void run() {
    // Running total of freed size, reported with CLEAN_COMPLETE after every user directory is
    // handled.
    long l1 = 0L;
    String str1 = TrashScanner.getMicroMsgPath();
    // The shared directories under getMicroMsgPath are cleared once, before the per-user loop.
    if (this.scanner.cleanMmCache) {
      FileUtil.deletePath(str1 + "Cache/");
      FileUtil.deletePath(str1 + "CheckResUpdate/");
      FileUtil.deletePath(str1 + "WebviewCache/");
      FileUtil.deletePath(str1 + "xlog/");
      l1 = 0L + this.scanner.mmCacheSize;
      this.scanner.mmCacheSize = 0L;
    }
    // Each set flag below adds its scanner size once for every user directory listed.
    File[] userDirs = TrashScanner.listMicroMsgUserDirs();
    Iterator localIterator = (userDirs != null ? Arrays.asList(userDirs) : Collections.<File>emptyList()).iterator();
    while (true) {
      long l2;
      if (!localIterator.hasNext()) {
        EventBus.getDefault().post(new EventMessage(EventBusHelper.Type.CLEAN_COMPLETE, Long.valueOf(l1)));
        return;
      }
      File localFile = (File) localIterator.next();
      // l2 starts from the running total so that several flags add up, and it is written back at
      // the end of each pass.
      l2 = l1;
      if (this.scanner.cleanFriendCache) {
        String str2 = localFile.getPath() + "/sns/";
        FileUtil.deletePath(str2);
        // "/sfs/" goes through SnsPathFilter2, which keeps "/sfs/sns" as the scan does.
        FileUtil.deletePath(localFile.getPath() + "/sfs/", new SnsPathFilter2());
        l2 = l1 + this.scanner.friendCacheSize;
        this.scanner.friendCacheSize = 0L;
      }
      if (this.scanner.cleanFavCache) {
        String str3 = localFile.getPath() + "/favorite/";
        FileUtil.deletePath(str3);
        l2 += this.scanner.favCacheSize;
        this.scanner.favCacheSize = 0L;
      }
      if (this.scanner.cleanAvatarCache) {
        String str4 = localFile.getPath() + "/avatar/";
        FileUtil.deletePath(str4);
        l2 += this.scanner.avatarCacheSize;
        this.scanner.avatarCacheSize = 0L;
      }
      if (this.scanner.cleanMediaCache) {
        // This one flag covers both "/image/" and "/music/".
        String str5 = localFile.getPath() + "/image/";
        FileUtil.deletePath(str5);
        String str6 = localFile.getPath() + "/music/";
        FileUtil.deletePath(str6);
        l2 += this.scanner.mediaCacheSize;
        this.scanner.mediaCacheSize = 0L;
      }
      l1 = l2;
    }
  }
}
