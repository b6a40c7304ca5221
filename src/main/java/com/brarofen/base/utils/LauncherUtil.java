package com.brarofen.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public final class LauncherUtil {
  private LauncherUtil() {}

  /** @return the package of the default home screen, or null if none is set */
  public static String getDefaultLauncher(Context context) {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    ResolveInfo info =
        context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
  }
}
