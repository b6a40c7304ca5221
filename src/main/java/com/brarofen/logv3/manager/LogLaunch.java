package com.brarofen.logv3.manager;

import android.content.Intent;

import com.brarofen.logv3.model.ApplicationStartEvent;
import com.brarofen.logv3.model.LaunchSourcePackage;

/**
 * Holds the executor that reports application starts with their launch source.
 */
public class LogLaunch {

  public interface Executor {
    LaunchSourcePackage getLaunchSource(Intent intent);

    void logLaunch(LaunchSourcePackage launchSourcePackage, ApplicationStartEvent startEvent);
  }

  private final Executor executor;

  public LogLaunch(Executor executor) {
    this.executor = executor;
  }

}
