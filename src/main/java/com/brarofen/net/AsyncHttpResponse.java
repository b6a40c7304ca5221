/*
 * Holds the state of one HTTP response: status line, headers, body text, error, byte counts and
 * timing tracks. Callers use the public getters, while package code fills values in through the
 * package-private setters. Header-based answers are parsed again from the current headers on each
 * call.
 */
package com.brarofen.net;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.List;

public class AsyncHttpResponse {

  private int statusCode;
  private String protocol;
  private String result;
  private HttpException exception;
  private Headers headers = new Headers();
  private long received;
  /**
   * -1 means the total size is not known yet.
   */
  private long totalSize = -1;
  TimingTracker tracker = new TimingTracker();

  public int getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(int code) {
    this.statusCode = code;
  }

  public String getProtocol() {
    return protocol;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public boolean isChunked() {
    return "chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"));
  }

  /**
   * Returns a charset only when the Content-Type parameters name one that the runtime supports; a
   * missing, unsupported or illegal name gives null.
   */
  public String getCharset() {
    Multimap headerMap = Multimap.parseSemicolonDelimited(headers.get("Content-Type"));
    if (headerMap != null) {
      String charset = headerMap.getString("charset");
      try {
        if (charset != null && Charset.isSupported(charset))
          return charset;
      } catch (IllegalCharsetNameException e) {
        // an illegal name is not supported either
      }
    }
    return null;
  }

  long getContentLength() {
    long contentLength = -1;
    try {
      // A missing header hits parseLong(null), which throws NumberFormatException and is caught
      // along with non-numeric values, so the result stays -1.
      contentLength = Long.parseLong(headers.get("Content-Length"));
    } catch (Exception e) {
      // ignore
    }
    return contentLength;
  }

  public Headers getHeaders() {
    return headers;
  }

  public String getResult() {
    return result;
  }

  void setResult(String result) {
    this.result = result;
  }

  public HttpException getException() {
    return exception;
  }

  void setException(HttpException exception) {
    this.exception = exception;
  }

  public long getReceived() {
    return received;
  }

  void setReceived(long received) {
    this.received = received;
  }

  public long getTotalSize() {
    return totalSize;
  }

  void setTotalSize(long totalSize) {
    this.totalSize = totalSize;
  }

  /**
   * Clears only the status line and headers so the next response can fill them; result, exception
   * and byte counts are kept.
   */
  void redirectTo(String location) {
    protocol = null;
    statusCode = 0;
    headers = new Headers();
  }

  public List<TrackInfo> getTrackInfos() {
    return tracker.getTracks();
  }

}
