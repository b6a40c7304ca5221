/*
 * Deletes cached installer APKs on a background thread, keeping only the file whose name is passed
 * as the first execute argument.
 */
package com.brarofen.update;

import android.os.AsyncTask;

import java.util.HashSet;

final class CacheCleanTask extends AsyncTask {

  private Update update;

  CacheCleanTask(Update update) {
    this.update = update;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    String keepFileName = (String) params[0];
    HashSet<String> set = new HashSet<String>();
    // The kept name must include the extension, because clearApkFiles compares whole file names.
    set.add(keepFileName);
    UpdateCache.clearApkFiles(update.context, set);
    return null;
  }
}
