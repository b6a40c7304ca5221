package com.brarofen.net;

import java.io.File;
import java.io.IOException;

final class DeleteFileTask implements Runnable {
  private final String file;

  DeleteFileTask(String file) {
    this.file = file;
  }

  @Override
  public final void run() {
    // The file and its partial download; either may be missing.
    for (String path : new String[] {file, TimingTracker.withWdtSuffix(file)}) {
      try {
        TimingTracker.deleteRecursively(new File(path));
      } catch (IOException e) {
        // nothing to delete
      }
    }
  }
}
