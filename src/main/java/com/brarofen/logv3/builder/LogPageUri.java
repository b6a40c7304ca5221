package com.brarofen.logv3.builder;

/**
 * A built page URI: uri carries the query, logUri does not.
 */
public class LogPageUri {

  private final String uri;
  private final String logUri;

  public LogPageUri(String uri, String logUri) {
    this.uri = uri;
    this.logUri = logUri;
  }

  public String getUri() {
    return uri;
  }

  public String getLogUri() {
    return logUri;
  }

}
