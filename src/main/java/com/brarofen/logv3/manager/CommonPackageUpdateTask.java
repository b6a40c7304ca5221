/*
 * Runnable that rebuilds the stable common package from the configuration and context and stores
 * it on the reporter, where each EventStoreTask run merges it with volatile params.
 */
package com.brarofen.logv3.manager;

import android.content.Context;

final class CommonPackageUpdateTask
  implements Runnable
{
  private LogReporter reporter;
  private LogConfiguration configuration;
  private Context context;

  CommonPackageUpdateTask(LogReporter reporter, LogConfiguration configuration, Context context)
  {
    this.reporter = reporter;
    this.configuration = configuration;
    this.context = context;
  }

  public final void run()
  {
    this.reporter.stableCommonPackage = this.configuration.buildCommonPackageStableParams(this.context);
  }
}
