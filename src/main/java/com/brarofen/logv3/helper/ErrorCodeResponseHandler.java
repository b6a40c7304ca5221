/*
 * Wraps a ResponseHandler so each response's HTTP status code is passed to
 * HttpClientWrapper.errorCodeHandler before the wrapped handler processes it.
 */
package com.brarofen.logv3.helper;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

final class ErrorCodeResponseHandler implements ResponseHandler {
  private ResponseHandler delegate;

  ErrorCodeResponseHandler(ResponseHandler delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object handleResponse(HttpResponse response) throws IOException {
    if (response.getStatusLine() != null) {
      HttpClientWrapper.errorCodeHandler.onResponse(response.getStatusLine().getStatusCode());
    }
    // With no delegate, the status is still reported and the result is null.
    return delegate != null ? delegate.handleResponse(response) : null;
  }
}
