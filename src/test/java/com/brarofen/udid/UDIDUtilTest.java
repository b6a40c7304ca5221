package com.brarofen.udid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UDIDUtilTest {

  @Test
  public void idIsStableAndSurvivesRestart() throws InterruptedException {
    Context context = RuntimeEnvironment.getApplication();
    UDIDUtil.udid = null; // an earlier test's id stays in this JVM's memory
    String id = UDIDUtil.getUdid(context);
    assertFalse(TextUtils.isEmpty(id));
    assertEquals(id, UDIDUtil.getUdid(context));

    // the id is stored in the background
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    for (int i = 0; i < 100 && prefs.getString(UDIDUtil.PREF_KEY, null) == null; i++) {
      Thread.sleep(50);
    }
    // a new process starts with nothing in memory
    UDIDUtil.udid = null;
    assertEquals(id, UDIDUtil.getUdid(context));
  }
}
