package com.brarofen.ymir.manager;

import com.brarofen.ymir.helper.EventBusHelper$Type;
import com.brarofen.ymir.helper.EventMessage;

import java.io.File;
import java.util.Iterator;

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
    if (this.scanner.cleanFriendCache) {
      android.support.v4.app.d.c(str1 + "Cache/");
      android.support.v4.app.d.c(str1 + "CheckResUpdate/");
      android.support.v4.app.d.c(str1 + "WebviewCache/");
      android.support.v4.app.d.c(str1 + "xlog/");
      l1 = 0L + this.scanner.mmCacheSize;
      TrashScanner.access$2000(this.scanner);
    }
    // Each set flag below adds its scanner size once for every user directory listed.
    Iterator localIterator = TrashScanner.listMicroMsgUserDirs().iterator();
    while (true) {
      long l2;
      if (!localIterator.hasNext()) {
        de.greenrobot.event.c.a().c(new EventMessage(EventBusHelper$Type.CLEAN_COMPLETE, Long.valueOf(l1)));
        return;
      }
      File localFile = (File) localIterator.next();
      // l2 starts from the running total so that several flags add up, and it is written back at
      // the end of each pass.
      l2 = l1;
      if (this.scanner.cleanFavCache) {
        String str2 = localFile.getPath() + "/sns/";
        android.support.v4.app.d.c(str2);
        // "/sfs/" goes through SnsPathFilter instead of being handled like the other directories.
        android.support.v4.app.d.a(localFile.getPath() + "/sfs/", new SnsPathFilter());
        l2 = l1 + this.scanner.friendCacheSize;
        TrashScanner.access$2300(this.scanner);
      }
      if (this.scanner.cleanMediaCache) {
        String str3 = localFile.getPath() + "/favorite/";
        android.support.v4.app.d.c(str3);
        l2 += this.scanner.favCacheSize;
        TrashScanner.access$2600(this.scanner);
      }
      if (this.scanner.cleanAvatarCache) {
        String str4 = localFile.getPath() + "/avatar/";
        android.support.v4.app.d.c(str4);
        l2 += this.scanner.avatarCacheSize;
        TrashScanner.access$5100(this.scanner);
      }
      if (this.scanner.cleanMmCache) {
        // This one flag covers both "/image/" and "/music/".
        String str5 = localFile.getPath() + "/image/";
        android.support.v4.app.d.c(str5);
        String str6 = localFile.getPath() + "/music/";
        android.support.v4.app.d.c(str6);
        l2 += this.scanner.mediaCacheSize;
        TrashScanner.access$5900(this.scanner);
      }
      l1 = l2;
    }
  }
}
