package com.brarofen.net;

/**
 * Timings of one connection (a redirect starts a new one), in milliseconds.
 */
public class TrackInfo {
  public String url;
  public String ip;
  public long ipResolveDuration;
  public long connectDuration;
  public long headerReceiveDuration;
  public long bodyReceiveDuration;
}
