/*
 * Holds one update event: the app and device it comes from, which step happened and its outcome,
 * error details, and the version being moved to.
 */
package com.brarofen.update.protocol;

/**
 * 更新事件上报，以JSON发给更新服务器
 */
public class EventReportProtocol {

  public enum EventType {
    DOWNLOAD_START, DOWNLOAD_COMPLETE, NOTIFICATION_SHOW, INSTALL
  }

  public enum EventStatus {
    OK, ERROR_DOWNLOAD
  }

  public String packageName;
  public String versionName;
  public int versionCode;
  public String source;
  public String udid;
  public EventType eventType;
  public EventStatus eventStatus;
  public String errorCode;
  public String exception;
  public String targetVersion;
  public int targetVersionCode;
}
