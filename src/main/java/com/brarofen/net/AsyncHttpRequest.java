package com.brarofen.net;

import android.net.Uri;

/**
 * What to ask for: a GET of the uri, or a request with a method and a body (e.g. a POST).
 */
public class AsyncHttpRequest {

  private final Uri uri;
  private final String method;
  private final String contentType;
  private final byte[] body;

  public AsyncHttpRequest(Uri uri) {
    this(uri, "GET", null, null);
  }

  /**
   * The body may be null; contentType is sent only with a body.
   */
  public AsyncHttpRequest(Uri uri, String method, String contentType, byte[] body) {
    this.uri = uri;
    this.method = method;
    this.contentType = contentType;
    this.body = body;
  }

  public Uri getUri() {
    return uri;
  }

  public String getMethod() {
    return method;
  }

  public String getContentType() {
    return contentType;
  }

  public byte[] getBody() {
    return body;
  }

}
