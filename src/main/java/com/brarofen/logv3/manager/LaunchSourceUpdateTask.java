/*
 * Runnable that passes a new launch source and the reporter's stable common package to the
 * configuration, then stores the result back, so EventStoreTask uses the updated package
 * afterwards.
 */
package com.brarofen.logv3.manager;

import com.brarofen.logv3.model.LaunchSourcePackage;

final class LaunchSourceUpdateTask
  implements Runnable
{
  private LogReporter reporter;
  private LaunchSourcePackage launchSource;

  LaunchSourceUpdateTask(LogReporter reporter, LaunchSourcePackage launchSource)
  {
    this.reporter = reporter;
    this.launchSource = launchSource;
  }

  public final void run()
  {
    this.reporter.stableCommonPackage = this.reporter.logConfiguration.updateLaunchSource(this.launchSource, this.reporter.stableCommonPackage);
  }
}
