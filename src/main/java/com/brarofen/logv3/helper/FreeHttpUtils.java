package com.brarofen.logv3.helper;

import java.net.URI;

/**
 * Rewrites a URI for a carrier's free-traffic proxy when one applies. No such proxy is configured
 * here, so the URI is returned as it is.
 */
final class FreeHttpUtils {

  static URI buildFreeURIIfNeed(URI uri) {
    return uri;
  }

}
