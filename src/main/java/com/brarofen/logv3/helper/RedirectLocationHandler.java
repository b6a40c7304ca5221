/*
 * Tells the HTTP client which responses to follow as redirects and where to go, turning the
 * Location header into an absolute URI.
 */
package com.brarofen.logv3.helper;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * 当收到301,302,303响应码时，自动重定向，并把location字段中的重定向URI返回
 */
final class RedirectLocationHandler implements RedirectHandler {

  @Override
  public final boolean isRedirectRequested(HttpResponse response, HttpContext context) {
    int statusCode = response.getStatusLine().getStatusCode();
    // 307 and all other codes return false, so those responses reach the caller unfollowed.
    return statusCode == HttpStatus.SC_MOVED_TEMPORARILY
        || statusCode == HttpStatus.SC_MOVED_PERMANENTLY
        || statusCode == HttpStatus.SC_SEE_OTHER;
  }

  @Override
  public final java.net.URI getLocationURI(HttpResponse response, HttpContext context) {
    if (!response.containsHeader("Location")) {
      return null;
    }
    // Only the first Location header is used; a malformed value makes URI.create throw
    // IllegalArgumentException.
    Header[] headers = response.getHeaders("Location");
    if (headers == null || headers.length <= 0) {
      return null;
    }
    URI targetUri = java.net.URI.create(headers[0].getValue());
    if (!targetUri.isAbsolute()) {
      // A relative Location is taken against the URI of the request that was redirected.
      HttpHost host = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
      HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
      targetUri = URI.create(host.toURI()).resolve(request.getRequestLine().getUri()).resolve(targetUri);
    }
    // Absolute and resolved URIs both pass through FreeHttpUtils.buildFreeURIIfNeed before being
    // returned.
    return FreeHttpUtils.buildFreeURIIfNeed(targetUri);
  }
}
