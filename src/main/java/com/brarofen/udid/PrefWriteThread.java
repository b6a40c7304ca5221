/*
 * Background thread that writes one string under a caller-given key into the app's default shared
 * preferences, then hands the editor to SharePrefSubmitor to save.
 */
package com.brarofen.udid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.brarofen.base.utils.SharePrefSubmitor;

final class PrefWriteThread extends Thread {
  private String value;
  private Context context;
  private String key;

  PrefWriteThread(String value, Context context, String key) {
    this.value = value;
    this.context = context;
    this.key = key;
  }

  @Override
  public final void run() {
    // A null or empty value writes nothing and leaves any existing entry untouched.
    if (!TextUtils.isEmpty(value)) {
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      editor.putString(key, value);
      SharePrefSubmitor.submit(editor);
    }
  }
}
