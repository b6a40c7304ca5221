/*
 * Decodes form-encoded text with URLDecoder, turning plus signs into spaces and using the platform
 * default charset.
 */
package com.brarofen.net;

import java.net.URLDecoder;

final class UrlStringDecoder implements Multimap.StringDecoder {
  @Override
  public final String decode(String s) {
    return URLDecoder.decode(s);
  }
}
