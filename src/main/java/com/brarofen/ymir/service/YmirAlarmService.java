/*
 * Alarm service that keeps the checkers from its logging base class and appends the daily
 * notification check.
 */
package com.brarofen.ymir.service;

import com.brarofen.base.AlarmService;
import com.brarofen.logv3.manager.LogService;

import java.util.List;

public class YmirAlarmService extends LogService {

    @Override
    protected List<AlarmService.ScheduleChecker> initCheckerList() {
        List<AlarmService.ScheduleChecker> checkers = super.initCheckerList();
        checkers.add(new DailyNotifyChecker());
        return checkers;
    }

}
