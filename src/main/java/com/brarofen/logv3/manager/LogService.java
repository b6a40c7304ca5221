/*
 * Alarm service whose one schedule checker is a LogActive built on the current LogManager, which
 * is null before LogManager.init runs.
 */
package com.brarofen.logv3.manager;

import com.brarofen.base.AlarmService;

import java.util.ArrayList;
import java.util.List;

public class LogService extends AlarmService {

  @Override
  protected List<ScheduleChecker> initCheckerList() {
    List<ScheduleChecker> checkers = new ArrayList<AlarmService.ScheduleChecker>();
    checkers.add(new LogActive(LogManager.getLogger()));
    return checkers;
  }

}
